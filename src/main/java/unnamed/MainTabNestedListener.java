package unnamed;

import com.evsafen.voip.appUi.MainTabUI;

public final class MainTabNestedListener implements ConfirmDialogCallback {
    final MainTabUI tab;

    public MainTabNestedListener(MainTabUI tab) {
        this.tab = tab;
    }

    @Override
    public final void onResult(DialogButton button, ConfirmDialog dialog, Object data, Object msg) {
        tab.confirmExit(new NestedTabListener(this));
    }
    
}
