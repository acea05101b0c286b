/*
 * Hosts one settings page chosen by the int extra "type": 1 password update, 2 user manager, 5
 * area code, 7 dial style, 8 or 9 feedback, 10 about. Each page supplies its root view, and some
 * also supply a listener for okButton, which then becomes visible. Any other type leaves the view
 * null and finishes at once. finish and onDestroy both unregister the page's receiver, and finish
 * also notifies callback.
 */
package com.evsafen.voip.appUi.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordano.packet.R;

import unnamed.AboutPresenter;
import unnamed.AreaCodePresenter;
import unnamed.CallSettingsPresenter;
import unnamed.DialogStyle;
import unnamed.DisplayUtil;
import unnamed.PropertyClickListener;
import unnamed.ResourceUtils;
import unnamed.EventCallback;
import unnamed.UpdatePasswordPage;
import unnamed.UserFeedbackPage;
import unnamed.UserManagerView;

public class UiProperty extends BaseActivity {
	ScrollView scrollView;
	Button backButton, okButton;
	TextView titleText;
	LinearLayout childLayout, listLayout;
	/**
	 * Never assigned in this class; finish fires onEvent(0, null) on it when it is set.
	 */
	EventCallback callback = null;
	/**
	 * Chooses the container: true adds the page to childLayout, false hides scrollView and adds it
	 * to listLayout.
	 */
	boolean useChildLayout = true;
	public BroadcastReceiver receiver = null;
	int type = 0;
	View.OnClickListener backClickListener = new PropertyClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetActivityBackBound(null);
		setContentView(R.layout.ui_activity_property);
		// A missing extra gives 0, which matches no case, so the activity finishes straight away.
		this.type = getIntent().getIntExtra("type", 0);
		this.backButton = (Button) findViewById(R.id.view_title_back_button);
		this.childLayout = (LinearLayout) findViewById(R.id.setting_child_layout);
		this.titleText = (TextView) findViewById(R.id.setting_child_title);
		this.okButton = (Button) findViewById(R.id.setting_child_ok);
		this.scrollView = (ScrollView) findViewById(R.id.setting_child_scroll);
		this.listLayout = (LinearLayout) findViewById(R.id.setting_child_list_layout);
		this.backButton.setOnClickListener(this.backClickListener);
		View view = null;
		switch (this.type) {
		case 1:
			this.titleText.setText(R.string.setting_user_manager_update_pwd);
			UpdatePasswordPage page = new UpdatePasswordPage(this);
			this.okButton.setVisibility(View.VISIBLE);
			this.okButton.setText(R.string.dialog_ok);
			this.okButton.setOnClickListener(page.clickListener);
			view = page.getRootView();
			break;
		case 2:
			this.titleText.setText(R.string.setting_user_manager_title);
			UserManagerView managerView = new UserManagerView(this);
			// The page's receiver is kept so finish or onDestroy can unregister it.
			this.receiver = managerView.receiver;
			view = managerView.getRootView();
			break;
		case 5:
			this.titleText.setText(R.string.setting_area_code_setting);
			AreaCodePresenter areaCodePresenter = new AreaCodePresenter(this);
			this.okButton.setVisibility(View.VISIBLE);
			this.okButton.setText(R.string.dialog_ok);
			this.okButton.setOnClickListener(areaCodePresenter.saveListener);
			view = areaCodePresenter.getRootView();
			break;
		case 7:
			this.titleText.setText(R.string.setting_dial_style);
			view = new CallSettingsPresenter(this).getRootView();
			break;
		case 8:
		// Types 8 and 9 build the same feedback page.
		case 9:
			this.titleText.setText(R.string.setting_user_feedback);
			UserFeedbackPage feedbackPage = new UserFeedbackPage(this);
			this.okButton.setVisibility(View.VISIBLE);
			this.okButton.setText(R.string.user_feedback_submit);
			this.okButton.setOnClickListener(feedbackPage.submitClickListener);
			view = feedbackPage.getRootView();
			break;
		case 10:
			this.titleText.setText(R.string.setting_aboutus);
			AboutPresenter aboutPresenter = new AboutPresenter(this);
			this.useChildLayout = true;
			this.okButton.setVisibility(View.VISIBLE);
			this.okButton.setText(R.string.setting_app_help);
			this.okButton.setOnClickListener(aboutPresenter.linkClickListener);
			view = aboutPresenter.getRootView();
			break;
		}
		// A null view means an unknown type; nothing is added after finish is called.
		if (view == null) {
			finish();
		} else if (this.useChildLayout) {
			this.childLayout.addView(view, DisplayUtil.fillParams);
		} else {
			this.scrollView.setVisibility(View.GONE);
			this.listLayout.setVisibility(View.VISIBLE);
			this.listLayout.addView(view, DisplayUtil.fillParams);
		}
	}

	@Override
	public void finish() {
		// Each cleanup step has its own try, so a failed unregister still lets the callback and
		// super.finish run; exceptions are swallowed.
		try {
			if (this.receiver != null) {
				unregisterReceiver(this.receiver);
				// Nulling the field makes the later onDestroy skip a second unregister of the same
				// receiver.
				this.receiver = null;
			}
		} catch (Exception e) {
		}
		try {
			if (this.callback != null) {
				this.callback.onEvent(0, null);
			}
		} catch (Exception e2) {
		}
		super.finish();
	}

	/**
	 * A page destroyed without finish (rotation, or the system reclaiming it) unregisters its
	 * receiver here.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (this.receiver != null) {
				unregisterReceiver(this.receiver);
				this.receiver = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public final void showMessageDialog(String text) {
		getProgressDialog(false).setText(text).setStyle(DialogStyle.MESSAGE).show(2);
	}

	public final void showDialog() {
		getProgressDialog(false).showDialog();
	}

	/**
	 * The argument is used as a string resource id, whose text is shown in the message dialog.
	 */
	public final void showPage(int pageId) {
		showMessageDialog(ResourceUtils.getString(pageId));
	}
}
