/*
 * Reloads the call log with force when an event of type 0 arrives; other types are ignored.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.MainDial;

public final class DialRefreshListener implements EventCallback {

    final MainDial dial;

    public DialRefreshListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onEvent(int type, Object sender) {
        if (type == 0) {
            dial.loadCallLog(true);
        }
    }
}
