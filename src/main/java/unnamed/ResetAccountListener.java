/*
 * On OK in the account-reset dialog, it shows a progress popup and starts ResetAccountThread.
 * ResetAccountResultTask cancels that popup once the server answers.
 */
package unnamed;

final class ResetAccountListener implements ConfirmDialogCallback{
	final UserManagerView owner;
	
	ResetAccountListener(final UserManagerView container) {
		super();
		this.owner = container;
	}

	@Override
	public final void onResult(final DialogButton button, 
			final ConfirmDialog dialog, final Object obj, final Object params) {
		if(button.equals(DialogButton.ok)){
			final PopupDialog dia = new PopupDialog(owner.property);
			dia.show();
			new ResetAccountThread(this, dia).start();
		}
	}
}
