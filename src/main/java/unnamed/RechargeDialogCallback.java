/*
 * Handles the tips view buttons on the account screen, choosing by the tag AccountInfoHandler set.
 * With tag 1 it goes to recharge, and with tag 2 to the dialer. Each happens for button 1 or 2 and
 * then closes the activity.
 */
package unnamed;

final class RechargeDialogCallback implements EventCallback{
	final AccountInfoView owner;
	
	RechargeDialogCallback(final AccountInfoView v){
		super();
		this.owner = v;
	}

	@Override
	public final void onEvent(final int which, final Object obj) {
		// The unboxing cast needs the tag to be a non-null Integer.
		final int tag=(Integer)owner.tipsView.getTag();
		if(tag == 1){
			switch (which) {
			case 1:
			case 2:
				ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_recharge, null, null);
				this.owner.getEntityActivity().finish();
				break;
			}
		}else if(tag == 2){
			switch (which) {
			case 1:
			case 2:
				ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_dial, null, null);
				this.owner.getEntityActivity().finish();
				break;
			}
		}
	}
	
}
