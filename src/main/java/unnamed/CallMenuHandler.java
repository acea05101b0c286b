/*
 * Handles selections from the dial action sheet that DialUtil.dial shows. Depending on the action
 * code, it dials through the system, opens display or dial settings, toggles the
 * show-number-status preference, or starts the call screen with an intent built from the stored
 * number, phone, link and type fields. All call parameters are captured by the constructor, so
 * each selection uses the values from when the menu was created. Action 10 leaves the dialog open,
 * and action 11 cancels it only for sub-choice -1; every other action cancels it at the end.
 */
package unnamed;

import android.app.Activity;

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
	final String phone;

	/**
	 * 上下文自定义参数
	 */
	final String localLink;

	/**
	 * 上下文自定义参数
	 */
	final String platformLink;

	/**
	 * 呼叫类型
	 */
	final int callType;

	/**
	 * 上下文自定义参数
	 */
	final String typeValue;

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
	 * @param phone
	 *        本地拨号时的目的号码
	 * @param localLink
	 *        上下文自定义参数
	 * @param platformLink
	 *        上下文自定义参数
	 * @param callType
	 *        呼叫类型
	 * @param typeValue
	 *        上下文自定义参数
	 */
	CallMenuHandler(Activity activity, Object target, String number,
			String phone, String localLink, String platformLink, int callType, String typeValue)
	{
		this.activity = activity;
		this.target = target;
		this.number = number;
		this.phone = phone;
		this.localLink = localLink;
		this.platformLink = platformLink;
		this.callType = callType;
		this.typeValue = typeValue;
		this.callback = null;
	}


	@Override
	public final void onAction(int action, ActionSheetDialog dialog, Object data, Object extra)
	{
		switch (action)
		{
			case -5007:
				if (callback != null)
				{
					callback.onEvent(0, null);
				}
				break;

			// Action 6 calls phone, the local target number, through the system.
			case 6:
				DialUtil.startDialIntent(activity, phone);
				if (callback != null)
				{
					callback.onEvent(0, null);
				}
				break;

			case 11:
				// For action 11, data must be a non-null Integer, because the switch unboxes it.
				switch ((Integer)data)
				{
					case -1:
						ActionRouter.dispatchAction(activity,
								ActionType.ui_open_display, null, null);
						dialog.cancel();
						// Returning skips the trailing cancel, which is why this branch cancels
						// the dialog itself first.
						return;

					case 0:
						//启用 号码状态显示，未绑定手机时先去绑定
						Call_ShowNumberStatus status = (Call_ShowNumberStatus)extra;
						// Without a bound phone, the status and the preference stay unchanged and
						// the user is sent to the bind screen; returning leaves the menu open.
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
						// Turning the status off needs no bound phone; the view state and the
						// stored preference are cleared together.
						status.setStatus(0);
						DialUtil.setShowNumberStatus(false);
						return;

					default:
						return;
				}

			case 10:
				ActivityRouter.start(ViewType.AProperty, activity,
						CallIntents.createDialSettingsIntent());
				break;

			case 4:
			case 5:
			case 3:
				// Reads the dialog's show-number-status choice and maps it to 1 when it is 1,
				// otherwise to -1. That value goes into each caller intent built below.
				int value = (SettingsMenuDialog.getShowNumberStatusValue(dialog) == 1) ? 1
						: -1;
				switch (action)
				{
					case 3:
						// Actions 3 and 5 differ only in the boolean passed to
						// createCallerBoolIntent, and both run only if ActivityNav.canStart allows
						// the launching object's class. Action 4 starts the call screen
						// unconditionally with a typed intent.
						if (ActivityNav.canStart(activity, target.getClass()))
						{
							ActivityRouter.start(ViewType.ACallMain, activity, CallIntents.createCallerBoolIntent(
									number, phone, localLink, platformLink, false, callType,
									typeValue, value));
						}
						break;

					case 4:
						ActivityRouter.start(ViewType.ACallMain, activity, CallIntents.createCallerTypedIntent(number,
								phone, localLink, platformLink, callType, typeValue, value));
						break;

					case 5:
						if (ActivityNav.canStart(activity, target.getClass()))
						{
							ActivityRouter.start(ViewType.ACallMain, activity, CallIntents.createCallerBoolIntent(
									number, phone, localLink, platformLink, true, callType,
									typeValue, value));
						}
						break;
				}

				if (callback != null)
				{
					callback.onEvent(0, null);
				}
				break;

		}

		// Action 10 opens settings over the menu without closing it. Every other action that
		// reaches this point cancels the dialog, including unknown codes.
		if (action != 10)
		{
			dialog.cancel();
		}
	}
}
