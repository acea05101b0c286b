/*
 * Click handler on MainMomey that opens the VReadData screen with the intent from
 * createNoFinceIntent(6); SettingClickListener opens the same screen with 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evsafen.voip.appUi.activity.MainMomey;

public final class ReadDataClickListener implements View.OnClickListener {

    final MainMomey momey;

    public ReadDataClickListener(MainMomey momey) {
        this.momey = momey;
    }

    @Override
    public void onClick(View v) {
        Intent intent = CallIntents.createNoFinceIntent(6);
        ActivityRouter.start(ViewType.VReadData, momey, intent);
    }

}
