/*
 * Web view client for the MainMomey ad view that intercepts every URL load. ActionRouter gets each
 * URL first. Only if it declines, and a connection exists, is a non-empty URL loaded in the same
 * view. With no connection the settings dialog is shown, and any load error hides the ad view.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsafen.voip.appUi.activity.MainMomey;

public final class MomeyWebViewClient extends WebViewClient {

    final MainMomey momey;

    public MomeyWebViewClient(MainMomey momey) {
        super();
        this.momey = momey;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = ActionRouter
            .handleUrl(momey, url, true, null);
        if (!handled) {
            if (!ChannelInfo.isConnected()) {
                AppUtils.showSettingsDialog(momey, null, 0);
            } else {
                if (StringUtils.isEmpty(url)) {
                    return true;
                }
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                }
            }
        }
        // Returning true in every case means the WebView never loads the URL by itself.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        MainMomey.getAdView(momey).setVisibility(View.GONE);
    }
}
