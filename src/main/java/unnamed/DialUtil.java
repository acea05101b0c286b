/*
 * Static dialing, SMS and preference helpers for the call features. All public dial overloads
 * funnel into one private dial method, which normalises the platform number, stops on short
 * numbers or an unavailable setup, then shows the CallMenuHandler action sheet or starts the call
 * screen directly, depending on AppGlobals.dialStyle. SMS goes through sendSms, which substitutes
 * share text when content is empty, and then sendSmsIntent. The remaining methods read or write
 * single preference keys, mostly in "app_info", including nine quick-dial slots stored as JSON
 * under keys suffixed 1 to 9.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordano.packet.R;

import java.util.ArrayList;

/**
 * 拨号辅助类
 */
public final class DialUtil
{ 
	public static String lastDialNumber = null;
	
	
	/**
	 * 获取指定位置的快捷拨号信息
	 * @param index 快捷拨号位置
	 * @return 快捷拨号信息
	 */
	public static FastCallEntry getFashCallInfo(int index)
	{
		// When the slot was never written, explainData receives null.
		return FastCallEntry.explainData(PrefsUtil.getStringPref("app_info","dial_fash_call_index"+index,null));
	}	
	/**
	 * 获取铃声秀设置的设置信息
	 * @return 获取设置信息
	 */
	public static AvatarInfo getThesongInfo()
	{
		String summary = PrefsUtil.getStringPref("app_info", "thesongInfo", "");
		// An empty or missing stored summary yields null instead of being parsed.
		return StringUtils.isEmpty(summary) ? null : (AvatarInfo)JsonUtil.fromJson(summary, AvatarInfo.class);
	}
	
	
	/***
	 * 使用默认内容发送短信
	 * @param context 上下文
	 * @param number 收信号码
	 */
	public static void sendDefaultSms(Context context, String number) {
       sendSms(context, number, null);
    }
	
	/**
	 * 发送短信，内容为空时使用默认内容
	 * 
	 * @param context
	 *        上下文
	 * @param phones
	 *        号码
	 * @param content
	 *        内容
	 */
	private static void sendSms(Context context, String phones, String content) {
		if (StringUtils.isEmpty(content)) {
			// With no content, the body is the share content followed directly by the share URL,
			// with no separator between them.
			sendSmsIntent(context, phones, ShareInfo.getShareContent() + ShareInfo.getShareUrl());
		} else {
			sendSmsIntent(context, phones, content);
		}
	}
	/**
	 * 邀请联系人，向选中的号码发送短信
	 * @param context 上下文
	 * @param content 短信内容
	 * @param numbers 选中的号码
	 * @param callback 发送后的回调
	 */
	@SuppressWarnings("unchecked")
	public static void inviteContacts(Context context, String content, ArrayList numbers,EventCallback callback) {
		try {
			// An empty or null list shows a two-second toast instead of sending. When numbers are
			// given, the SMS intent starts first and callback is then notified; any exception is
			// swallowed.
			if (numbers != null && numbers.size() > 0) {			
				// Numbers are joined with commas; sendSmsIntent may turn the commas into
				// semicolons on old platforms.
				sendSms(context, StringUtils.joinList(numbers, ","), content);
				callback.onEvent(0, null);
			} else {
				new ToastDialog(context, false).setTextRes(R.string.invite_contact_select_send_num_empty).showFor(2000L);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 使用平台默认参数拨号
	 * @param activity activity
	 */
	public static void dial(Object activity)
	{
		// Dials the fixed phone "5007" with SessionState.dialLink as the platform link, callType 0
		// and the stored dial style.
		dial(activity,null,"5007",null,SessionState.dialLink,false,0,null);
	}
	
	/**
	 * 拨号
	 * @param activity activity
	 * @param e164Number 平台拨号号码
	 * @param phone 拨打的号码
	 */
	public static void dial(Object activity,String e164Number,String phone)
	{
		dial(activity,e164Number,phone,null,null,false);
	}
	
		
	public static void dial(Object activity,String e164Number,String phone,String localLink,String platformLink,String extra)
	{
		// This overload passes callType 1; the other public overloads end with callType 0.
		dial(activity,e164Number,phone,localLink,platformLink,false,1,extra);
	}
	
	public static void dial(Object activity,String e164Number,String phone,String platformLink)
	{
		dial(activity,e164Number,phone,null,platformLink,false);
	}
	

	public static void dial(Object activity,String e164Number,String phone,String localLink,String platformLink,boolean skipDefault)
	{
		dial(activity,e164Number,phone,localLink,platformLink,skipDefault,0,null);
	}
	
	/***
	 * 
	 * @param activity activity
	 * @param e164Number 平台拨号号码
	 * @param phone 拨打的号码
	 * @param localLink 可选参数
	 * @param platformLink 可选参数
	 * @param skipDefault 是否不使用默认拨号方式
	 * @param callType 呼叫类型
	 * @param extra 可选参数
	 */    
	@SuppressWarnings("deprecation")
	private static void dial(Object activity,String e164Number,String phone,String localLink,String platformLink,boolean skipDefault,int callType,String extra)
	{
		Activity hostActivity = (Activity)activity;
		// Normalises international prefixes to '+': "+0044123" and "0044123" both become "+44123".
		// Anything else, including a single leading '+', is kept, and null stays null.
		String number = (e164Number == null) ? null : (e164Number.startsWith("+00") ? ("+" + e164Number.substring(3)) : (e164Number.startsWith("00") ? ("+" + e164Number.substring(2)) : e164Number));
		
		// A missing platform number, or one with the +86 country code, takes the short-number
		// checks below; here phone must be non-null.
		if(StringUtils.isEmpty(number) || (number.startsWith("+86") || number.startsWith("0086") || number.startsWith("+0086")))
		{
			// A non-service phone of 3, 5, 7 or 8 digits that does not start with 0 is stopped
			// with an OK-only message whose callback does nothing. For example, "1234567" is
			// stopped, while "0123456" passes.
			if(!SessionState.isServiceNumber(phone) && (phone.length() == 3 || phone.length() == 5 || phone.length() == 7 || phone.length() == 8) && !phone.startsWith("0"))
			{
				ConfirmDialog m_changeDialog=new ConfirmDialog(hostActivity);
				m_changeDialog.setMessageRes(R.string.call_telnet_number_setcode);
				m_changeDialog.setButtons(ButtonLayoutMode.OK_ONLY,new EmptyDialogCallback());
				m_changeDialog.show();
				return;
			}
			
			// An 11-digit phone starting with 0, such as "01012345678", is passed to
			// NumberValidator.checkAreaCode, and dialing then continues.
			if(phone.length() == 11 && phone.startsWith("0"))
			{
				NumberValidator.checkAreaCode(phone);
			}
		}
		final Activity m_activity=(Activity)activity;	
		// Service numbers skip both checks below and go straight to the dial-style switch.
		if(!SessionState.isServiceNumber(phone))
		{
			// With no platform number and no available data source, the user is sent to the
			// area-code settings screen instead of dialing.
			if(StringUtils.isEmpty(number) && !DataSource.isAvailable())
			{
				Intent m_prefsIntent = CallIntents.createAreaCodeIntent();
				ActivityRouter.start(ViewType.AProperty, m_activity, m_prefsIntent);
				return;
			}
			// When the channel is not connected, a confirm dialog offers to place the call through
			// the system dialer via OpenDialCallback, and this attempt ends.
			if(!ChannelInfo.isConnected())
			{
				ConfirmDialog m_openSystemCidAlert =new ConfirmDialog(m_activity);
				m_openSystemCidAlert.setTitle(R.string.diao_title_string);
				m_openSystemCidAlert.setMessageRes(R.string.dial_not_app_to_system);
				m_openSystemCidAlert.setButtons(ButtonLayoutMode.OK_CANCEL,new OpenDialCallback(m_activity, phone));
				m_openSystemCidAlert.show();
				return; 
			}
		}
	
		// skipDefault forces style 0, the action sheet; otherwise the stored dial style picks the
		// path, and unknown values do nothing.
		switch(skipDefault ? 0 : AppGlobals.dialStyle)	
		{
			case 0:
				// The last argument is true only for non-service numbers.
				SettingsMenuDialog m_sendmenu = SettingsMenuDialog.createSettingsMenu(m_activity, new CallMenuHandler(m_activity, activity, number, phone, localLink, platformLink, callType, extra), !SessionState.isServiceNumber(phone));
				m_sendmenu.setTitle(R.string.dial_menu_list_title);
				m_sendmenu.show();	
				break;
				
			case 1:
			case 2:
			{
				// Styles 1 and 2 share this block. Style 1 needs ActivityNav.canStart for the
				// caller's class and uses the boolean intent, while style 2 always starts the
				// typed intent. Both pass 0 as the last intent argument, where CallMenuHandler
				// passes 1 or -1.
				if (AppGlobals.dialStyle == 1)
				{
					if(ActivityNav.canStart(m_activity, activity.getClass()))
					{
						Intent intent = CallIntents.createCallerBoolIntent(number,phone,localLink,platformLink,false,callType,extra,0);
					    ActivityRouter.start(ViewType.ACallMain, m_activity,intent);
					}
					break;
				}
				Intent intent = CallIntents.createCallerTypedIntent(number,phone,localLink,platformLink,callType,extra,0);
			    ActivityRouter.start(ViewType.ACallMain, m_activity,intent);
				break;
			}
				
			case 3:
			case 4:
				if(ActivityNav.canStart(m_activity, activity.getClass()))
				{
					// Style 4 passes 4 as the sixth intent argument and style 3 passes 0; the
					// fourth argument is fixed at 0L.
					Intent intent = CallIntents.createCallerFullIntent(number,phone,localLink,0L,platformLink,AppGlobals.dialStyle == 4 ? 4 : 0,callType,extra,0);
					ActivityRouter.start(ViewType.ACallMain, m_activity,intent);
				}
				break;
				
			default:				
				break;
		}	
	}
	

	
	/**
	 * 保存通话记录提示内容及提示次数
	 * @param count 提示次数
	 * @param tip 提示内容
	 */
	public static boolean setRecordContact(int count,String tip)
	{
		// The tip's write result is ignored; only the count write decides the return value.
		PrefsUtil.putStringPref("app_info", "recordmoneyTip", tip);
		return PrefsUtil.putIntPref("app_info", "recordContact", count);
	}
	
	/***
	 * 保存超时时长，按当前时间与给定时间的差值修正
	 * @param startTime 参照时间
	 * @param timeout 超时时长
	 * @return 是否保存成功
	 */
	public static boolean setCallTimeout(long startTime,long timeout)
	{
		// A timeout of 0 is stored unchanged. Otherwise the difference now minus startTime is
		// added: a startTime 1000 ms in the past with a timeout of 5000 stores 6000, and a
		// startTime in the future lowers the stored value, which can make it negative.
		if(timeout != 0)
		{
			long now = System.currentTimeMillis();
			if(now != startTime)
			{
				if(now - startTime > 0)
				{
					timeout+=(now - startTime);
				}
				else
				{
					timeout-=(startTime - now);
				}
			}
		}
		return PrefsUtil.putLongPref(AppInfoPrefs.getAppInfoPrefName(),"call_timerout", timeout);
	}
	
	/**
	 * 设置快捷号码，entry为空时清除指定位置
	 */
	public static boolean setFashCallInfo(FastCallEntry entry,int index)
	{
		boolean saved = false;
		if(entry == null)
		{			
			// A null entry clears the slot by writing an empty string, which getFashCallList
			// treats as unset.
			saved = PrefsUtil.putStringPref("app_info","dial_fash_call_index"+index, "");
		}
		else
		{
			try 
			{
				// A serialisation exception or empty JSON leaves saved false, and nothing is
				// written.
				String json = JsonUtil.toJsonString(entry);
				if(!StringUtils.isEmpty(json))
				{
					saved = PrefsUtil.putStringPref("app_info","dial_fash_call_index"+entry.m_number, json);
				}
			} catch (Exception e)
			{
			}			
		}		
		return saved;
	}
	/**
	 * 设置铃声秀信息
	 * 
	 * @param info
	 *        秀秀信息
	 * @return 是否设置成功 true：成功 false:失败
	 */
	public static boolean setThesongInfo(AvatarInfo info)
	{
		String summary = JsonUtil.toJsonString(info);
		// Empty JSON is not written, and the method returns false.
		return StringUtils.isEmpty(summary) ? false : PrefsUtil.putStringPref("app_info", "thesongInfo", summary);
	}

	
	/**
	 * 保存呼叫价格
	 * @param price
	 * @return 是否保存成功
	 */
	public static boolean setDisplayPrice(String price)
	{
		return PrefsUtil.putStringPref("app_info", "displayprice", price);
	}
	/**
	 * 保存指定用户的 call_show_number_auto_busy 设置
	 * @param user
	 * @param busy
	 * @return 是否保存成功
	 */
	public static boolean setShowNumberAutoBusy(String user,boolean busy)
	{
		// Unlike most settings here, this flag is kept in a per-user preference file named by
		// AppInfoPrefs.getPrefNameFor(user).
		return PrefsUtil.putBooleanPref(AppInfoPrefs.getPrefNameFor(user),"call_show_number_auto_busy", busy);
	}
	/**
	 * 保存用户的呼叫方式
	 * @param setting
	 * @return 是否保存成功
	 */
	public static boolean setCallSuper(boolean setting)
	{
		return PrefsUtil.putBooleanPref("app_info", "call_super", setting);
	}
	
	/**
	 * 获取通话记录提示内容
	 * @return
	 */
	public static String getRecordMoneyTip()
	{
		return PrefsUtil.getStringPref("app_info", "recordmoneyTip","");
	}
	/**
	 * 本地拨号（Phone调用）
	 * @param context
	 * @param phone
	 */
	public static void startDialIntent(Context context, String phone)
	{
		try
		{
			// ACTION_CALL places the call directly instead of opening the dialer, and NEW_TASK
			// lets a non-activity context start it. Only a missing handler is caught; other
			// exceptions, such as a missing call permission, reach the caller.
			Intent dial = new Intent(Intent.ACTION_CALL);
			dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dial.setData(Uri.parse("tel:" + phone));
			context.startActivity(dial);
		}
		catch (android.content.ActivityNotFoundException ex)
		{
			AppUtils.showUnsupportedDialog(context);
		}
	}


	
	/**
	 * 发送短信
	 * @param context 上下文
	 * @param phone 号码
	 * @param content 内容
	 */
	@SuppressLint("InlinedApi")
	private static void sendSmsIntent(Context context, String phone, String content)
	{
		try
		{
			// At SDK 4 and below, comma-separated recipients are rewritten with ';'; later
			// versions keep the comma-joined list.
			Uri smsto = Uri.parse("smsto:" + ((AppGlobals.sdkVersion <= 4) ? phone.replace(",", ";") : phone));
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsto);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// A null content adds no body; sendSms always passes a non-null string.
			if(content != null)
			{
				sendIntent.putExtra("sms_body",content);
			}
			context.startActivity(sendIntent);
		}
		catch (android.content.ActivityNotFoundException ex2)
		{
			try 
			{
				// A failure while showing this fallback dialog is only logged.
				ConfirmDialog m_alert =new ConfirmDialog(context);
				m_alert.setMessageRes(R.string.doesnot_support_sms);
				m_alert.setCancelable(true);
				m_alert.setButtons(ButtonLayoutMode.OK_ONLY,null);
				m_alert.show();
			} catch (Exception e)
			{
				ErrorLogger.logError(e);
			}		
		}
	}
	
	
	/**
	 * 不使用默认拨号方式拨号
	 * 
	 * @param activity
	 *        activity
	 * @param phone
	 *        拨打的号码
	 * @param localLink
	 *        可选参数
	 */
	public static void dialWithoutDefaults(Object activity, String phone, String localLink)
	{
		dial(activity, null, phone, localLink, null, true);
	}

	/**
	 * 拨打通话记录或联系人的号码：国家码非空时与号码组成平台号码，联系人id与名称随呼叫传递
	 */
	public static void dialContact(Object activity, String countryCode, String phone, Long contactId, String name, boolean skipDefault)
	{
		// The country code is prepended as it is: "86" and "12345" give "8612345". Private dial
		// keeps that number, since it has no 00 or + prefix, and it skips the short-number checks.
		// The contact id becomes localLink and the name becomes platformLink.
		String e164Number = StringUtils.isEmpty(countryCode) ? null : countryCode + phone;
		dial(activity, e164Number, phone, contactId == null ? null : String.valueOf(contactId), name, skipDefault);
	}

	/**
	 * 按默认拨号方式拨打通话记录的号码
	 */
	public static void dialRecord(Object activity, String countryCode, String phone, Long contactId)
	{
		dialContact(activity, countryCode, phone, contactId, null, false);
	}

	/**
	 * 打开拨号面板
	 */
	public static void openDialPanel(com.evsafen.voip.appUi.activity.MainDial dial)
	{
		dial.refreshPanel();
	}


	/***
	 * 保存号码状态显示开关
	 * @param setting
	 * @return
	 */
	public static boolean setShowNumberStatus(boolean setting)
	{
		return PrefsUtil.putBooleanPref("app_info", "call_show_number_status", setting);
	}
	/***
	 * 获取通话记录提示次数
	 * @return
	 */
	public static int getRecordContactCount()
	{
		// Defaults to 2 when nothing was saved.
		return PrefsUtil.getIntPref("app_info", "recordContact", 2);
	}	
	/**
	 * 保存是否默认回拨手机
	 * @return
	 */
	public static boolean setCallbackPhoneAuto(boolean setting)
	{
		return PrefsUtil.putBooleanPref("app_info", "call_callbackphone_auto",setting);
	}
		
	/**
	 * 获取保存的呼叫方式
	 * @return
	 */
	public static boolean getCallSuper()
	{
		return PrefsUtil.getBooleanPref("app_info", "call_super", false);
	}
	/**
	 * sf_input 设置
	 * @return
	 */
	public static boolean clearSfInput()
	{
		return PrefsUtil.putBooleanPref("app_info", "sf_input",false);
	}

	/**
	 * 获取号码状态显示开关，默认关闭
	 * @return
	 */
	public static boolean getShowNumberStatusDefault()
	{
		return PrefsUtil.getBooleanPref("app_info", "call_show_number_status", false);
	}
	/**
	 * 获取是否默认回拨手机，默认开启
	 * @return
	 */
	public static boolean getCallbackPhoneAutoDefault()
	{
		return PrefsUtil.getBooleanPref("app_info", "call_callbackphone_auto", true);
	}
	/***
	 * 获取保存的呼叫价格
	 * @return
	 */
	public static String getDisplayPrice()
	{
		// Falls back to a fixed display string when no price was saved.
		return PrefsUtil.getStringPref("app_info", "displayprice", "8元/月");
	}
	
	/***
	 * 获取保存的超时时长
	 * @return
	 */
	public static long getCallTimeout()
	{
		return PrefsUtil.getLongPref(AppInfoPrefs.getAppInfoPrefName(),"call_timerout");
	}
	
	/***
	 * 获取全部快捷拨号
	 */	
	public static FastCallEntry[] getFashCallList()
	{
		// Slots 1 to 9 map to array indexes 0 to 8. Empty or missing slots stay null, so callers
		// must expect null entries.
		FastCallEntry[] m_FastCallList = new FastCallEntry[9];
		FastCallEntry m_fastCallItem = null;
		for(int i = 1;i <= 9;i++)
		{
			String m_fastCallItemValue = PrefsUtil.getStringPref("app_info","dial_fash_call_index"+i,null);
			if(!StringUtils.isEmpty(m_fastCallItemValue))
			{
				m_fastCallItem = FastCallEntry.explainData(m_fastCallItemValue);			
				m_FastCallList[i - 1] = m_fastCallItem;
			}
		}
		
		return m_FastCallList;
	}
}
