/*
 * Runs the registration form: username and password fields with clear buttons, a country selector,
 * an agreement checkbox and links. All clicks go to one shared listener, and each field has its
 * own text watcher and focus listener. After wiring, RegisterKeyboardThread starts and
 * RegisterInitRunnable is posted to handler. The outcome goes back to the login screen as message
 * 10 on UiLogin's handler, carrying a String[] or, on Back, null. Static accessors give helper
 * classes access to the private fields.
 */
package com.evsafen.voip.appUi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import unnamed.RegisterClickListener;
import unnamed.RegisterFocusListener;
import unnamed.RegisterInitRunnable;
import unnamed.RegisterInputWatcher;
import unnamed.RegisterKeyboardThread;
import unnamed.RegisterStatusCallback;
import unnamed.RegisterSubmitCallback;
import unnamed.RegisterUiHandler;
import unnamed.RegisterUsernameFocusListener;
import unnamed.RegisterUsernameTextWatcher;
import unnamed.ResultCallback;
import unnamed.UserProfile;

public class UiRegister extends BaseActivity {
	private EditText pwdEdit, usernameEdit;
	private Button backButton, regButton;
	/**
	 * checkedUsername, the last username checked with the server, starts as an empty string, not null.
	 */
	private String username, password, checkedUsername = "";

	public UserProfile userInfo = null;
	private LinearLayout countryLayout = null;
	private ImageButton usernameClear, pwdClear;
	private CheckBox readInfoCheckBox;
	private TextView countryIdText = null, countryNameText = null;
	TextView regReadLink, regReadLink2;

	/**
	 * Shared by the register, back, link, country and clear views, so it must tell them apart by
	 * view.
	 */
	View.OnClickListener clickListener = new RegisterClickListener(this);
	/**
	 * Both callbacks are public for code outside this class; nothing here calls them.
	 */
	public ResultCallback regCallback = new RegisterStatusCallback(this);
	public ResultCallback verifyCallback = new RegisterSubmitCallback(this);
	public Handler handler = new RegisterUiHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_view_register);
		SetActivityBackBound(null);
		this.readInfoCheckBox = (CheckBox) findViewById(R.id.reg_read_info);
		this.regReadLink = (TextView) findViewById(R.id.reg_read_link);
		this.regReadLink2 = (TextView) findViewById(R.id.reg_read_link2);
		this.usernameEdit = (EditText) findViewById(R.id.view_user_reg_username);
		this.pwdEdit = (EditText) findViewById(R.id.view_user_reg_pwd);
		// Focus goes to the username field before the keyboard thread starts.
		this.usernameEdit.requestFocus();
		this.regButton = (Button) findViewById(R.id.view_user_reg_button_reg);
		this.backButton = (Button) findViewById(R.id.view_title_back_button);
		this.countryLayout = (LinearLayout) findViewById(R.id.view_user_reg_select_courny);
		this.countryIdText = (TextView) findViewById(R.id.view_user_reg_select_courny_id);
		this.countryNameText = (TextView) findViewById(R.id.view_user_reg_select_courny_name);
		this.usernameClear = (ImageButton) findViewById(R.id.view_user_reg_username_clear);
		// Both clear buttons start hidden; the watchers and focus listeners manage them
		// afterwards.
		this.usernameClear.setVisibility(View.GONE);
		this.pwdClear = (ImageButton) findViewById(R.id.view_user_reg_pwd_clear);
		this.pwdClear.setVisibility(View.GONE);
		new RegisterKeyboardThread(this).start();
		this.regButton.setOnClickListener(this.clickListener);
		this.backButton.setOnClickListener(this.clickListener);
		this.regReadLink.setOnClickListener(this.clickListener);
		this.regReadLink2.setOnClickListener(this.clickListener);
		this.countryLayout.setOnClickListener(this.clickListener);
		this.usernameClear.setOnClickListener(this.clickListener);
		this.pwdClear.setOnClickListener(this.clickListener);
		this.usernameEdit.addTextChangedListener(new RegisterUsernameTextWatcher(this));
		this.usernameEdit.setOnFocusChangeListener(new RegisterUsernameFocusListener(this));
		this.pwdEdit.addTextChangedListener(new RegisterInputWatcher(this));
		this.pwdEdit.setOnFocusChangeListener(new RegisterFocusListener(this));
		// postAtTime takes an absolute SystemClock.uptimeMillis time, and 100 ms is already past
		// on any running device, so the runnable runs on the main looper once onCreate returns.
		this.handler.postAtTime(new RegisterInitRunnable(this), 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A null result still reaches the login screen as message 10, telling it registration
			// ended without data.
			finishWithResult(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Hands the result to the login screen, if it is open, and closes this one
	private void finishWithResult(String[] userInfo) {
		if (UiLogin.instance != null) {
			// If the login screen is not open, the result is dropped but this screen still
			// finishes.
			UiLogin.instance.handler.sendMessage(UiLogin.instance.handler.obtainMessage(10, userInfo));
		}
		finish();
	}

	/**
	 * Lets helper classes end registration with a result through the private method.
	 */
	public static void sendResult(UiRegister registerUi, String[] result) {
		registerUi.finishWithResult(result);
	}

	/**
	 * Accessors for the helper classes; each setter returns the value it stores.
	 */
	public static EditText getPwdEdit(UiRegister registerUi) {
		return registerUi.pwdEdit;
	}

	public static EditText getUsernameEdit(UiRegister registerUi) {
		return registerUi.usernameEdit;
	}

	public static CheckBox getReadInfoCheckBox(UiRegister registerUi) {
		return registerUi.readInfoCheckBox;
	}

	public static String getUsername(UiRegister registerUi) {
		return registerUi.username;
	}

	public static String setUsername(UiRegister registerUi, String str) {
		registerUi.username = str;
		return str;
	}

	public static String getPassword(UiRegister registerUi) {
		return registerUi.password;
	}

	public static String setPassword(UiRegister registerUi, String str) {
		registerUi.password = str;
		return str;
	}

	public static Button getRegButton(UiRegister registerUi) {
		return registerUi.regButton;
	}

	public static ImageButton getUsernameClear(UiRegister registerUi) {
		return registerUi.usernameClear;
	}

	public static ImageButton getPwdClear(UiRegister registerUi) {
		return registerUi.pwdClear;
	}

	/**
	 * Holds the last name checked with the server, or "" before any check.
	 */
	public static String getCheckedUsername(UiRegister registerUi) {
		return registerUi.checkedUsername;
	}

	public static String setCheckedUsername(UiRegister registerUi, String str) {
		registerUi.checkedUsername = str;
		return str;
	}
}
