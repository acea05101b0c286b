package unnamed;

import android.view.View;

final class TariffQueryBackClickListener implements View.OnClickListener {
	final TariffQueryView owner;

	TariffQueryBackClickListener(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View view) {
		// Closes the whole activity, not just this view.
		this.owner.getEntityActivity().finish();
	}
}
