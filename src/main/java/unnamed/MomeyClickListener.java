/*
 * Click handler on the MainMomey screen that shows the more menu anchored to the screen's go
 * button.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.MainMomey;

public final class MomeyClickListener implements View.OnClickListener {

    final MainMomey momey;

    public MomeyClickListener(MainMomey momey) {
        this.momey = momey;
    }

    @Override
    public void onClick(View v) {
        MoreMenu.show(momey, MainMomey.getGoButton(momey));
    }
}
