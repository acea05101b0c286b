/*
 * Holds its EntityView and, on click, finishes the activity that getEntityActivity returns.
 */
package unnamed;

import android.view.View;

/**
 * Back-button click listener that closes the activity of an entity view (fast call, pay type,
 * tariff query).
 */
final class EntityViewBackClickListener implements View.OnClickListener {
    /**
     * The activity is looked up when the click happens, not when the listener is built.
     */
    final EntityView owner;

    EntityViewBackClickListener(EntityView entityView) {
        owner = entityView;
    }

    @Override
    public final void onClick(View view) {
        // Finishing the activity closes this view together with it.
        owner.getEntityActivity().finish();
    }
}
