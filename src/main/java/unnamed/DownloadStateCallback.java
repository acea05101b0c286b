/*
 * After the background run, writes state 5 for the app id in result.data. It then sets
 * DownloadUtil status 3 when the stored state reads back as 0.
 */
package unnamed;

final class DownloadStateCallback implements ResultCallback {

	final AdWallAppManagerView owner;

	DownloadStateCallback(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(ActivityResult result) {
		// The UI-thread delivery and a null id are ignored; the work runs only on the background
		// pass.
		if (result.onUiThread || result.data == null) {
			return;
		}
		DownloadDao.updateState(result.data.toString(),
				5);
		int state = DownloadDao.getState(result.data
				.toString());
		if (state == 0) {
			DownloadUtil.setStatus(result.data.toString(), 3);
		}
	}

}
