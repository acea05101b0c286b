/*
 * Click span on the dial screen. A widget tagged "1" opens the VBindPhone screen with a check
 * intent. Any other tag opens the ad wall, but only when a connection exists.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.MainDial;

/**
 * 打开推广墙
 *
 */
public final class DialBindPhoneClickListener extends LinkSpan {

    final MainDial dial;

    public DialBindPhoneClickListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onClick(View widget) {
        if ("1".equals(widget.getTag())) {
            ActivityRouter.start(ViewType.VBindPhone, dial,
                CallIntents.createCheckIntent(true, 1));
        } else {
            if (!ChannelInfo.isConnected()) {
                // With no connection the settings dialog is shown instead, and the ad wall is not
                // dispatched.
                AppUtils.showSettingsDialog(dial, null, 0);
                return;
            }
            ActionRouter.dispatchAction(dial, ActionType.ui_adwall, null, null);
        }
    }
}
