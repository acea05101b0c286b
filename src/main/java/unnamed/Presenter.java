/*
 * Links itself into the task so the background callback can reach it. That callback must call
 * setResult before complete, because complete reads result at once and otherwise hands the task
 * object itself to the UI pass.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a two-pass task: the background callback runs off the UI thread with the task; when it
 * calls {@link #complete()}, the UI callback runs on the UI thread with the result it handed to
 * {@link #setResult} (or the task itself).
 */
public final class Presenter {
	/** The caller's load mode (3 full load, 4 local reload). */
	public int mode;
	ResultCallback background;
	ResultCallback ui;
	ActivityResult task;
	ActivityResult result;

	/** Sets the task (its arguments) that the background pass gets. */
	public void setTask(ActivityResult task) {
		this.task = task;
	}

	public void setCallbacks(ResultCallback background, ResultCallback ui) {
		this.background = background;
		this.ui = ui;
	}

	/** One callback for both passes; it tells them apart by {@link ActivityResult#onUiThread}. */
	public void setCallback(ResultCallback callback) {
		setCallbacks(callback, callback);
	}

	/** Starts the background pass on a new thread. */
	public void start() {
		// Without a task, the background pass gets an empty ActivityResult, so callbacks never
		// receive null.
		if (this.task == null)
			this.task = new ActivityResult((Object) null);
		this.task.task = this;
		this.task.onUiThread = false;
		// Each start spawns a new thread; with no background callback the run does nothing, and
		// the UI pass never runs, since only complete posts it.
		new Thread("Presenter") {
			@Override
			public void run() {
				if (Presenter.this.background != null)
					Presenter.this.background.onResult(Presenter.this.task);
			}
		}.start();
	}

	/** Called by the background pass: the result that the UI pass gets. */
	public void setResult(ActivityResult result) {
		this.result = result;
	}

	/** Called by the background pass when it is done: runs the UI pass on the UI thread. */
	public void complete() {
		final ActivityResult r = this.result != null ? this.result : this.task;
		r.task = this;
		r.onUiThread = true;
		// Posting to a handler on the main looper lets complete be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Presenter.this.ui != null)
					Presenter.this.ui.onResult(r);
			}
		});
	}
}
