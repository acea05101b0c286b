/*
 * Shows the ad wall page in a WebView with JavaScript enabled. The plain WebViewClient keeps link
 * navigation inside this view instead of handing it to a browser, and downloads that the page
 * starts go to AdWallDownloadListener.
 */
package com.evsafen.voip.appUi.activity.util;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsafen.voip.appUi.activity.BaseActivity;
import com.tordano.packet.R;

import unnamed.AdWallDownloadListener;
import unnamed.ServerApi;
import unnamed.ShowAdWallCloseListener;

/**
 * The server's web ad wall (ServerApi.getWebWorkListUrl) under a close button.
 */
public class ShowAdWall extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, false);
		setContentView(R.layout.ui_activity_show_adwall);
		findViewById(R.id.show_adwall_close).setOnClickListener(new ShowAdWallCloseListener(this));
		WebView web = (WebView) findViewById(R.id.show_adwall_web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.setDownloadListener(new AdWallDownloadListener());
		web.loadUrl(ServerApi.getWebWorkListUrl());
	}
}
