package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * Applies the load's UI changes. 1 shows the list, 2 puts the loaded rates it carries into the list,
 * refreshes it and reapplies the typed query, 3 stops the loading animation, and 4 hides the small
 * progress bar. The rates change here, on the UI thread, never while the list reads them.
 */
final class TariffHandler extends Handler {
	final TariffQueryView owner;

	TariffHandler(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
			case 1:
				this.owner.loadingBar.setVisibility(View.GONE);
				this.owner.listLayout.setVisibility(View.VISIBLE);
				this.owner.tipView.setTipVisibility(0, true);
				break;
			case 2:
				if(message.obj != null && this.owner.entries != null) {
					this.owner.entries.clear();
					this.owner.entries.addAll((ArrayList)message.obj);
				}
				this.owner.adapter.notifyDataSetChanged();
				// A blank query leaves the adapter as it is. Otherwise the new data is filtered
				// again, so it matches what the user typed.
				if(!"".equals(this.owner.searchInput.getText().toString().trim())) {
					this.owner.filterEntries(this.owner.searchInput.getText().toString().trim(), false);
				}
				break;
			case 3:
				// Message 1 has hidden the bar; a failed load shows it again with its retry button.
				this.owner.loadingBar.setVisibility(View.VISIBLE);
				this.owner.loadingBar.showLoading(false);
				break;
			case 4:
				this.owner.progressBar.setVisibility(View.GONE);
				break;
			default:
				break;
		}

	}
}
