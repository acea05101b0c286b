/*
 * Answers the install prompt PayHandler shows when UPPayAssistEx.startPay returns -1: OK starts
 * the plugin install from the view's activity; other buttons do nothing.
 */
package unnamed;

import com.unionpay.UPPayAssistEx;

final class UnionPayInstallCallback implements ConfirmDialogCallback {
	final PayHandler owner;
	
	UnionPayInstallCallback(PayHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(DialogButton button, ConfirmDialog dialog, Object arg1, Object arg2) {
	    if (button.equals(DialogButton.ok)) {
	        UPPayAssistEx.installUPPayPlugin(owner.owner.getEntityActivity());
	    }
	}
}
