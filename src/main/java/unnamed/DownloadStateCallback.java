package unnamed;

/**
 * Runs after an app is opened. It stores state 5, and if the store then reads back 0 it sets
 * status 3.
 */
final class DownloadStateCallback implements ResultCallback {

	final AdWallAppManagerView owner;

	DownloadStateCallback(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(ActivityResult result) {
		if (result.cancelled || result.payload == null) {
			return;
		}
		DownloadDao.updateState(result.payload.toString(),
				5);
		int state = DownloadDao.getState(result.payload
				.toString());
		if (state == 0) {
			DownloadUtil.setStatus(result.payload.toString(), 3);
		}
	}

}
