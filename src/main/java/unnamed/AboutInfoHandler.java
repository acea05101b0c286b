/*
 * Shows cached about info that AboutInfoCallback posts as message 1, marked as coming from the
 * cache. Other messages and any exception are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class AboutInfoHandler extends Handler {
	final AboutPresenter owner;

	AboutInfoHandler(AboutPresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void handleMessage(Message message) {
		if(message.what == 1) {
			try {
				AboutPresenter.showAboutInfo(this.owner, (JSONObject)message.obj, true);
			} catch(Exception e) {
			}
		}
	}
}
