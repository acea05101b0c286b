package unnamed;

import android.view.View;

/**
 * Back-button click listener that closes the fast-call view's activity.
 */
final class FastCallBackClickListener implements View.OnClickListener {
    final FastCallView owner;

    FastCallBackClickListener(FastCallView fastCallView) {
        owner = fastCallView;
    }

    @Override
    public final void onClick(View view) {
        // Finishing the activity closes this view together with it.
        owner.getEntityActivity().finish();
    }
}
