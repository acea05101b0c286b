/*
 * Reloads CallRecordManager's records off the UI thread each time the observed contacts change.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's contacts and reloads the contact records off the UI thread when they
 * change.
 */
public final class ContactsObserver extends ContentObserver {

	public ContactsObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		// Each notification starts its own thread, and selfChange is not looked at.
		new Thread("contacts_reload") {
			@Override
			public void run() {
				CallRecordManager.getInstance().reload();
			}
		}.start();
	}
}
