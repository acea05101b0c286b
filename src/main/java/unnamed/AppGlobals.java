/*
 * Holds process-wide static state for the app and runs its startup in two steps. init records the
 * ApplicationExt instance, reads the SDK level and prepares screen metrics and error logging.
 * startAppServices needs application to be set first; it starts VoipService, hooks telephony,
 * registers two broadcast receivers and installs the crash handler. getAppContext falls back from
 * application to mainTab, and the nested listener ends an active VoIP call when the phone's own
 * call state leaves idle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evsafen.voip.ApplicationExt;
import com.evsafen.voip.appUi.MainTabUI;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.platform.GloadReceiver;
import com.evsafen.voip.platform.VoipService;

import java.lang.reflect.Method;

public final class AppGlobals {

	/**
	 * Assigned by init; PrefsUtil, ShareInfo, the clipboard helpers in StringUtils and
	 * ServiceStartThread read it directly, so they depend on init having run.
	 */
	public static ApplicationExt application;

	public static boolean handlerInstalled = false;

	public static boolean serviceStarted = false;

	public static boolean ready = false;

	public static boolean debugMode = false;

	public static final String ACTION_PREFIX = "com.evsafen.voip."
			+ gg.class.getName() + ".action";

	public static MainTabUI mainTab;

	public static int dialStyle = 0;

	public static int sdkVersion = 3;

	public static String areaCode = "";

	public static int timeoutMs = 15000;

	public static String DEFAULT_CHARSET = "UTF-8";

	public static int getTimeout(boolean ext) {
		// true yields 20000 and false yields 25000, so the ext case gets the smaller value.
		return ext ? 20000 : 25000;
	}

	public static String getLocale() {
		return "zh-cn";
	}

	public static boolean isEnabled() {
		return false;
	}

	public static void init(ApplicationExt application) {
		AppGlobals.ready = false;
		AppGlobals.application = application;
		AppGlobals.handlerInstalled = false;
		// Build.VERSION.SDK is the API level as a string; parsing it replaces the default of 3.
		AppGlobals.sdkVersion = Integer.valueOf(Build.VERSION.SDK);

		// Runs after application is assigned, so the screen helper receives a live context.
		DisplayUtil.initScreenSize(AppGlobals.application);

		ErrorLogger.init();
	}

	public static void startAppServices() {
		// voip service
		Intent voipInf = new Intent();
		voipInf.setClass(application, VoipService.class);
		AppUtils.startServiceCompat(application, voipInf);

		// phone status
		application.phoneInfo = new PhoneInfo();
		PhoneInfo phoneInfo = application.phoneInfo;
		// Any failure in the telephony setup, reflection errors included, is logged and leaves
		// telephony null instead of stopping the receiver and crash-handler steps below.
		try {
			phoneInfo.telephonyManager = (TelephonyManager) application
					.getSystemService("phone");
			phoneInfo.telephonyManager.listen(
					new CallStateListener(phoneInfo, (byte) 0), PhoneStateListener.LISTEN_CALL_STATE);
			// The hidden getITelephony is looked up by reflection only up to API 27 (O_MR1); on
			// later releases telephony is not assigned here.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
				// 通过反射取得隐藏的 getITelephony
				Method getITelephony = TelephonyManager.class
						.getDeclaredMethod("getITelephony", null);
				getITelephony.setAccessible(true);
				phoneInfo.telephony = (TelephonyInterface) getITelephony
						.invoke(phoneInfo.telephonyManager, null);
			}
		} catch (Exception e) {
			phoneInfo.telephony = null;
			ErrorLogger.logError(e);
		}

		// app receiver
		application.mediaReceiver = new GloadReceiver();
		// Storage events and package additions share one filter. Because this filter declares data
		// schemes, an intent must carry a file or package URI to match, which is why the
		// connectivity and screen actions go in a second filter without schemes.
		IntentFilter msdFilter = new IntentFilter();
		// Highest priority, so this receiver comes first among receivers of ordered broadcasts.
		msdFilter.setPriority(Integer.MAX_VALUE);
		msdFilter.addAction("android.intent.action.MEDIA_MOUNTED");
		msdFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		msdFilter.addAction("android.intent.action.MEDIA_REMOVED");
		msdFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		msdFilter.addAction("android.intent.action.MEDIA_NOFS");
		msdFilter.addDataScheme("file");
		msdFilter.addAction("android.intent.action.PACKAGE_ADDED");
		msdFilter.addDataScheme("package");
		application.registerReceiver(application.mediaReceiver, msdFilter);

		// phone receiver
		application.phoneReceiver = new GloadReceiver();
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.setPriority(Integer.MAX_VALUE);
		phoneFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		phoneFilter.addAction("android.intent.action.SCREEN_OFF");
		phoneFilter.addAction("android.intent.action.SCREEN_ON");
		phoneFilter.addAction(BRExt.gloadAction);
		application.registerReceiver(application.phoneReceiver, phoneFilter);

		// crash logger
		try {
			// Installs the handler only once: if the default handler is already a CrashHandler, a
			// repeat call does not wrap it again.
			if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
				CrashHandler handler = CrashHandler.getInstance();
				handler.context = application.getApplicationContext();
				// The previous default handler is stored on the CrashHandler before it is
				// replaced.
				handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(handler);
				handler.reporting = false;
			}
		} catch (Exception e) {
		}
	}

	public static Context getAppContext() {
		// Prefers the application, then the main tab's application context, and returns null when
		// neither exists.
		if (application != null)
			return application;
		if (mainTab != null)
			return mainTab.getApplicationContext();
		return null;
	}

	/**
	 * Follows the phone's own calls: one that rings or is taken ends a running VoIP call.
	 */
	static final class CallStateListener extends PhoneStateListener {
		CallStateListener(PhoneInfo phoneInfo, byte unused) {
		}

		@Override
		public void onCallStateChanged(int state, String number) {
			// Any non-idle state (ringing or off-hook) triggers a hang-up, but only while
			// ActivityNav reports a VoIP call in progress.
			if (state != TelephonyManager.CALL_STATE_IDLE && ActivityNav.inCall)
				ActivityNav.getInstance().hangUp();
		}
	}

}
