/*
 * Toggles the main dial panel: when it is hidden it shows panel 2 if there is input, or panel 1
 * otherwise; when it is visible it switches to panel 4.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.MainDial;

public final class DialPanelToggleListener implements EventCallback {

    final MainDial dial;

    public DialPanelToggleListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onEvent(int type, Object sender) {
        if (dial.mainPanel.getVisibility() == View.GONE) {
            dial.switchPanel(dial.getInputText().length() > 0 ? 2 : 1);
        } else {
            dial.switchPanel(4);
        }
    }
}
