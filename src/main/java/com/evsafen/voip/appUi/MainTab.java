/*
 * Forwards the extras it was started with, such as "index", to MainTabUI. It posts MainTabFinisher
 * on the main-thread handler so that it runs only after onCreate has returned.
 */
package com.evsafen.voip.appUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import unnamed.MainTabFinisher;

/**
 * The launcher: opens the tab host, then closes itself.
 */
public class MainTab extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainTabUI.class);
		intent.putExtras(getIntent());
		startActivity(intent);
		new Handler().post(new MainTabFinisher(this));
	}
}
