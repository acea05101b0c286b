package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

public final class MainTabDisplayListener implements EventCallback {
    final MainTabUI tab;
    
    public MainTabDisplayListener(MainTabUI tab) {
        this.tab = tab;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        if(i == 1) {
            AppGlobals.application.pauseApp();
        }
    }
}
