/*
 * Turns a package link followed on the ad-wall page into a stored download record and starts that
 * download, using one id for both.
 */
package unnamed;

import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A package link followed on the ad-wall page: the app is recorded under its file's name
 * (DownloadDao) and its download starts (DownloadManager); the downloads manager lists it.
 */
public final class AdWallDownloadListener implements DownloadListener {
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// The id is the file name without a final ".apk"; for example, a last segment "game.apk"
		// gives "game", and a name without that ending is kept whole.
		String id = Uri.parse(url).getLastPathSegment().replaceFirst("\\.apk$", "");
		// The record is stored before the download starts, under the same id that startDownload
		// receives.
		DownloadDao.add(id, url, contentLength);
		DownloadManager.getInstance().startDownload(id);
	}
}
