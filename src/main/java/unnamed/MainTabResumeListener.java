/*
 * On any event, resumes the app through the application and refreshes the tab screen only while
 * SessionState reports a login.
 */
package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

public final class MainTabResumeListener implements EventCallback {
    final MainTabUI tab;

    public MainTabResumeListener(MainTabUI tab) {
        this.tab = tab;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        AppGlobals.application.resumeApp();
        if(SessionState.isLoggedIn()) {
            tab.refresh();
        }
    }
 }
