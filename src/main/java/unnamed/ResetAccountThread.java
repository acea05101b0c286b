/*
 * Calls the server's logout on a background thread and packs the outcome into an ActivityResult.
 * It then hands that result to ResetAccountResultTask on the property activity's UI thread.
 */
package unnamed;

final class ResetAccountThread extends Thread {
	final ResetAccountListener listener;
	final PopupDialog progressDialog;

	ResetAccountThread(final ResetAccountListener l, final PopupDialog dialog) {
		super();
		this.listener = l;
		this.progressDialog = dialog;
	}

	@Override
	public final void run() {
		final ActivityResult result = new ActivityResult(Boolean.valueOf(false));
		final AuthResult auth = ServerApi.logout();
		if(auth.success){
			if(auth.isSuccess()){
				result.success = true;
				result.data = auth.getMessage();
			}else{
				// A refusal also keeps the server's code in errorCode, which
				// ResetAccountResultTask does not read.
				result.errorCode = auth.getCode();
				result.data = auth.getMessage();
			}
		}else{
			result.data = auth.errorMessage;
		}
		this.listener.owner.property.runOnUiThread(new ResetAccountResultTask(this, result));
	}
}
