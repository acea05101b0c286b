/*
 * Handles events from the dial tips view: only while the view's tag is 1 do event types 1 and 2
 * open the balance screen and hide the tip.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.MainDial;

public final class DialBalanceListener implements EventCallback {

    final MainDial dial;

    public DialBalanceListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onEvent(int type, Object sender) {
        // The tag is unboxed directly, so it must already hold an Integer when events arrive.
        int code = (Integer) dial.getTipsView().getTag();
        if (code != 1) {
            return;
        }

        switch (type) {
        case 2:
        case 1:
            ActionRouter.dispatchAction(dial, ActionType.ui_balance, null, null);

            dial.getTipsView().setTipVisibility(View.GONE, false);
            break;
        }

    }
}
