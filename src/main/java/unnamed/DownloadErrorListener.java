/*
 * Reloads the login form through UiLogin.reloadForm when the user answers the download-error sheet
 * that LoginUiHandler builds for message 508, whatever button was pressed.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.UiLogin;

/**
 * DownloadErrorListener -- Inner listener for download error.
 */
final class DownloadErrorListener implements ConfirmDialogCallback {

    final LoginUiHandler handler;

    DownloadErrorListener(LoginUiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(DialogButton button, ConfirmDialog dialog, Object data, Object extra) {
        UiLogin.reloadForm(handler.uiLogin);
    }
}
