/*
 * Confirm-dialog callback for recharge prompts. On OK it routes to a screen chosen by rechargeType
 * and reports event 1 with the dialog's target to the callback; on cancel it reports event 0.
 * Other buttons do nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * 充值回调处理
 */
final class RechargeResultCallback implements ConfirmDialogCallback
{
	/**
	 * 选择的充值类型ID
	 */
	final int rechargeType;

	/**
	 * 承载的Activity
	 */
	final Activity activity;

	/**
	 * 外部回调
	 */
	final EventCallback callback;


	/**
	 * 构造函数，创建充值回调对象
	 * 
	 * @param rechargeType
	 *        选择的充值类型ID
	 */
	RechargeResultCallback(int rechargeType, Activity activity,
			EventCallback callback)
	{
		this.rechargeType = rechargeType;
		this.activity = activity;
		this.callback = callback;
	}


	/**
	 * 处理充值动作
	 */
	@Override
	public final void onResult(DialogButton button, ConfirmDialog dialog,
			Object data, Object extra)
	{
		if (button.equals(DialogButton.ok))
		{
			ActionType action = ActionType.ui_recharge;
			// Type 2 maps to the ad wall and type 3 to the balance screen; every other type,
			// including 1, falls back to ui_recharge.
			switch (rechargeType)
			{
				case 2:
					action = ActionType.ui_adwall;
					break;
				case 3:
					action = ActionType.ui_balance;
					break;
			}

			ActionRouter.dispatchAction(activity, action, null, null);

			if (callback != null)
			{
				callback.onEvent(1, dialog.getTarget());
			}
		}
		else if (button.equals(DialogButton.cancel) && callback != null)
		{
			callback.onEvent(0, dialog.getTarget());
		}
	}
}
