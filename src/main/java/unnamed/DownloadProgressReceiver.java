/*
 * Listens for the BRExt broadcast action and updates the matching AppItem, and that item's row if
 * it is on screen. Code 5007 carries progress, a stop flag and a state flag; code 5009 reports a
 * finished run, treated as 100% with a run flag. The item is looked up in owner.dataSet by the
 * "id" extra. Broadcasts with no id, no data set or no matching item change nothing. For a visible
 * row, the progress text, the progress bar and the action button are then redrawn from the item's
 * new state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

final class DownloadProgressReceiver extends BroadcastReceiver {
	
	final AdWallAppManagerView owner;

    DownloadProgressReceiver(AdWallAppManagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (BRExt.hwAction.equals(intent.getAction())) {
            AdWallAppManagerView manager;
            String downloadKey;
            int progress;
            boolean paused;
            boolean isDown;
            // -1 means no run outcome; only code 5009 sets it to 1 or 2.
            int downAction = -1;
            // The "nofince" extra picks the event; any other code returns at once.
            switch (intent.getIntExtra("nofince", -1)) {
            case 5007:
                downloadKey = intent.getStringExtra("id");
                if (StringUtils.isEmpty(downloadKey) || owner.dataSet == null) {
                    return;
                }
                manager = owner;
                progress = intent.getIntExtra("percent", 0);
                paused = intent.getBooleanExtra("stop", false);
                // A false "state" flag sends the item to state 6, whatever its progress.
                isDown = intent.getBooleanExtra("state", false);
                break;
            case 5009:
                downloadKey = intent.getStringExtra("id");
                // A true "run" flag gives 2 and a false one gives 1; these later become states 5
                // and 4.
                downAction = intent.getBooleanExtra("run", false)
                        ? 2
                        : 1;
                if (StringUtils.isEmpty(downloadKey) || owner.dataSet == null)
                    return;
                manager = owner;
                progress = 100;
                paused = false;
                isDown = true;
                break;
            default:
                return;
            }

            if (manager.dataSet != null) {
                AppItem item = (AppItem) manager.dataSet
                        .findItem(downloadKey);
                if (item == null) {
                    return;
                }
                // The state is picked in this order: run outcome first, then progress of at least
                // 100 gives 3, then paused gives 2; otherwise the state is kept. For example, 5007
                // with percent 100 and stop true gives 3, because the progress test comes before
                // the paused test.
                if (isDown) {
                    item.progress = progress;
                    if (downAction == 1) {
                        item.state = 4;
                    } else if (downAction == 2) {
                        item.state = 5;
                    } else if (progress >= 100) {
                        item.state = 3;
                    } else if (paused) {
                        item.state = 2;
                    }
                } else {
                    item.state = 6;
                }
                // Only rows currently laid out are touched.
                int start = manager.listView.getFirstVisiblePosition();
                int end = manager.listView.getLastVisiblePosition();
                for (int position = start; position <= end; position++) {
                    // child views are indexed from the first visible row
                    View v = manager.listView.getChildAt(position - start);
                    if (v == null)
                        continue;
                    // Rows are matched by the download key stored as a view tag under the item
                    // layout id.
                    if (downloadKey.equals((String) v.getTag(R.layout.widgetview_adapter_adwall_down_item))) {
                        TextView downDetailText = (TextView) v.findViewById(R.id.widgetview_adapter_adwall_item_process_info);
                        TextView submit = (TextView) v.findViewById(R.id.view_make_goods_software_down_text_submit);
                        // States 3, 4 and 5 hide the bar and show the total size only. Every other
                        // state shows "done/total" and sets the bar to item.progress.
                        if (item.state == 3) {
                            v.findViewById(
                                    R.id.ui_view_adwall_app_down_process)
                                    .setVisibility(View.GONE);
                            downDetailText.setText(AdWallAdapter.formatSize(item.totalSize));
                        } else if (item.state == 4 || item.state == 5) {
                            v.findViewById(
                                    R.id.ui_view_adwall_app_down_process)
                                    .setVisibility(View.GONE);
                            downDetailText.setText(AdWallAdapter.formatSize(item.totalSize));
                        } else {
                            downDetailText
                                    .setText(AdWallAdapter.formatProgress(item.totalSize, item.progress)
                                    + "/" + AdWallAdapter.formatSize(item.totalSize));
                            ProgressBar bar = (ProgressBar) v
                                    .findViewById(R.id.ui_view_adwall_app_down_process);
                            bar.setProgress(item.progress);
                            bar.setVisibility(View.VISIBLE);
                        }
                        // update options
                        AdWallAdapter.updateActionView(submit, item.state);
                    }
                }
            }
        }
    }

}
