/*
 * Behaves as the plain WebChromeClient; the constructor only calls super.
 */
package unnamed;

import android.webkit.WebChromeClient;

import com.evsafen.voip.appUi.activity.MainMomey;

/**
 * Chrome client of the recharge tab's ad page: gives the page the default JavaScript dialogs.
 */
public final class MomeyChromeClient extends WebChromeClient {
	public MomeyChromeClient(MainMomey momey) {
		super();
	}
}
