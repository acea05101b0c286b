/*
 * Exits the app through MainTabUI.exitApp when the confirm dialog's ok button is chosen; any other
 * button does nothing.
 */
package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

public final class MainTabConfirmListener implements ConfirmDialogCallback {
    final MainTabUI tab;

    public MainTabConfirmListener(MainTabUI tab) {
        this.tab = tab;
    }

    @Override
    public final void onResult(DialogButton button, ConfirmDialog dialog, Object data, Object msg) {
        if(button == DialogButton.ok) {
            MainTabUI.exitApp(tab);
        }
    }
}
