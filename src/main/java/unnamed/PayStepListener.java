/*
 * Starts the background job for the pay type the user picks in the list: step 1 with a PayAccount
 * picks a job by its type, shows a non-cancelable popup and runs a Presenter whose callback is one
 * of the owner's ResultCallbacks. Each kind of job has a pending flag on the owner that is checked
 * and set here and cleared by its callback after posting to payHandler, so a repeated pick while
 * one is running is ignored. Other steps, a null argument or an unknown type do nothing.
 */
package unnamed;

import com.tordano.packet.R;

final class PayStepListener implements EventCallback {
	final PayTypeView owner;
	
	PayStepListener(PayTypeView owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onEvent(int step, Object arg1) {
        // arg1 is the PayAccount chosen in the list; its type is the value parsed from the
        // product's payTypes in PayTypeView.
        if (step == 1 && arg1 != null) {
            PayAccount item = (PayAccount) arg1;
            switch (item.type) {
                case 2:
                    // Type 2 requests an Alipay order through SignKeyCallback, guarded by
                    // pendingCreateFlag.
                    synchronized (owner.pendingCreateFlag) {
                        if ((Boolean) owner.pendingCreateFlag) {
                            return;
                        }

                        owner.pendingCreateFlag = true;
                    }

                    // The popup title and non-cancelable state are set before show(); PayHandler
                    // cancels it when the result message arrives.
                    owner.getEntityActivity().getPopupDialog().setTitle(ResourceUtils.getString(R.string.pay_lib_create_info));
                    owner.getEntityActivity().getPopupDialog().setCancelable(false);
                    owner.getEntityActivity().getPopupDialog().show();

                    Presenter presenter = new Presenter();
                    presenter.setCallback(owner.signKeyCallback);
                    presenter.start();
                    break;
                case 3:
                    // Type 3 requests the order string for UPPayAssistEx through SignCallback,
                    // guarded by pendingSignKeyFlag.
                    synchronized (owner.pendingSignKeyFlag) {
                        if ((Boolean) owner.pendingSignKeyFlag) {
                            return;
                        }

                        owner.pendingSignKeyFlag = true;
                    }

                    owner.getEntityActivity().getPopupDialog().setTitle(ResourceUtils.getString(R.string.pay_lib_create_info));
                    owner.getEntityActivity().getPopupDialog().setCancelable(false);
                    owner.getEntityActivity().getPopupDialog().show();

                    Presenter presenter2 = new Presenter();
                    presenter2.setCallback(owner.signCallback);
                    presenter2.start();
                    break;
                case 4:
                case 5:
                case 6:
                    // Types 4 to 6 hand the selected PayAccount to CardCreateCallback as task
                    // data, since that callback reads the card number and password from it.
                    synchronized (owner.pendingCardFlag) {
                        if ((Boolean) owner.pendingCardFlag) {
                            return;
                        }

                        owner.pendingCardFlag = true;
                    }

                    owner.getEntityActivity().getPopupDialog().setTitle(ResourceUtils.getString(R.string.pay_card_subitm));
                    owner.getEntityActivity().getPopupDialog().setCancelable(false);
                    owner.getEntityActivity().getPopupDialog().show();

                    Presenter presenter3 = new Presenter();
                    presenter3.setCallback(owner.cardCreateCallback);
                    presenter3.setTask(new ActivityResult(item));
                    presenter3.start();
                    break;
                case 7:
                    // Type 7 goes to CardBindCallback but shares pendingCardFlag with types 4 to
                    // 6, so no two card submissions overlap.
                    synchronized (owner.pendingCardFlag) {
                        if ((Boolean) owner.pendingCardFlag) {
                            return;
                        }

                        owner.pendingCardFlag = true;
                    }

                    owner.getEntityActivity().getPopupDialog().setTitle(ResourceUtils.getString(R.string.pay_card_subitm));
                    owner.getEntityActivity().getPopupDialog().setCancelable(false);
                    owner.getEntityActivity().getPopupDialog().show();

                    Presenter presenter4 = new Presenter();
                    presenter4.setCallback(owner.cardBindCallback);
                    presenter4.setTask(new ActivityResult(item));
                    presenter4.start();
                    break;
                case 8:
                    // Type 8 requests a WeChat order through WeixinOrderCallback, guarded by
                    // pendingSignFlag.
                    synchronized (owner.pendingSignFlag) {
                        if ((Boolean) owner.pendingSignFlag) {
                            return;
                        }

                        owner.pendingSignFlag = true;
                    }

                    owner.getEntityActivity().getPopupDialog().setTitle(ResourceUtils.getString(R.string.pay_lib_create_info));
                    owner.getEntityActivity().getPopupDialog().setCancelable(false);
                    owner.getEntityActivity().getPopupDialog().show();

                    Presenter presenter5 = new Presenter();
                    presenter5.setCallback(owner.weixinOrderCallback);
                    presenter5.start();
                    break;
                default:
                    break;
            }
        }
    }
}
