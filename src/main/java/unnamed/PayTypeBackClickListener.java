package unnamed;

import android.view.View;

/**
 * The title back button closes the hosting activity.
 */
final class PayTypeBackClickListener implements View.OnClickListener {
	final PayTypeView owner;
	
	PayTypeBackClickListener(PayTypeView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.getEntityActivity().finish();
	}
}
