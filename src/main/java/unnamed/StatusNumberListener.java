/*
 * Adapts events from the show-number switch into an ActionSheetCallback call with action id 11.
 * The dialog is cast to SettingsMenuDialog and the view to Call_ShowNumberStatus. The event is
 * dropped if the dialog or the callback is null.
 */
package unnamed;

import com.evsafen.voip.widget.Call_ShowNumberStatus;

final class StatusNumberListener
		implements EventListener {

	final ActionSheetCallback callback;

	StatusNumberListener(ActionSheetCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onEvent(int value, Object dialog, Object view) {

		if (dialog == null || callback == null) {

		} else {
			callback
					.onAction(11,
							(SettingsMenuDialog) dialog,
							value,
							(Call_ShowNumberStatus) view);
		}
	}

}
