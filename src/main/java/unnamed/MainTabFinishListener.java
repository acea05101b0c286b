/*
 * Closes the main tabs through the exit listener's tab when confirmExit reports event 1; every
 * other event is ignored.
 */
package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

final class MainTabFinishListener implements EventCallback {
    final MainTabExitListener listener;

    MainTabFinishListener(MainTabExitListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        if(i == 1) {
            MainTabUI.finishTabs(listener.tab);
        }
    }

}
