package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

final class NestedTabListener implements EventCallback {
    final MainTabNestedListener listener;

    NestedTabListener(MainTabNestedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        if(i == 1) {
            MainTabUI.finishTabs(listener.tab);
        }
    }

}
