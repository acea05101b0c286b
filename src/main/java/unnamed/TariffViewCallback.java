/*
 * On event 1 from the loading bar, starts a reload and switches the screen back to its loading
 * state: the bar shows and animates, the list hides, and the small progress bar appears.
 */
package unnamed;

import android.view.View;

final class TariffViewCallback implements EventCallback {
	final TariffQueryView owner;

	TariffViewCallback(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onEvent(int event, Object payload) {
		if(event == 1) {
			this.owner.loadTariffs();
			this.owner.loadingBar.setVisibility(View.VISIBLE);
			this.owner.listLayout.setVisibility(View.GONE);
			this.owner.loadingBar.showLoading(true);
			this.owner.progressBar.setVisibility(View.VISIBLE);
		}

	}
}
