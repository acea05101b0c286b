/*
 * Pauses the whole application through AppGlobals when it receives event 1; other event codes do
 * nothing.
 */
package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

public final class MainTabPauseListener implements EventCallback {
    final MainTabUI tab;
    
    public MainTabPauseListener(MainTabUI tab) {
        this.tab = tab;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        if(i == 1) {
            AppGlobals.application.pauseApp();
        }
    }
}
