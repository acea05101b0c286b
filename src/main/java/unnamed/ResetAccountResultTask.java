/*
 * Runs on the UI thread after ResetAccountThread finishes, and first cancels the progress popup.
 * On success it shows the server message centered, then runs the same logout and cleanup steps as
 * LogoutConfirmListener. On failure it only shows the reason.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

final class ResetAccountResultTask implements Runnable{
	final ResetAccountThread thread;
	final ActivityResult result;

	ResetAccountResultTask(final ResetAccountThread t, final ActivityResult r) {
		super();
		this.thread = t;
		this.result = r;
	}

	@Override
	public final void run() {
		thread.progressDialog.cancel();
		if(result.success){
			// result.data is cast to String on both paths, as ResetAccountThread fills it from the
			// server's messages.
			final Toast t = Toast.makeText(thread.listener.owner.property,(String)result.data, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			
			LoginHelper.relogin = true;
			ProfileStore.updateStatus(2);
			LocalDataCleaner.clearLocal();
			SessionState.clearSession();
			CallNotificationHelper.cancelAllNotifications();
			AppGlobals.mainTab.select(1);
			thread.listener.owner.property.finish();
			AvatarBitmapCache.getInstance().recycleAll();
			CallRecordManager.getInstance().clear();
			//切换用户，清除状态
			UiStateManager.ensureInitialized();
			UiStateManager.finishScreens(true);
		}else{
			AppUtils.showToast(thread.listener.owner.property,(String)result.data);
		}
	}
}
