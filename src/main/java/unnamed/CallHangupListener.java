package unnamed;

import com.evsafen.voip.appUi.activity.UiCallMain;

public final class CallHangupListener implements ResultCallback2 {
	final UiCallMain activity;

	public CallHangupListener(UiCallMain paramUiCallMain) {
		this.activity = paramUiCallMain;
	}

	@Override
	public final void onResult(int paramInt, Object paramObject) {
		if (paramInt == 1) {
			this.activity.runDataTask();
			return;
		}

		this.activity.currentCall.syncState();
		this.activity.finish();
	}
}
