/*
 * Appends dialpad presses to the current call's DTMF digit string and shows them on screen, but
 * only while ActivityNav.state is 4. Code 10 becomes "*", code 11 becomes "#", and any other code
 * becomes its decimal text. When ActivityNav.dtmfEnabled is set, the first character is also sent
 * as a tone. After each press the name view shows all the digits so far and its text size is
 * adjusted again.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.UiCallMain;

public final class CallDialpadListener implements EventCallback {
	final UiCallMain activity;

	public CallDialpadListener(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		// Presses in any other state are dropped and leave the digit string unchanged.
		if (ActivityNav.state != 4)
			return;

		if (paramInt == 10) {
			this.activity.currentCall.dtmfDigits = (this.activity.currentCall.dtmfDigits + "*");
			if (ActivityNav.dtmfEnabled)
				ActivityNav.getInstance().sendDtmf('*');
		} else if (paramInt == 11) {
			this.activity.currentCall.dtmfDigits = (this.activity.currentCall.dtmfDigits + "#");
			if (ActivityNav.dtmfEnabled)
				ActivityNav.getInstance().sendDtmf('#');
		} else {
			// For a code such as 7 the stored text gains "7" and the tone sent is '7', the first
			// character of that text.
			this.activity.currentCall.dtmfDigits = (this.activity.currentCall.dtmfDigits + String.valueOf(paramInt));
			if (ActivityNav.dtmfEnabled) {
				ActivityNav.getInstance().sendDtmf(String.valueOf(paramInt).charAt(0));
			}
		}

		UiCallMain.getNameView(this.activity).setText(this.activity.currentCall.dtmfDigits);
		this.activity.adjustNameSize();
	}
}
