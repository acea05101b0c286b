package unnamed;

import android.view.View;

/**
 * Back-button click listener that closes the fast-call view's activity.
 */
final class BackClickListener2 implements View.OnClickListener {
    final FastCallView owner;

    BackClickListener2(FastCallView fastCallView) {
        owner = fastCallView;
    }

    @Override
    public final void onClick(View view) {
        // Finishing the activity closes this view together with it.
        owner.getEntityActivity().finish();
    }
}
