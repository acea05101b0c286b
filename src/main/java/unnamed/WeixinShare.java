/*
 * Creates and registers the WeChat API handle and builds a web-page message with an optional
 * 100×100 PNG thumbnail. It sends the message to a chat or to moments. shareWebPage fills any
 * missing texts with defaults. It offers moments only when the installed WeChat's API level
 * reaches TIMELINE_API, and it sends after the user picks from an action sheet.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tordano.packet.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The WeChat API object, and sharing a web page to a chat or to moments.
 */
public final class WeixinShare {
	/** WeChat API level from which moments can be shared to. */
	static final int TIMELINE_API = 0x21020001;

	/** An API object registered with the app id; null when WeChat is not installed. */
	public static IWXAPI getApi(Context context, boolean checkSignature) {
		// The handle is built on the application context rather than on the caller's context.
		IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), SessionState.getWeChatAppId(), checkSignature);
		// Registration happens only when WeChat is installed; otherwise the caller gets null.
		if (!api.isWXAppInstalled()) {
			return null;
		}
		api.registerApp(SessionState.getWeChatAppId());
		return api;
	}

	/** The API object for an entry activity, to hand WeChat's intents to. */
	public static IWXAPI createApi(Activity activity, boolean checkSignature) {
		// Unlike getApi, this uses the activity itself, checks for no install and does not
		// register.
		return WXAPIFactory.createWXAPI(activity, SessionState.getWeChatAppId(), checkSignature);
	}

	/**
	 * Sends the page to a chat, or to moments with timeline. iconRes (0 for none) becomes the
	 * thumbnail. Returns whether WeChat took the request.
	 */
	public static boolean shareWebPageWithApi(IWXAPI api, int iconRes, String url, String title, String desc, boolean timeline) {
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = title;
		message.description = desc;
		if (iconRes != 0) {
			Bitmap icon = BitmapFactory.decodeResource(AppGlobals.application.getResources(), iconRes);
			// An id that decodes to no bitmap leaves the message without a thumbnail.
			if (icon != null) {
				// The icon is scaled to 100 by 100 px whatever its aspect ratio, then PNG-encoded
				// at quality 100 into thumbData.
				Bitmap thumb = Bitmap.createScaledBitmap(icon, 100, 100, true);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
				message.thumbData = out.toByteArray();
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds keeps each transaction string distinct from one call to
		// the next.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	/**
	 * Lets the user pick a chat or moments (when WeChat supports it) and shares the page there.
	 * Missing texts fall back to the shared invite url and text; circle is the moments title.
	 */
	public static void shareWebPage(Context context, final int iconRes, String url, String title, String circle, String content) {
		// Signature checking is on. Without WeChat the user gets a toast and nothing is shared.
		final IWXAPI api = getApi(context, true);
		if (api == null) {
			Toast.makeText(context, R.string.pay_open_weixin_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Each empty text is replaced. For example, a null title gives app_name, and a null circle
		// then takes that same chat title.
		final String pageUrl = StringUtils.isEmpty(url) ? ShareInfo.getShareUrl() : url;
		final String chatTitle = StringUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
		final String circleTitle = StringUtils.isEmpty(circle) ? chatTitle : circle;
		final String desc = StringUtils.isEmpty(content) ? ShareInfo.getShareContent() : content;
		// Option ids double as actions: 0 is a chat and 1 is moments.
		ArrayList options = new ArrayList();
		options.add(new ContactOption(0, context.getString(R.string.share_weixin_friend)));
		if (api.getWXAppSupportAPI() >= TIMELINE_API) {
			options.add(new ContactOption(1, context.getString(R.string.share_weixin_circle)));
		}
		ActionSheetDialog dialog = new ActionSheetDialog(context);
		dialog.setTitle(R.string.share_weixin_title);
		dialog.setOptions(options, true);
		dialog.setCallback(new ActionSheetCallback() {
			@Override
			public void onAction(int action, ActionSheetDialog sheet, Object data, Object extra) {
				// Action 1 shares to moments with circleTitle; any other action goes to a chat
				// with chatTitle.
				shareWebPageWithApi(api, iconRes, pageUrl, action == 1 ? circleTitle : chatTitle, desc, action == 1);
			}
		});
		dialog.show();
	}
}
