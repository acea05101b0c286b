/*
 * Confirm dialog callback that opens the VCallFashDial screen when the OK button is pressed; any
 * other button does nothing here.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainDial;

public final class FashDialResultListener implements ConfirmDialogCallback {

    final MainDial dial;

    public FashDialResultListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onResult(DialogButton button, ConfirmDialog dialog, Object param,

                         Object sender) {
        if (button.equals(DialogButton.ok)) {
            ActivityRouter.start(ViewType.VCallFashDial, dial, new Intent());
        }
    }
}
