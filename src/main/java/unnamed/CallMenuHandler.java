package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.evsafen.voip.widget.Call_ShowNumberStatus;

/**
 * 拨号菜单回调类
 */
final class CallMenuHandler implements ActionSheetCallback
{
	/**
	 * 承载的Activity
	 */
	final Activity activity;

	/**
	 * 启动者对象
	 */
	final Object target;

	/**
	 * E164拨号号码
	 */
	final String number;

	/**
	 * 本地拨号时的目的号码
	 */
	final String sms;

	/**
	 * 上下文自定义参数
	 */
	final String extra1;

	/**
	 * 上下文自定义参数
	 */
	final String extra2;

	/**
	 * 呼叫类型
	 */
	final int callType;

	/**
	 * 上下文自定义参数
	 */
	final String extra3;

	/**
	 * 外部回调对象
	 */
	final EventCallback callback;


	/**
	 * 构造函数，创建 拨号菜单回调类 实例
	 * 
	 * @param activity
	 *        承载的Activity
	 * @param target
	 *        启动者对象
	 * @param number
	 *        E164拨号号码
	 * @param sms
	 *        本地拨号时的目的号码
	 * @param extra1
	 *        上下文自定义参数
	 * @param extra2
	 *        上下文自定义参数
	 * @param callType
	 *        呼叫类型
	 * @param extra3
	 *        上下文自定义参数
	 */
	CallMenuHandler(Activity activity, Object target, String number,
			String sms, String extra1, String extra2, int callType, String extra3)
	{
		this.activity = activity;
		this.target = target;
		this.number = number;
		this.sms = sms;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.callType = callType;
		this.extra3 = extra3;
		this.callback = null;
	}


	@Override
	public final void onAction(int action, ActionSheetDialog dialog, Object data, Object extra)
	{
		// Every action except 10 cancels the dialog at the end. Case 11 returns early, so only its
		// -1 branch cancels.
		switch (action)
		{
			// -5007 only reports to the callback; nothing is dialed.
			case -5007:
				if (callback != null)
				{
					callback.onEvent(0, null);
				}
				break;

			// Action 6 calls sms, the local target number, through the system.
			case 6:
				DialUtil.startDialIntent(activity, sms);
				if (callback != null)
				{
					callback.onEvent(0, null);
				}
				break;

			case 11:
				// data must be an Integer or this throws. -1 opens display settings, 0 enables the
				// number status and 1 disables it.
				switch ((Integer)data)
				{
					case -1:
						ActionRouter.dispatchAction(activity,
								ActionType.ui_open_display, null, null);
						dialog.cancel();
						return;

					case 0:
						//启用 号码状态显示，未绑定手机时先去绑定
						Call_ShowNumberStatus status = (Call_ShowNumberStatus)extra;
						// Without a bound phone, the bind view opens and the status stays
						// unchanged.
						if (StringUtils.isEmpty(UserAccount.getBoundPhone()))
						{
							ActivityRouter.start(ViewType.VBindPhone, activity,
									CallIntents.createCheckIntent(false, 0));
							return;
						}
						else
						{
							status.setStatus(1);
							DialUtil.setShowNumberStatus(true);
						}
						return;

					case 1:
						//禁用 号码状态显示
						status = (Call_ShowNumberStatus)extra;
						status.setStatus(0);
						DialUtil.setShowNumberStatus(false);
						return;

					default:
						return;
				}

			case 10:
				ActivityRouter.start(ViewType.AProperty, activity,
						CallIntents.createType7Intent());
				break;

			case 4:
			case 5:
			case 3:
				// 1 when the menu's number status reads 1, otherwise -1; every call intent below
				// carries it.
				int value = (SettingsMenuDialog.getShowNumberStatusValue(dialog) == 1) ? 1
						: -1;
				switch (action)
				{
					case 3:
						// Actions 3 and 5 differ only in the boolean flag, and both require the
						// activity to be startable. Action 4 starts without that check.
						if (ActivityNav.canStart(activity, target.getClass()))
						{
							Intent intent4 = CallIntents.createCallerBoolIntent(
									number, sms, extra1, extra2, false, callType,
									extra3, value);
							ActivityRouter.start(ViewType.ACallMain, activity, intent4);
						}
						break;

					case 4:
						Intent intent2 = CallIntents.createCallerTypedIntent(number,
								sms, extra1, extra2, callType, extra3, value);
						ActivityRouter.start(ViewType.ACallMain, activity, intent2);
						break;

					case 5:
						if (ActivityNav.canStart(activity, target.getClass()))
						{
							Intent intent5 = CallIntents.createCallerBoolIntent(
									number, sms, extra1, extra2, true, callType,
									extra3, value);
							ActivityRouter.start(ViewType.ACallMain, activity, intent5);
						}
						break;
				}

				if (callback != null)
				{
					callback.onEvent(0, null);
				}
				break;

		}

		// Action 10 leaves the menu open behind the settings view.
		if (action != 10)
		{
			dialog.cancel();
		}
	}
}
