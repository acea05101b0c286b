/*
 * A mutable holder: which fields carry meaning depends on the constructor used and on the code
 * that reads it.
 */
package unnamed;

import android.content.Intent;

/**
 * The carrier of a two-pass task run by {@link Presenter}: the first pass runs off the UI thread
 * and hands a result to {@link Presenter#setResult}; the second pass gets it on the UI thread.
 * It also carries an activity result or a key event to a {@link ResultCallback}.
 */
public final class ActivityResult {
	/** false on the background pass, true on the result pass (UI thread). */
	public boolean onUiThread = false;
	/** Main payload; a Boolean outcome for server calls. */
	public Object data;
	/** Second payload. */
	public Object extra;
	/** Third payload. */
	public Object content;
	/** Text to show. */
	public Object message;
	/** Outcome of a server call; set by the Boolean constructor, never null then. */
	public Boolean success;
	/** A number that goes with the payload (item index, token, server code). */
	public Integer code;
	/** The server's error code. */
	public Object errorCode;
	/** The request code of an activity result. */
	public Integer requestCode;
	/** The result code of an activity result. */
	public Integer resultCode;
	/**
	 * Package-private, so only classes in this package can attach the presenter that getTask
	 * returns.
	 */
	Presenter task;

	/** A result whose outcome (data and success) starts as the given flag. */
	public ActivityResult(Boolean outcome) {
		// Chosen only for a Boolean-typed argument. A Boolean held in an Object variable goes to
		// the Object constructor, and success then stays null.
		this.data = outcome;
		this.success = outcome;
	}

	public ActivityResult(Object data) {
		this.data = data;
	}

	public ActivityResult(Object data, Object extra) {
		this.data = data;
		this.extra = extra;
	}

	/** An item with its index, e.g. a grid menu item. */
	public ActivityResult(int code, Object data) {
		// Chosen for an int argument; a boxed Integer selects the (Object, Object) constructor
		// instead, leaving code null.
		this.code = Integer.valueOf(code);
		this.data = data;
	}

	/** An activity result: the Intent, its request code and its result code. */
	public ActivityResult(Intent data, Integer requestCode, Integer resultCode) {
		this.data = data;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
	}

	/** The presenter that runs this task; the background pass hands its result to it. */
	public Presenter getTask() {
		return this.task;
	}
}
