/*
 * Shows the recharge goods list and an advertising web view, and reloads the goods at most once an
 * hour when the screen resumes. onResume calls refreshData, which starts a Presenter with a
 * RechargeGoodsLoader as its callback. sendResult passes a CommInfo to the MomeyMessageHandler as
 * message 4. Other classes reach this activity's views and state through the static getters.
 * setupAdView sizes the ad view on every call but sets up its web settings only once. A receiver
 * for BRExt.mainMomeyAction is registered in onCreate and unregistered in onDestroy.
 */
package com.evsafen.voip.appUi.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.ProcessBarExt;

import unnamed.CommInfo;
import unnamed.DisplayUtil;
import unnamed.HttpClient;
import unnamed.ResultCallback;
import unnamed.MainMenuHelper;
import unnamed.MomeyChromeClient;
import unnamed.MomeyClickListener;
import unnamed.MomeyMessageHandler;
import unnamed.MomeyReceiver;
import unnamed.MomeyWebViewClient;
import unnamed.PayTypeListener;
import unnamed.Presenter;
import unnamed.ProviderFactory;
import unnamed.ReadDataClickListener;
import unnamed.RechargeGoodsAdapter;
import unnamed.RechargeGoodsLoader;
import unnamed.WebViewSdk;

//充值收费项目
public class MainMomey extends BaseActivity {
	/**
	 * 显示商品列表
	 */
	private ListView listView;
	private RechargeGoodsAdapter adapter;
	
	/**
	 * 显示广告内容
	 */
	private WebView adView;
	private Button infoButton;
	private Button goButton;
	public ProcessBarExt progressBar;
	
	/**
	 * True from onCreate until onDestroy; other classes read it through isActive.
	 */
	private boolean active = true;

	/**
	 * Wall-clock milliseconds at which the last load started. Starting at zero means the first
	 * refreshData call starts a load.
	 */
	public long lastRefreshTime = 0;
	/**
	 * Held as an Object so refreshData can synchronize on it; TRUE while a load is running. It is
	 * public, so code outside this class may clear it; inside this class it is cleared only when a
	 * refresh is skipped.
	 */
	public Object refreshing = Boolean.FALSE;

	/**
	 * 消息处理器，主要是用来供线程调用主线程刷新界面用
	 */
	private Handler handler = new MomeyMessageHandler(this);
	
	public MomeyReceiver receiver;
	
	public boolean adViewConfigured = false;

	/**
	 * Given to the Presenter that refreshData starts.
	 */
	ResultCallback callback = new RechargeGoodsLoader(this);

	/**
	 * 将返回结果发送给消息处理器
	 */
	public final void sendResult(CommInfo msg) {
		// obtainMessage reuses a pooled Message; what 4 with the CommInfo as obj is what
		// MomeyMessageHandler receives.
		Message m = handler.obtainMessage();
		m.what = 4;
		m.obj = msg;
		handler.sendMessage(m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initialize(savedInstanceState, true);
		super.setContentView(R.layout.ui_tab_money);
		active = true;
		
		// 标题栏
		infoButton = (Button) findViewById(R.id.ui_main_money_info);
		goButton = (Button) findViewById(R.id.view_title_go_button);
		// 主体内容
		progressBar = (ProcessBarExt) findViewById(R.id.ui_main_money_refresh);
		adView = (WebView) findViewById(R.id.ui_main_money_ad_view);
	
		// 充值列表
		listView = (ListView) findViewById(R.id.ui_main_money_listview);
		adapter = new RechargeGoodsAdapter(this, listView);
		listView.setAdapter(adapter);
		adapter.listener = new PayTypeListener(this);
		// 标题栏按钮监听器
		infoButton.setOnClickListener(new ReadDataClickListener(this));
		goButton.setOnClickListener(new MomeyClickListener(this));

		// Any exception while setting up the receiver is ignored, so the screen still opens
		// without it.
		try {
			receiver = new MomeyReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(BRExt.mainMomeyAction);
			this.registerReceiver(receiver, filter);
		} catch (Exception e) {
		}
	}
	
	public static ListView getListView(MainMomey ui){
		return ui.listView;
	}
	/**
	 * Sets the ad view height to advertising.height scaled by DisplayUtil.scalePx. It reuses the
	 * view's existing LinearLayout params, or creates full-width, wrap-content params when there
	 * are none, and ignores any layout error. The web settings, the cache extension and the two
	 * clients are applied only on the first call, because adViewConfigured is set before they are
	 * applied.
	 */
	public static void setupAdView(MainMomey ui, CommInfo advertising) {
		try {
			LinearLayout.LayoutParams param = null;
			if (ui.adView.getLayoutParams() != null) {
				param = (LinearLayout.LayoutParams) ui.adView.getLayoutParams();
			} else {
				param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			param.height = DisplayUtil.scalePx(advertising.height);
			ui.adView.setLayoutParams(param);
		} catch (Exception e) {
		}

		if (!ui.adViewConfigured) {
			ui.adViewConfigured = true;
			WebSettings settings = ui.adView.getSettings();
			settings.setUserAgentString(HttpClient.getUserAgent());
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setAllowFileAccess(true);

			// The web extension is optional; when the provider returns null, cache setup is
			// skipped.
			WebViewSdk extension = ProviderFactory.getWebExtension();
			if (null != extension) {
				extension.configureCache(ui.adView, ui);
			}

			ui.adView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			ui.adView.getSettings().setSupportMultipleWindows(false);
			ui.adView.setWebViewClient(new MomeyWebViewClient(ui));
			ui.adView.setWebChromeClient(new MomeyChromeClient(ui));
		}
	}
	
	public static RechargeGoodsAdapter getAdapter(MainMomey ui){
		return ui.adapter;
	}
	public static WebView getAdView(MainMomey ui){
		return ui.adView;
	}
	public static Button getGoButton(MainMomey ui){
		return ui.goButton;
	}
	public static Handler getHandler(MainMomey ui){
		return ui.handler;
	}
	
	protected void onDestroy() {
		// Cleared first, so isActive reports false to callers while the activity is torn down.
		active = false;
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);				
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * Back goes to the home screen through MainMenuHelper instead of closing this activity. Menu
	 * is swallowed with no action, and both return true. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				MainMenuHelper.launchHome();
				break;
			}
			case KeyEvent.KEYCODE_MENU: {
				break;
			}
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		// 页面每次显示时都检查是否需要重新更新数据
		refreshData();
		super.onResume();
	}
	
	/**
	 * Allows at most one load at a time and at most one per hour. Example: after a load that
	 * started at time t, a resume at t+30 min skips the load, clears refreshing, and shows the
	 * list in place of the progress bar. A resume at t+61 min records the new time and starts a
	 * Presenter, and refreshing stays TRUE.
	 */
	private void refreshData() {
		synchronized (refreshing) {
			if ((Boolean) refreshing) { // 检查原子变量
				return;
			} else {
				refreshing = Boolean.TRUE;
			}
		}
		// 3600000 ms is one hour.
		if (System.currentTimeMillis() - lastRefreshTime > 3600000L) {
			// 如果距离上次更新间隔时间已经大于设定值，重新刷新
			lastRefreshTime = System.currentTimeMillis();
			Presenter loader = new Presenter();
			loader.setCallback(callback);
			loader.start();
		} else {
			// 间隔小于刷新间隔时，不刷新
			refreshing = Boolean.FALSE;
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	public static boolean isActive(MainMomey ui) {
		return ui.active;
	}
	/**
	 * Lets outside classes ask for a refresh; the same one-hour gap and busy check still apply.
	 */
	public static void triggerRefresh(MainMomey ui) {
		ui.refreshData();
	}
	
}
