/*
 * Answers the exit confirmation dialog by handing MainTabUI a MainTabFinishListener. confirmExit
 * is called whichever button was pressed.
 */
package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

public final class MainTabExitListener implements ConfirmDialogCallback {
    final MainTabUI tab;

    public MainTabExitListener(MainTabUI tab) {
        this.tab = tab;
    }

    @Override
    public final void onResult(DialogButton button, ConfirmDialog dialog, Object data, Object msg) {
        tab.confirmExit(new MainTabFinishListener(this));
    }
    
}
