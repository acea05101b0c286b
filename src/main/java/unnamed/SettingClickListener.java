/*
 * Click handler for the settings screen's buttons. The left title button opens VReadData with
 * intent code 3 when a connection exists, and shows the settings dialog otherwise. The right title
 * button shows the more menu, and the exit item calls MainTabUI.exit.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.MainTabUI;
import com.evsafen.voip.appUi.activity.MainSetting;

public final class SettingClickListener implements View.OnClickListener {

    final MainSetting setting;

    public SettingClickListener(MainSetting view) {
        super();
        this.setting = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_title_btn_more_left:
                if (!ChannelInfo.isConnected()) {
                    AppUtils.showSettingsDialog(setting, null, 0);
                    break;
                }
                // Code 3 here; ReadDataClickListener uses 6 for the same screen.
                Intent intent = CallIntents.createNoFinceIntent(3);
                ActivityRouter.start(ViewType.VReadData, setting, intent);
                break;
            case R.id.view_title_btn_more_right:
                MoreMenu.show(setting, MainSetting.getRightButton(setting));
                break;
            case R.id.ui_tab_more_exit_app:
                MainTabUI.exit(setting);
                break;
        }
    }
}
