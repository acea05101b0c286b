/*
 * Forwards a click to whatever listener the bar holds at click time, read through
 * ProcessBarExt.getListener. While no listener is set, a click does nothing.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.ProcessBarExt;

/**
 * The bar's retry button: reports event 1 (retry) with the bar to the bar's listener.
 */
public final class RetryClickListener implements View.OnClickListener {
	final ProcessBarExt bar;

	public RetryClickListener(ProcessBarExt bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View view) {
		EventCallback listener = ProcessBarExt.getListener(bar);
		if (listener != null)
			listener.onEvent(1, bar);
	}
}
