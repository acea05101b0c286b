/*
 * Routes tab-switch events to MainTabUI by event code. Codes 1000 and 1001 read the tab index from
 * obj, and any other code is the index itself. Index 0 also starts MainDial. obj must be an
 * Integer for codes 1000 and 1001.
 */
package unnamed;

import com.evsafen.voip.appUi.MainTabUI;
import com.evsafen.voip.appUi.activity.MainDial;

public final class MainTabResultListener implements EventCallback {
    final MainTabUI tab;
    
    public MainTabResultListener(MainTabUI tab) {
        this.tab = tab;
    }

    @Override
    public final void onEvent(int i, Object obj){
        // For plain codes, switchTo is called with false. Code 1000 calls it with true and
        // refreshes the tab icon for non-dial tabs when the action bar is enabled.
        if(i != 1001 && i != 1000) {
            if(i == 0) {
                ActivityNav.start(tab, MainDial.class, true);
            }
            tab.switchTo(i, false);
        } else {        
            if(i == 1000) {
                i = ((Integer)obj).intValue();
                if(i == 0) {
                    ActivityNav.start(tab, MainDial.class, true);
                } else if(tab.tabBarHelper != null && tab.tabBarHelper.actionBarEnabled) {
                    tab.tabBarHelper.updateTabIcon(tab, true);
                }
                tab.switchTo(i, true);
            } else if(((Integer)obj).intValue() == 0) {
                if(tab.tabBarHelper != null && tab.tabBarHelper.actionBarEnabled) {
                    TabBarHelper helper = tab.tabBarHelper;
                    if(helper.callback != null) {
                        helper.callback.onEvent(0, helper);
                        helper.updateTabIcon(tab, false);
                    }
                }
            }
        }
    }
}
