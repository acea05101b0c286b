/*
 * Runs the login screen, which has a loading layout and a login form whose visibility is switched
 * by setViewState. onCreate reads the "error" extra. In error mode it builds the form at once from
 * ProfileStore.loadProfile(); otherwise it hands off to LoginInitThread. State is shared through
 * the static SessionState.userName and userPassword and the static instance field, which
 * UiRegister uses to post results to handler. Helper classes such as listeners, threads and the
 * handler reach the private fields only through the static accessors at the end of the class.
 */
package com.evsafen.voip.appUi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;

import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.BaseLoginTask;
import unnamed.ButtonLayoutMode;
import unnamed.ConfirmDialogCallback;
import unnamed.ErrorLogger;
import unnamed.LoginClickListener;
import unnamed.LoginEventCallback;
import unnamed.LoginHelper;
import unnamed.LoginInitThread;
import unnamed.LoginResultCallback;
import unnamed.LoginStartTask;
import unnamed.LoginThread;
import unnamed.LoginUiHandler;
import unnamed.MainMenuHelper;
import unnamed.LoginUsernameFocusListener;
import unnamed.LoginUsernameTextWatcher;
import unnamed.ProfileStore;
import unnamed.EventCallback;
import unnamed.SessionState;
import unnamed.StringUtils;
import unnamed.UiStateManager;
import unnamed.UpdateDialogListener;
import unnamed.UserProfile;
import unnamed.LoginPasswordFocusListener;
import unnamed.LoginPasswordTextWatcher;

public class UiLogin extends BaseActivity {
	private EditText usernameEdit;
	private EditText pwdEdit;
	private ImageButton usernameDelete;
	private ImageButton pwdDelete;
	private CheckBox readInfoCheckBox;
	private SharedPreferences prefs = null;
	private LinearLayout mainLayout, loadLayout;
	/**
	 * Set only through markKilled and read through isKilled; this class never resets it to false.
	 */
	private boolean killed = false;
	/**
	 * Set only through markInitialized and read through isInitialized; this class never clears it.
	 */
	private boolean initialized;

	public long timestamp = 0;

	public UserProfile userInfo = null;
	private TextView lockTextView;
	TextView regReadLink, regReadLink2;
	ImageView channelIcon, channelIconLong;
	public String savedText;
	public boolean errorMode = false;
	/**
	 * setViewState only ever stores 0 or 2 here, which onRestart replays.
	 */
	int currentState = 0;
	/**
	 * One listener instance serves every clickable view wired in initViews, so it must tell the
	 * views apart itself.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);
	/**
	 * Created lazily in error-mode onCreate if still null.
	 */
	public ProfileStore loginHelper;
	EventCallback loginCallback = new LoginEventCallback(this);
	private Button gotoLoginButton, regButton;
	private String usernameText, passwordText;
	/**
	 * Set in onCreate and cleared in both finish and onDestroy; UiRegister reads it to post its
	 * result to handler.
	 */
	public static UiLogin instance = null;
	public Boolean pendingFlag = false;
	/**
	 * Receives message 10 from UiRegister, whose obj is the String[] result or null.
	 */
	public Handler handler = new LoginUiHandler(this);
	public ConfirmDialogCallback serviceCallback = new UpdateDialogListener(this);

	// state 0 hides everything, 1 shows the loading layout, anything else shows the login form
	private void setViewState(int state, int focus) {
		// Any state other than 0 leaves currentState at 2, so a later
		// setViewState(currentState, ...) reopens the login form, not the loading layout.
		try {
			if (state == 0) {
				this.currentState = 0;
				this.loadLayout.setVisibility(View.GONE);
				hideChannelIcons();
				this.mainLayout.setVisibility(View.GONE);
			} else if (state == 1) {
				this.currentState = 2;
				hideChannelIcons();
				this.mainLayout.setVisibility(View.GONE);
				this.loadLayout.setVisibility(View.VISIBLE);
			} else {
				this.currentState = 2;
				this.loadLayout.setVisibility(View.GONE);
				hideChannelIcons();
				this.mainLayout.setVisibility(View.VISIBLE);
				// Only focus 0 moves focus to the username field and toggles the soft keyboard.
				// Callers passing 1 leave focus and keyboard as they are.
				if (focus == 0) {
					this.usernameEdit.requestFocus();
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoSetBackBound = false;
		setContentView(R.layout.ui_view_login);
		// Published before any views are found, so code holding instance may reach the activity
		// before initViews has run.
		instance = this;
		// Only the loading layout is found here; mainLayout and the form views stay null until
		// initViews runs.
		this.loadLayout = (LinearLayout) findViewById(R.id.view_user_login_load);
		SetActivityBackBound(null);
		hideChannelIcons();
		// A missing extra reads as 0, which gives normal mode: 2 sets error mode and shows the
		// kill tip, 1 sets error mode silently, and any other value clears it.
		int errorHint = getIntent().getIntExtra("error", 0);
		if (errorHint == 2) {
			this.errorMode = true;
			showKillTip();
		} else if (errorHint == 1) {
			this.errorMode = true;
		} else {
			this.errorMode = false;
		}
		// Error mode builds the form synchronously and returns, so LoginInitThread is not started
		// on this path.
		if (this.errorMode) {
			if (this.loginHelper == null) {
				this.loginHelper = new ProfileStore();
			}
			initViews(ProfileStore.loadProfile());
			return;
		}
		new LoginInitThread(this).start();
	}



	/**
	 * In error mode other screens are finished first; loginCallback is registered with LoginHelper
	 * before LoginThread starts, so it is in place for any events the thread raises.
	 */
	public final void startLogin() {
		if (this.errorMode) {
			UiStateManager.ensureInitialized();
			UiStateManager.finishScreens(true);
		}
		LoginHelper.init(this.loginCallback);
		new LoginThread(this).start();
	}

	/**
	 * The userProfile parameter is read only in the error-mode branch, as the fallback when the
	 * session name is empty; reloadForm passes null here.
	 */
	private void initViews(UserProfile userProfile) {
		MainMenuHelper.addMainMenuItems(getBottomDialog());
		this.regButton = (Button) findViewById(R.id.view_user_login_button_reg);
		this.mainLayout = (LinearLayout) findViewById(R.id.view_user_login_main_layout);
		this.usernameDelete = (ImageButton) findViewById(R.id.view_user_login_username_delete);
		this.usernameDelete.setVisibility(View.GONE);
		this.pwdDelete = (ImageButton) findViewById(R.id.view_user_login_pwd_delete);
		this.pwdDelete.setVisibility(View.GONE);
		this.pwdEdit = (EditText) findViewById(R.id.view_user_login_pwd);
		this.usernameEdit = (EditText) findViewById(R.id.view_user_login_username);
		this.lockTextView = (TextView) findViewById(R.id.view_user_login_lock_text);
		this.gotoLoginButton = (Button) findViewById(R.id.view_user_login_goto_login);
		this.readInfoCheckBox = (CheckBox) findViewById(R.id.reg_read_info);
		this.regReadLink = (TextView) findViewById(R.id.reg_read_link);
		this.regReadLink2 = (TextView) findViewById(R.id.reg_read_link2);
		// The session name is set first; in normal mode a non-null userInfo.account then
		// overwrites it.
		if (SessionState.userName != null && !SessionState.userName.equals("")) {
			this.usernameEdit.setText(SessionState.userName);
		}
		findViewById(R.id.view_user_login_help).setOnClickListener(this.clickListener);
		this.usernameDelete.setOnClickListener(this.clickListener);
		this.pwdDelete.setOnClickListener(this.clickListener);
		this.lockTextView.setOnClickListener(this.clickListener);
		this.regButton.setOnClickListener(this.clickListener);
		this.gotoLoginButton.setOnClickListener(this.clickListener);
		this.regReadLink.setOnClickListener(this.clickListener);
		this.regReadLink2.setOnClickListener(this.clickListener);
		this.pwdEdit.addTextChangedListener(new LoginPasswordTextWatcher(this));
		this.pwdEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		this.usernameEdit.addTextChangedListener(new LoginUsernameTextWatcher(this));
		this.usernameEdit.setOnFocusChangeListener(new LoginUsernameFocusListener(this));
		// Normal mode prefills from userInfo. Error mode prefers the session name and puts
		// SessionState.userPassword into the password field, then falls back to the stored profile.
		// A null profile leaves the fields as found.
		if (!this.errorMode) {
			if (this.userInfo != null) {
				if (!(this.usernameEdit == null || this.userInfo.account == null)) {
					this.usernameEdit.setText(this.userInfo.account);
				}
				if (!(this.pwdEdit == null || this.userInfo.password == null)) {
					this.pwdEdit.setText(this.userInfo.password);
				}
			}
			// Both branches pass focus 1, so building the form never moves focus or toggles the
			// keyboard.
			setViewState(2, 1);
		} else {
			if (SessionState.userName != null && !SessionState.userName.equals("")) {
				if (this.usernameEdit != null) {
					this.usernameEdit.setText(SessionState.userName);
				}
				if (this.pwdEdit != null) {
					this.pwdEdit.setText(SessionState.userPassword);
				}
			} else if (userProfile != null) {
				if (this.usernameEdit != null) {
					this.usernameEdit.setText(userProfile.account);
				}
				if (this.pwdEdit != null) {
					this.pwdEdit.setText(userProfile.password);
				}
			}
			setViewState(2, 1);
		}
		// The delete buttons are hidden again after the prefill, so the form opens with both
		// hidden whatever the text watchers did during setText.
		this.pwdDelete.setVisibility(View.GONE);
		this.usernameDelete.setVisibility(View.GONE);
	}



	/**
	 * Finds each icon on first use only, so it works from onCreate before initViews has bound the
	 * other views.
	 */
	private void hideChannelIcons() {
		if (this.channelIcon == null) {
			this.channelIcon = (ImageView) findViewById(R.id.view_user_login_channel_ico);
		}
		if (this.channelIconLong == null) {
			this.channelIconLong = (ImageView) findViewById(R.id.view_user_login_channel_ico_long);
		}
		SessionState.getProductId();
		this.channelIcon.setVisibility(View.GONE);
		this.channelIconLong.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Decodes "error" the same way as onCreate but rebuilds no views; the new errorMode only
		// affects later calls such as startLogin or initViews.
		int errorHint = intent.getIntExtra("error", 0);
		if (errorHint == 2) {
			this.errorMode = true;
			showKillTip();
		} else if (errorHint == 1) {
			this.errorMode = true;
		} else {
			this.errorMode = false;
		}
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back launches home instead of closing, so the login screen stays beneath; Menu toggles
		// the bottom dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenuHelper.launchHome();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			getBottomDialog().toggleVisible(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onRestart() {
		// Reopens the stored state when the session lacks a usable login, meaning the name is null
		// or shorter than 6 characters, or the password is null or empty. For example, a name of
		// "abc" (3 characters) reopens it; with currentState 2 the form shows and the username
		// field takes focus.
		if (this.usernameEdit != null && (SessionState.userName == null || SessionState.userName.length() < 6 || SessionState.userPassword == null || SessionState.userPassword.length() <= 0)) {
			setViewState(this.currentState, 0);
		}
		// The login button is re-enabled on every restart, whichever branch ran above.
		if (this.gotoLoginButton != null) {
			this.gotoLoginButton.setEnabled(true);
		}
		super.onRestart();
	}

	private void showKillTip() {
		getActionSheet().setMessageRes(R.string.user_login_kill_tip);
		getActionSheet().setButtons(ButtonLayoutMode.OK_ONLY, null);
		getActionSheet().show();
	}

	/**
	 * The changed-user check must use the session name before it is overwritten below. Example:
	 * session "alice" and typed "bob" give zuserchanged true, so param becomes Boolean false.
	 */
	public final void prepareLogin() {
		if (this.gotoLoginButton != null) {
			this.gotoLoginButton.setEnabled(true);
		}
		boolean zuserchanged = false;
		if (StringUtils.isEmpty(SessionState.userName) || (!StringUtils.isEmpty(SessionState.userName) && !SessionState.userName.equals(this.usernameText))) {
			zuserchanged = true;
		}
		// userInfo is kept if it is null or its non-empty account equals LoginHelper's account;
		// otherwise it is dropped as belonging to another user.
		if (!(this.userInfo == null || (!StringUtils.isEmpty(this.userInfo.account) && LoginHelper.getInstance().account.equals(this.userInfo.account)))) {
			this.userInfo = null;
		}
		// The session now takes LoginHelper's credentials, replacing whatever the form or an
		// earlier login left there.
		SessionState.userName = LoginHelper.getInstance().account;
		SessionState.userPassword = LoginHelper.getInstance().password;
		BaseLoginTask task = new LoginStartTask(this);
		task.accountChanged = zuserchanged;
		// param always carries the inverse of accountChanged.
		task.param = Boolean.valueOf(!zuserchanged);
		task.start();
	}

	/**
	 * These static accessors expose private fields to the helper classes; each setter returns the
	 * value it stores.
	 */
	public static EditText getPwdEdit(UiLogin loginUi) {
		return loginUi.pwdEdit;
	}

	public static ImageButton getUsernameDelete(UiLogin loginUi) {
		return loginUi.usernameDelete;
	}

	public static EditText getUsernameEdit(UiLogin loginUi) {
		return loginUi.usernameEdit;
	}

	public static CheckBox getReadInfoCheckBox(UiLogin loginUi) {
		return loginUi.readInfoCheckBox;
	}

	public static String setUsername(UiLogin loginUi, String str) {
		loginUi.usernameText = str;
		return str;
	}

	public static String getUsername(UiLogin loginUi) {
		return loginUi.usernameText;
	}

	public static String setPassword(UiLogin loginUi, String str) {
		loginUi.passwordText = str;
		return str;
	}

	public static Button getGotoLoginButton(UiLogin loginUi) {
		return loginUi.gotoLoginButton;
	}

	public static ImageButton getPwdDelete(UiLogin loginUi) {
		return loginUi.pwdDelete;
	}

	public static String getPassword(UiLogin loginUi) {
		return loginUi.passwordText;
	}

	/**
	 * Focus 0 has no effect in state 1, since setViewState reads focus only when showing the form.
	 */
	public static void showLoadingState(UiLogin loginUi) {
		loginUi.setViewState(1, 0);
	}

	public static boolean isKilled(UiLogin loginUi) {
		return loginUi.killed;
	}

	/**
	 * Passing null means error mode with an empty session name leaves the fields unfilled.
	 */
	public static void reloadForm(UiLogin loginUi) {
		loginUi.initViews(null);
	}

	public static void requestLogin(UiLogin loginUi) {
		// Opens the settings dialog in mode 1, with LoginResultCallback receiving its outcome.
		AppUtils.showSettingsDialog(loginUi, new LoginResultCallback(loginUi), 1);
	}

	public static void showLoginForm(UiLogin loginUi) {
		loginUi.setViewState(2, 1);
	}

	public static boolean isInitialized(UiLogin loginUi) {
		return loginUi.initialized;
	}

	public static boolean markInitialized(UiLogin loginUi) {
		loginUi.initialized = true;
		return true;
	}

	public static boolean markKilled(UiLogin loginUi) {
		loginUi.killed = true;
		return true;
	}

	/**
	 * Broadcasts to BRExt.voipServiceAction with the "nofince" and "check" extras, then refreshes
	 * AppGlobals.mainTab, which must be non-null by then.
	 */
	public static void openMainTab(UiLogin loginUi) {
		Intent intent = new Intent(BRExt.voipServiceAction);
		intent.putExtra("nofince", 5007);
		intent.putExtra("check", true);
		BRExt.sendBroadcastSafely(loginUi, intent);
		AppGlobals.mainTab.refresh(true, true);
	}
}
