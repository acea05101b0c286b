/*
 * Inflates the read-data layout, picks a url and a title from the intent, and posts the url as
 * message 1 to a WebMessageHandler instead of loading it directly. loadState follows the load: 1
 * once the url is posted, 2 when onPageReady runs. Links pass through ActionRouter before the web
 * view can follow them. release clears pending messages before it destroys the view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

/**
 * The web page screen (VReadData, VAdWall). The "nofince" extra picks a server page: 1 help,
 * 2 the ad wall's offers, 3 notice, 4 call log, 5 user agreement, 6 recharge notes, 7 WeChat
 * guide, 8 privacy policy; 0 shows the "url" extra under the "mini_title" title. App links
 * (uhuacall://, tel:) in the page go through ActionRouter. On the ad wall (2) a package link
 * downloads the app, and the title bar's right button opens the downloads manager.
 */
public final class WebPage extends EntityView {
	public WebView webView;
	/** Set once the web view has finished the page. */
	public boolean pageLoaded = false;
	/** 1 while the page loads behind the loading text, 2 once it shows. */
	public int loadState = 0;
	TextView titleView;
	TextView stateView;
	/**
	 * The handler is built on this page. It receives message 1, carrying the url, and message 3
	 * when a page finishes.
	 */
	final Handler handler = new WebMessageHandler(this);

	public WebPage(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_read_data);
	}

	@Override
	public final void initViews() {
		webView = (WebView) findViewById(R.id.read_data_web);
		titleView = (TextView) findViewById(R.id.read_data_title);
		stateView = (TextView) findViewById(R.id.read_data_state);
		findViewById(R.id.view_title_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getEntityActivity().finish();
			}
		});
		// JavaScript is turned on for the pages loaded here.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the web view from loading the url itself, so the router's
				// answer decides.
				return ActionRouter.handleUrl(getEntityActivity(), url, true, null);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The end of a page is passed on as message 3 rather than acted on here.
				handler.sendEmptyMessage(3);
			}
		});
		Intent intent = getIntent();
		// A missing extra reads as 0, which is the custom-url case.
		int page = intent.getIntExtra("nofince", 0);
		String url = null;
		int titleRes = 0;
		switch (page) {
		case 0:
			url = intent.getStringExtra("url");
			// Here the title comes straight from the extra, so titleRes stays 0 and is not applied
			// below.
			titleView.setText(intent.getStringExtra("mini_title"));
			break;
		case 1: url = ServerApi.getWebHelpUrl(); titleRes = R.string.setting_app_help; break;
		case 2:
			url = ServerApi.getWebWorkListUrl();
			titleRes = R.string.setting_money_getmoney;
			// Only the ad wall gets a download listener and the visible right-hand manager button.
			webView.setDownloadListener(new AdWallDownloadListener());
			View manager = findViewById(R.id.view_title_btn_more_right);
			manager.setVisibility(View.VISIBLE);
			manager.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityRouter.start(ViewType.VAdWallManager, getEntityActivity(), null);
				}
			});
			break;
		case 3: url = ServerApi.getWebNoticeUrl(); titleRes = R.string.read_data_notice; break;
		case 4: url = ServerApi.getWebCallLogUrl(); titleRes = R.string.dial_read_oldcall_title; break;
		case 5: url = ServerApi.getWebProtocolUrl(); titleRes = R.string.read_data_protocol; break;
		case 6: url = ServerApi.getWebPayExplainUrl(); titleRes = R.string.layout_money_info; break;
		case 7: url = ServerApi.getWebWeixinUrl(); titleRes = R.string.read_data_weixin; break;
		case 8: url = ServerApi.getWebPrivacyUrl(); titleRes = R.string.read_data_privacy; break;
		// An unknown page number leaves url null, which leads to the load error below.
		default: break;
		}
		if (titleRes != 0)
			titleView.setText(titleRes);
		// For a null or empty url, the code shows the error text and hides the web view, and
		// loadState stays 0.
		if (StringUtils.isEmpty(url)) {
			stateView.setText(R.string.layout_load_error);
			webView.setVisibility(View.GONE);
			return;
		}
		loadState = 1;
		// The url travels as the message's object.
		handler.obtainMessage(1, url).sendToTarget();
	}

	/** The page is in: the loading text goes. */
	public final void onPageReady() {
		loadState = 2;
		stateView.setVisibility(View.GONE);
	}

	/** Teardown when the screen closes. */
	@Override
	public final void release() {
		// Pending messages are dropped first, so none reaches the web view after destroy.
		handler.removeCallbacksAndMessages(null);
		webView.stopLoading();
		webView.destroy();
	}
}
