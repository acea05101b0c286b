/*
 * Main-thread message handler for the dial screen. Message 0 installs a new call log adapter, 2
 * redraws it, 3 hides the loading bar once records exist, and 4 puts a number into the input and
 * dials it. Messages 5 and 6 drive the free-call countdown shown in the money text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainDial;

public final class DialMessageHandler extends Handler {

    final MainDial dial;

    public DialMessageHandler(MainDial view) {
        dial = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            dial.setListAdapter(new CallLogAdapter(dial, dial.getRecords()));
            // The listener is set before the adapter is attached to the list.
            dial.getListAdapter().listener = dial.dataListener;
            dial.getOldCallList().setAdapter(dial.getListAdapter());
            break;
        case 2:
            if (dial.getListAdapter() != null && dial.getOldCallList() != null) {
                synchronized (dial.getOldCallList()) {
                    dial.getListAdapter().notifyDataSetChanged();
                }
            }
            break;
        case 3:
            // The loading bar stays visible while records are null or empty.
            if (dial.getRecords() == null || dial.getRecords().size() <= 0) {
                return;
            }
            dial.getLoadingBar().setVisibility(View.GONE);
            break;
        case 4:
            // msg.obj must be non-null, because its string form becomes the input.
            dial.applyInputFromCall(msg.obj.toString(), true);
            dial.dialCurrentInput();
            break;
        case 5:
        case 6:

            long end = dial.freeTimerEnd;
            // -1 stops the countdown without touching the display; no further message is
            // scheduled.
            if (end == -1) {
                return;
            }
            if (System.currentTimeMillis() >= end) {
                // On expiry no message is rescheduled; the balance is refreshed and the call
                // timeout is reset to 0, 0.
                dial.freeTimerEnd = 0L;
                dial.refreshMoney(false, null);
                DialUtil.setCallTimeout(0, 0);
            } else {
                // Remaining whole seconds; for example, a deadline 90,500 ms away gives 90.
                long sec = (end - System.currentTimeMillis()) / 1000;
                dial.getMoneyText().setText(TimeUtil.formatDuration(sec));
                // Within the last hour the messages alternate between 5 and 6 each second, so the
                // text colour alternates between orange and orangeLighten. Above an hour the
                // countdown ticks every second with message 5 and leaves the colour unchanged.
                if (sec <= 1 * 60 * 60) {
                    long delay = 1 * 1000;
                    dial.handler.sendEmptyMessageDelayed(
                        msg.what == 5 ? 6 : 5, delay);
                    dial.getMoneyText().setTextColor(ResourceUtils.getColor(msg.what == 5 ? R.color.orange
                        : R.color.orangeLighten));
                } else {
                    dial.handler.sendEmptyMessageDelayed(5, 1 * 1000);
                }
            }
            break;
        }
    }
}
