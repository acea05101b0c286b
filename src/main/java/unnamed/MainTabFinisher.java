/*
 * Runnable that calls DisplayUtil.initScreenSize on the given tab before finishing it, and ignores
 * any exception either call throws.
 */
package unnamed;

import com.evsafen.voip.appUi.MainTab;

public final class MainTabFinisher implements Runnable {
    final MainTab tab;

    public MainTabFinisher(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public final void run() {
        try {
            DisplayUtil.initScreenSize(tab);
            tab.finish();
        } catch(Exception e) {            
        }
    }
}
