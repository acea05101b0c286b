/*
 * Confirm-dialog callback that, on the OK button, places the stored number through the system
 * dialer with DialUtil.startDialIntent; any other button does nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * 打开系统电话拨号对话框 回调策略
 */
final class OpenDialCallback implements ConfirmDialogCallback
{
	/**
	 * 承载的Activity对象
	 */
	final Activity activity;

	/**
	 * 拨打的号码
	 */
	final String number;

	/**
	 * 外部回调
	 */
	final EventCallback callback;


	/**
	 * 构造函数，创建 打开系统电话拨号对话框 回调策略
	 * 
	 * @param activity
	 *        承载的Activity对象
	 * @param number
	 *        拨打的号码
	 */
	OpenDialCallback(Activity activity, String number)
	{
		this.activity = activity;
		this.number = number;
		this.callback = null;
	}


	@Override
	public final void onResult(DialogButton button, ConfirmDialog dialog, Object data,
			Object extra)
	{
		// button must be non-null, since equals is called on it.
		if (button.equals(DialogButton.ok))
		{
			DialUtil.startDialIntent(activity, number);
			if (callback != null)
			{
				callback.onEvent(0, null);
			}
		}
	}
}
