/*
 * A Dialog subclass whose constructor does all the window setup, so subclasses only need to set
 * their content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: no title bar, a transparent window so the content draws its own
 * background, and one slot for the data the dialog's callback reads back (setTarget/getTarget).
 */
public class BaseDialog extends Dialog {

	public Context ownerContext = null;
	public Window window = null;
	/** Whether the title row shows its icon. */
	public boolean showTitleIcon = true;
	/**
	 * Stays null until setTarget is called; only setTarget writes it, so it holds whatever the
	 * caller last stored.
	 */
	Object target = null;

	public BaseDialog(Context context) {
		this(context, (byte) 0);
	}

	/**
	 * The same as BaseDialog(Context); the byte only tells the two call forms apart.
	 */
	public BaseDialog(Context context, byte form) {
		super(context);
		ownerContext = context;
		// requestWindowFeature must run before any content is set, which is why it sits in the
		// constructor ahead of everything else.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window is cached once so that setWindowAttributes and subclasses can change it later
		// without calling getWindow again.
		window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Replaces the window's whole layout params, for example to change size or gravity after the
	 * dialog is built.
	 */
	public final void setWindowAttributes(WindowManager.LayoutParams lp) {
		window.setAttributes(lp);
	}

	public final Context getOwnerContext() {
		return ownerContext;
	}

	/** Keeps a value for the dialog's callback, which reads it with getTarget. */
	public final void setTarget(Object target) {
		this.target = target;
	}

	public final Object getTarget() {
		return target;
	}
}
