package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.EntityActivity;

final class TariffQueryBackClickListener implements View.OnClickListener {
	final TariffQueryView owner;

	TariffQueryBackClickListener(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View view) {
		EntityActivity activity = this.owner.getEntityActivity();
		// Closes the whole activity, not just this view.
		activity.finish();
	}
}
