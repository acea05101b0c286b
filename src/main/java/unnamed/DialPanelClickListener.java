/*
 * Click span on the dial screen that opens the dial panel through DialUtil.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.MainDial;

public final class DialPanelClickListener extends LinkSpan {

    final MainDial dial;

    public DialPanelClickListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onClick(View widget) {
        DialUtil.openDialPanel(dial);
    }
}
