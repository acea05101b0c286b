/*
 * Base activity that tracks lifecycle state, lazily creates dialogs, routes key and
 * activity-result callbacks, and registers itself in the shared UiStateManager.instance table.
 * Subclasses start through initialize, which sets up the window, screen size and registration.
 * Both finish and onDestroy remove the activity from UiStateManager and release its dialogs. The
 * destroyed flag makes releaseDialogs do its work at most once. Each dialog getter caches its
 * instance until releaseDialogs clears it, and the pause and resume callbacks also notify the
 * Umeng analytics agent.
 */
package com.evsafen.voip.appUi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.tordano.packet.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.ActivityResult;
import unnamed.BackBoundHelper;
import unnamed.ConfirmDialog;
import unnamed.ContactIndex;
import unnamed.DisplayUtil;
import unnamed.ErrorLogger;
import unnamed.GridMenuDialog;
import unnamed.ToastDialog;
import unnamed.LifecycleState;
import unnamed.PopupDialog;
import unnamed.ResultCallback;
import unnamed.UiStateManager;

public class BaseActivity extends Activity
{
	/**
	 * Read by the setContentView overrides and passed to BackBoundHelper.apply; initialize sets it
	 * from its enableBackBound argument.
	 */
	public Boolean backBoundEnabled = false;
	ToastDialog progressDialog = null;
	ConfirmDialog actionSheet = null;
	PopupDialog popupDialog = null;
	GridMenuDialog bottomDialog = null;
	ActionSheetDialog alertDialog = null;
	/**
	 * Each lifecycle callback updates it (CREATED, RESUMED, PAUSED, STOPPED, DESTROYED), so other
	 * code can check the activity's stage.
	 */
	public int lifecycleState = LifecycleState.CREATED;
	/**
	 * When set, onActivityResult wraps the data, request code and result code in an ActivityResult
	 * and passes it here before the platform handling runs.
	 */
	public ResultCallback activityResultHandler = null;
	private ResultCallback keyHandler = null;
	private int[] handledKeyCodes = null;
	public boolean autoSetBackBound = true;
	/**
	 * Becomes true once releaseDialogs has run; later calls to releaseDialogs then return without
	 * doing anything.
	 */
	private boolean destroyed = false;

	/**
	 * Shared end of finish and finishQuietly: marks the activity DESTROYED, optionally releases
	 * dialogs, then calls Activity.finish directly so that overrides of finish are not entered
	 * again.
	 */
	private void finishInternal(boolean keepDialogs)
	{
		this.lifecycleState = LifecycleState.DESTROYED;
		if (!keepDialogs)
			releaseDialogs();

		super.finish();
	}

	/**
	 * A null view puts the list background on the whole window; otherwise only the given view gets
	 * it.
	 */
	public void SetActivityBackBound(View view)
	{
		if (view == null)
		{
			getWindow().setBackgroundDrawableResource(R.drawable.activity_list_bg);
			return;
		}
		else
		{
			view.setBackgroundResource(R.drawable.activity_list_bg);
			return;
		}

	}

	public final ConfirmDialog getActionSheet()
	{
		if (this.actionSheet == null)
			this.actionSheet = new ConfirmDialog(this);

		return this.actionSheet;
	}

	/**
	 * Reuses the cached dialog unless its cancelable flag differs from the request; in that case
	 * the old dialog is released and a new one is built with the requested flag.
	 */
	public final ToastDialog getProgressDialog(Boolean cancelable)
	{
		if (this.progressDialog == null)
		{
			this.progressDialog = new ToastDialog(this, cancelable);
			return this.progressDialog;
		}
		else if (this.progressDialog.cancelable != cancelable)
		{
			this.progressDialog.release();
			this.progressDialog = new ToastDialog(this, cancelable);
		}
		return this.progressDialog;
	}

	/**
	 * Subclasses call this from onCreate in place of super.onCreate. requestWindowFeature
	 * (FEATURE_NO_TITLE) must run before super.onCreate and before any setContentView, or the
	 * platform throws.
	 */
	public final void initialize(Bundle savedInstanceState, boolean enableBackBound)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		backBoundEnabled = enableBackBound;
		DisplayUtil.ensureScreenSize();
		this.lifecycleState = LifecycleState.CREATED;
		UiStateManager.ensureInitialized();
		// Creates the shared table on first use, then records this activity keyed by its hashCode
		// until finish or onDestroy removes it.
		if (UiStateManager.instance == null)
			UiStateManager.instance = new ContactIndex();

		if (this != null)
			UiStateManager.instance.put(Integer.valueOf(hashCode()), this);
	}

	/**
	 * By default only KEYCODE_BACK is routed to the handler.
	 */
	public final void setKeyHandler(ResultCallback handler)
	{
		setKeyHandler(handler, new int[]
		{ KeyEvent.KEYCODE_BACK });
	}

	/**
	 * Only key codes in keyCodes reach the handler; a null or empty array sends every key to the
	 * default handling.
	 */
	public final void setKeyHandler(ResultCallback handler, int[] keyCodes)
	{
		this.keyHandler = handler;
		this.handledKeyCodes = keyCodes;
	}

	public final PopupDialog getPopupDialog()
	{
		if (this.popupDialog == null)
			this.popupDialog = new PopupDialog(this);

		return this.popupDialog;
	}

	public final GridMenuDialog getBottomDialog()
	{
		if (this.bottomDialog == null)
		{
			this.bottomDialog = new GridMenuDialog(this);
		}
		return this.bottomDialog;
	}

	/**
	 * Finishes without releasing dialogs and without removing the activity from UiStateManager;
	 * onDestroy still does both later.
	 */
	public final void finishQuietly()
	{
		finishInternal(true);
	}

	public final void releaseDialogs()
	{
		if (this.destroyed)
			return;

		if (this.progressDialog != null)
		{
			this.progressDialog.release();
			this.progressDialog = null;
		}
		if (this.actionSheet != null)
		{
			this.actionSheet.dismiss();
			this.actionSheet = null;
		}
		if (this.popupDialog != null)
		{
			this.popupDialog.dismiss();
			this.popupDialog = null;
		}
		if (this.bottomDialog != null)
		{
			this.bottomDialog.dismiss();
			// Clears the grid menu's items before the reference is dropped.
			this.bottomDialog.setItems((List) null);
			this.bottomDialog = null;
		}
		if (this.alertDialog != null)
		{
			this.alertDialog.dismiss();
			this.alertDialog = null;
		}
		this.activityResultHandler = null;
		this.keyHandler = null;
		this.destroyed = true;
	}

	/**
	 * Removes the activity from UiStateManager first, then releases its dialogs and callbacks and
	 * finishes.
	 */
	public void finish()
	{
		UiStateManager.ensureInitialized();
		UiStateManager.removeActivity(this);
		finishInternal(false);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (this.activityResultHandler != null)
			this.activityResultHandler.onResult(new ActivityResult(data, Integer.valueOf(requestCode),
					Integer.valueOf(resultCode)));
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Recomputes the screen size for the new configuration.
		DisplayUtil.initScreenSize(this);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		initialize(savedInstanceState, false);
	}

	protected void onDestroy()
	{
		// If finish already released the dialogs, the destroyed flag turns this call into a no-op.
		// Removal from UiStateManager is repeated here, so an activity the system destroys without
		// finish is also dropped.
		releaseDialogs();
		this.lifecycleState = LifecycleState.DESTROYED;
		UiStateManager.ensureInitialized();
		UiStateManager.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * A null event returns false without calling super. When a key handler is set and the key is
	 * in handledKeyCodes, the key is consumed (true) and passed on as an ActivityResult of key
	 * code and event. Other keys get the platform result, and any exception is logged and turns
	 * the result into false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (event != null)
		{
			result = true;
			try
			{
				boolean handled = false;
				if ((this.keyHandler != null) && (this.handledKeyCodes != null)
						&& (this.handledKeyCodes.length > 0))
				{
					int[] keyCodes = this.handledKeyCodes;
					int count = keyCodes.length;
					for (int k = 0; k < count; k++)
					{
						if (keyCodes[k] == keyCode)
						{
							handled = true;
							break;
						}
					}
				}
				// registered keys go to the key handler instead of the default handling
				if (handled)
				{
					this.keyHandler.onResult(new ActivityResult(
							Integer.valueOf(keyCode), event));
				}
				else
				{
					result = super.onKeyDown(keyCode, event);
				}
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
				result = false;
			}
		}
		return result;
	}

	protected void onPause()
	{
		this.lifecycleState = LifecycleState.PAUSED;
		// The progress dialog is released on each pause, while the field keeps its reference.
		if (this.progressDialog != null)
			this.progressDialog.release();

		super.onPause();

		try
		{
			// Analytics exceptions are swallowed so they cannot break the lifecycle callback.
			MobclickAgent.onPause(this);
		}
		catch (Exception e)
		{
		}
	}

	protected void onResume()
	{
		this.lifecycleState = LifecycleState.RESUMED;
		super.onResume();

		try
		{
			MobclickAgent.onResume(this);
		}
		catch (Exception e)
		{
		}
	}

	protected void onStop()
	{
		this.lifecycleState = LifecycleState.STOPPED;
		super.onStop();
	}

	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// When autoSetBackBound is true, BackBoundHelper runs after each content change, with
		// backBoundEnabled passed for both flags.
		if (this.autoSetBackBound)
			BackBoundHelper.apply(this, backBoundEnabled, backBoundEnabled);
	}

	public void setContentView(View view)
	{
		super.setContentView(view);
		if (this.autoSetBackBound)
			BackBoundHelper.apply(this, backBoundEnabled, backBoundEnabled);
	}
}
