/*
 * Handles WebPage messages: 1 loads the URL in msg.obj into the web view, and 3 marks the page
 * loaded and calls onPageReady only when loadState is 1. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class WebMessageHandler extends Handler {
    final WebPage owner;

    WebMessageHandler(WebPage owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.webView.loadUrl(msg.obj.toString());
                break;
            case 3:
                this.owner.pageLoaded = true;
                if (this.owner.loadState == 1) {
                    this.owner.onPageReady();
                }
                break;
        }
    }
}
