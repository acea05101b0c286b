/*
 * A popup for system tips. The constructor inflates a layout with a title, a body, an OK button
 * and an image used as a cancel button, and exposes them as public fields. The shown flag is set
 * in show and cleared in cancel. The OK and cancel listener classes report to the
 * SystemTipCallback and then call cancel.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.packet.R;

/**
 * System tip dialog, show global message in popup dialog style. Callback will
 * be invoked after user's action.
 * 
 */
public final class SystemTipDialog extends BaseDialog {

	public SystemTipData data = null;

	public TextView titleView = null;
	public TextView bodyView = null;
	public Button okButton = null;
	public ImageView cancelButton = null;
	RelativeLayout contentLayout = null;

	public Context context = null;
	boolean shown = false;

	public SystemTipCallback listener = null;

	public SystemTipDialog(Context context) {
		super(context);
		this.context = context;

		if (contentLayout == null) {
			// Without a context nothing is inflated, and the view fields stay null.
			if (context != null) {

				contentLayout = (RelativeLayout) LayoutInflater.from(context)
						.inflate(R.layout.widgetview_dialogs_systemtip, null);

				titleView = (TextView) contentLayout
						.findViewById(R.id.widgetview_dialogs_systemtip_title);
				bodyView = (TextView) contentLayout
						.findViewById(R.id.widgetview_dialogs_systemtip_body);
				okButton = (Button) contentLayout
						.findViewById(R.id.widgetview_dialogs_systemtip_ok);
				cancelButton = (ImageView) contentLayout
						.findViewById(R.id.widgetview_dialogs_systemtip_cancel);

			}
		}

		// Touching outside does not close the tip.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public final void cancel() {
		shown = false;
		super.cancel();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On screens wider than 1024 px, the content width is fixed at 1024. Otherwise the content
		// keeps the size its layout gives it.
		if (DisplayUtil.screenWidth > 1024) {
			super.setContentView(contentLayout, new ViewGroup.LayoutParams(1024,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			super.setContentView(contentLayout);
		}

	}

	@Override
	public final void setTitle(int titleId) {
		// Needs titleView, which exists only when a context was given to the constructor.
		this.titleView.setText(titleId);
	}

	@Override
	public final void setTitle(CharSequence titleId) {
		this.titleView.setText(titleId);
	}

	@Override
	public final void show() {
		// shown is set before showing, so it stays true even if super.show throws. The exception
		// is logged and swallowed.
		shown = true;
		try {
			super.show();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

}
