/*
 * Serves as the dialog callback after a WeChat payment response: whichever button closed the
 * dialog, the activity finishes, and only an ERR_OK response first sends the task notice with
 * true.
 */
package unnamed;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Closes the WeChat pay result dialog: a paid order refreshes the account, then the entry
 * activity finishes.
 */
public final class PayResultListener implements ConfirmDialogCallback {
	final Activity activity;
	final BaseResp resp;

	public PayResultListener(Activity activity, BaseResp resp) {
		this.activity = activity;
		this.resp = resp;
	}

	@Override
	public void onResult(DialogButton button, ConfirmDialog dialog, Object data, Object extra) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Notifier.sendTaskNotice(true);
		}
		activity.finish();
	}
}
