package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordano.packet.R;

/**
 * Applies numbered UI messages on the looper of the thread that creates it, which is the thread
 * building the owner view. Code 1 hides the center bar, 2 refreshes the adapter and shows the
 * list, 3 hides the footer bar, and 4 swaps the list for the empty text when there are no entries.
 */
final class UiHandler extends Handler {

	final AdWallAppManagerView owner;

	UiHandler(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.childLoadingBar.setVisibility(View.GONE);
		} else if (msg.what == 2) {
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			if (owner.listView.getVisibility() != View.VISIBLE) {
				owner.listView.setVisibility(View.VISIBLE);
			}
		} else if (msg.what == 3) {
			AdWallAppManagerView.setBarVisible(owner.loadingBar, false);
		} else if (msg.what == 4) {
			// Returns when the data set has entries; a null or empty data set goes on to show the
			// empty text.
			if (owner.dataSet != null
					&& (owner.dataSet == null || owner.dataSet.entries.size() > 0))
				return;
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.GONE);
			// The empty message is a format string filled with the download tab's name.
			owner.emptyView.setText(ResourceUtils.getFormattedString(
					R.string.adwall_list_no_data,
					new Object[]{ResourceUtils.getString(R.string.adwall_tab_menu_down)}));
		}
	}

}
