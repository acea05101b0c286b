/*
 * Generic host activity that builds its screen from the "ViewType" intent extra.
 * ActivityRouter.buildView returns a controller, and when that controller is an EntityView its
 * root view becomes the content and its views are set up. On teardown the controller is released,
 * the finish listener receives the closing event at most once across finish and onDestroy, and
 * dialogs are released.
 */
package com.evsafen.voip.appUi.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import unnamed.ActivityRouter;
import unnamed.EntityView;
import unnamed.ErrorLogger;
import unnamed.EventCallback;
import unnamed.ViewType;

public class EntityActivity extends BaseActivity
{
	private boolean finishNotified = false;
	private EventCallback finishListener = null;
	public Object viewController = null;
	public ViewType viewType = ViewType.NONE;

	public void finish()
	{
		try
		{
			// -888 tells the listener that the activity is closing
			if (this.finishListener != null)
				this.finishListener.onEvent(-888, null);
			// Set even when there is no listener, so onDestroy does not send the event a second
			// time.
			this.finishNotified = true;

		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
		super.finish();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		try
		{
			// Exceptions from the base handling, including the screen size recalculation, are
			// logged rather than thrown.
			super.onConfigurationChanged(newConfig);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}

	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.initialize(savedInstanceState, false);

		// getStringExtra returns null when the extra is absent, and fromName maps that string to a
		// ViewType.
		this.viewType = ViewType.fromName(getIntent().getStringExtra("ViewType"));
		this.viewController = ActivityRouter.buildView(this.viewType, this);

		try
		{
			if ((this.viewController != null) && ((this.viewController instanceof EntityView)))
			{
				setContentView(((EntityView) this.viewController).getRootView());
				((EntityView) this.viewController).initViews();
			}

		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	protected void onDestroy()
	{
		try
		{

			// release() is each controller's clean-up step: it unregisters what the view registered.
			if ((this.viewController != null) && ((this.viewController instanceof EntityView)))
			{
				((EntityView) this.viewController).release();
			}

			try
			{
				if ((!this.finishNotified) && (this.finishListener != null))
					this.finishListener.onEvent(-888, null);
				// super.onDestroy calls releaseDialogs again, but the destroyed flag makes that
				// second call return at once.
				releaseDialogs();
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
		super.onDestroy();
		// Requests a garbage collection after the controller and dialogs have been released.
		System.gc();
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onRestart()
	{
		super.onRestart();
	}

	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Puts the list background on the window and ignores null views; non-null views go through
	 * BaseActivity.setContentView, which may also apply BackBoundHelper.
	 */
	public void setContentView(View view)
	{
		SetActivityBackBound(null);
		if (view != null)
			super.setContentView(view);
	}
}
