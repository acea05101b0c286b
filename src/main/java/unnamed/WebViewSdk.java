/*
 * Declares one method through which an implementation sets up a web view's cache using a context.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView set-up of the phone SDK (com.melvoto.library.phonesdk.SDK_7).
 */
public interface WebViewSdk {
	void configureCache(WebView webView, Context context);
}
