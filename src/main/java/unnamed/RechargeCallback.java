/*
 * When the tip view reports event 2, dispatches the recharge action from the tariff view's
 * activity and then finishes that activity.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.EntityActivity;

final class RechargeCallback implements EventCallback {
	final TariffQueryView owner;

	RechargeCallback(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onEvent(int event, Object payload) {
		if(event == 2) {
			EntityActivity activity = this.owner.getEntityActivity();
			ActionRouter.dispatchAction(activity, ActionType.ui_recharge, null, null);
			this.owner.getEntityActivity().finish();
		}

	}
}
