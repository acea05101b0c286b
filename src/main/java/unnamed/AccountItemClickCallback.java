/*
 * Routes clicks from the account item list. A which of 0 opens the ad wall. Any other value treats
 * obj as the clicked MoneyItem and acts on its kind.
 */
package unnamed;

final class AccountItemClickCallback implements EventCallback{
	final AccountInfoView owner;
	
	AccountItemClickCallback(final AccountInfoView v){
		super();
		this.owner = v;
	}

	@Override
	public final void onEvent(int which, final Object obj) {
		if(which == 0){
			ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_adwall, null, null);
		}else{
			//充值、开通
			final MoneyItem item = (MoneyItem)obj;
			if(item != null){
				// Kind 2 opens display, kind 3 opens VIP, and kind 4 goes to recharge and closes
				// the activity. Other kinds open pay type selection with the product as JSON, and
				// do nothing without a product.
				if(item.kind==2){
					ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_open_display, CallIntents.createMainIntent(true), null);
				}else if(item.kind==3){
					ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_open_vip, null, null);
				}else if(item.kind==4){
					ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_recharge, null, null);
					this.owner.getEntityActivity().finish();
				}else{
					if(item.product != null){
						ActivityRouter.start(ViewType.VPayTypeSelect, this.owner.getEntityActivity(), CallIntents.createInfoIntent(JsonUtil.toJsonString(item.product)));
					}
				}
			}
		}
	}
}
