/*
 * On event 1 from the loading bar, it requests a reload and shows the loading state with the
 * content hidden. AccountInfoHandler's message 1 reverses this.
 */
package unnamed;

import android.view.View;

final class RetryLoadCallback implements EventCallback{
	final AccountInfoView owner;
	
	RetryLoadCallback(final AccountInfoView v){
		super();
		this.owner = v;
	}

	@Override
	public final void onEvent(final int which, final Object obj) {
		switch (which) {
		case 1:
			//重新加载
			this.owner.loadAccountInfo();
			this.owner.loadingBar.setVisibility(View.VISIBLE);
			this.owner.contentLayout.setVisibility(View.GONE);
			this.owner.loadingBar.showLoading(true);
			break;
		}
	}
	
}
