/*
 * Maps each ViewType to an activity class and, for pages hosted by EntityActivity, to a view
 * object. start and openForResult are the launch path. They carry the type as its enum name, so
 * the receiving screen can look the type up again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.appUi.activity.UiCallMain;
import com.evsafen.voip.appUi.activity.UiProperty;
import com.evsafen.voip.appUi.activity.util.CitySelect;
import com.evsafen.voip.appUi.activity.util.CounrySelect;
import com.evsafen.voip.appUi.activity.util.ShowAdWall;

/**
 * Screens by ViewType: V* pages open in an EntityActivity (extra "ViewType"), which asks buildView
 * for their view; A* types are activities of their own.
 */
public final class ActivityRouter {

	/** The view an EntityActivity shows for the type; null where the code has none. */
	public static Object buildView(ViewType type, EntityActivity activity) {
		switch (type) {
		case VCallShowNumberServer:
			// Every view receives the same activity for both constructor arguments.
			return new ShowNumberView(activity, activity);
		case VQueryTariffTable:
			return new TariffQueryView(activity, activity);
		case VShowAccout:
			return new AccountInfoView(activity, activity);
		case VPayTypeSelect:
			return new PayTypeView(activity, activity);
		case VBindPhone:
			return new BindPhoneView(activity, activity);
		case VShowCallLog:
			return new CallLogView(activity, activity);
		case VCallFashDial:
			return new FastCallView(activity, activity);
		case VSelectPhonelist:
			return new SelectPhonelistView(activity, activity);
		case VShowContact:
			return new ContactDetailView(activity, activity);
		case VAdWallManager:
			return new AdWallAppManagerView(activity, activity);
		case VAdWallAppShow:
			return new AdWallAppShowView(activity, activity);
		case VReadData:
		// Two types map to the same WebPage class.
		case VAdWall:
			return new WebPage(activity, activity);
		case VContactEdit:
			return new ContactEditView(activity, activity);
		case VSelectContact:
			return new SelectContactView(activity, activity);
		case VContactSyn:
			return new ContactSyncView(activity, activity);
		case VGetPwd:
			return new GetPasswordView(activity, activity);
		default:
			return null;
		}
	}

	/** Null for NONE and VAttes, which have no screen. */
	public static Class getActivityClass(ViewType type) {
		switch (type) {
		case NONE:
		case VAttes:
			return null;
		case ACallMain:
			return UiCallMain.class;
		case AProperty:
			return UiProperty.class;
		case ACitySelect:
			return CitySelect.class;
		case ACounrySelect:
			return CounrySelect.class;
		case AShowWall:
			return ShowAdWall.class;
		default:
			// Every other type opens EntityActivity, including types for which buildView returns
			// null.
			return EntityActivity.class;
		}
	}

	/** The intent (may be null) carries the screen's extras. */
	public static void start(ViewType type, Context context, Intent intent) {
		// A request code of -1 means a plain start with no result expected.
		openForResult(type, intent, context, -1);
	}

	/** With requestCode >= 0 and an activity, the screen answers through onActivityResult. */
	public static void openForResult(ViewType type, Intent intent, Context context, int requestCode) {
		Class cls = getActivityClass(type);
		// A type without a screen or a null context does nothing, and no error is reported.
		if (cls == null || context == null)
			return;
		// A given intent is changed in place: its class is replaced and "ViewType" is set to the
		// enum name, e.g. "VShowCallLog".
		Intent it = (intent == null ? new Intent() : intent).setClass(context, cls).putExtra("ViewType", type.name());
		// A request code with a non-Activity context falls through to a plain start, so no result
		// comes back.
		if (requestCode >= 0 && context instanceof Activity)
			((Activity) context).startActivityForResult(it, requestCode);
		else {
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity))
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
	}
}
