/*
 * Inflates the system tip layout and exposes its views as public fields for the caller to fill.
 * Its show and cancel keep MainTabUI.promoActive in step with whether the dialog is up.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.MainTabUI;

/**
 * The server's promo over the main tabs: a coloured title, a description and an action button,
 * with a close mark. While it shows, the main tab's promoActive is set.
 */
public final class PromoDialog extends BaseDialog {

	public PromoInfo data = null;
	public TextView titleView;
	public TextView describeView;
	public Button okButton;
	public ImageView closeButton;
	public PromoCallback callback = null;
	public Context activity;

	public PromoDialog(Context context) {
		super(context);
		activity = context;
		View content = LayoutInflater.from(context).inflate(R.layout.widgetview_dialogs_systemtip, null);
		titleView = (TextView) content.findViewById(R.id.widgetview_dialogs_systemtip_title);
		describeView = (TextView) content.findViewById(R.id.widgetview_dialogs_systemtip_body);
		okButton = (Button) content.findViewById(R.id.widgetview_dialogs_systemtip_ok);
		closeButton = (ImageView) content.findViewById(R.id.widgetview_dialogs_systemtip_cancel);
		setContentView(content);
		// Touching outside never closes it; setCloseEnabled decides whether Back does.
		setCanceledOnTouchOutside(false);
	}

	/** With false, only the dialog's own buttons close it (not Back), so the callback always runs. */
	public final void setCloseEnabled(boolean enabled) {
		setCancelable(enabled);
	}

	/** Fits the window to the screen less a margin, 1024 px at most. */
	public final void adjustLayout() {
		// Example: on a 1080 px wide screen where 32 scales to 64 px, the width is min(1016, 1024)
		// = 1016.
		int width = Math.min(DisplayUtil.screenWidth - DisplayUtil.scalePx(32), 1024);
		if (width > 0)
			window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public final void show() {
		// The flag is set before showing, so it is already true while the dialog appears; if show
		// throws, it is cleared again and the error is logged.
		setActive(true);
		try {
			super.show();
		} catch (Exception e) {
			setActive(false);
			ErrorLogger.logError(e);
		}
	}

	@Override
	public final void cancel() {
		setActive(false);
		super.cancel();
	}

	final void setActive(boolean active) {
		// Only a MainTabUI context carries the flag; any other context leaves nothing to update.
		if (activity instanceof MainTabUI)
			((MainTabUI) activity).promoActive = active;
	}
}
