/*
 * Handles a row's action button. The option picks start (1), cancel (2), install from the cached
 * file (3) or open the installed app (4, 5), and the extra is the row's index in owner.dataSet.
 */
package unnamed;

import android.content.Intent;

import com.tordano.packet.R;

final class ItemActionListener implements EventCallback {

	final AdWallAppManagerView owner;

	ItemActionListener(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int option, Object extra) {
		if (owner.dataSet == null)
			return;
		// The extra must be an Integer row index.
		int index = (Integer) extra;
		boolean del = false;
		AppItem item = (AppItem) owner.dataSet.valueAt(index);
		if (item == null) {
			return;
		}
		switch (option) {
		case 1:
			// A progress of -1 is set to 0 before the download starts.
			if (item.progress == -1) {
				item.progress = 0;
			}
			// The current state is saved before DownloadManager starts the download.
			DownloadDao.updateState(item.appId, item.state);
			DownloadManager.getInstance().startDownload(item.appId);
			break;
		case 2:
			DownloadManager.getInstance();
			DownloadManager.cancelTask(item.appId);
			DownloadDao.updateState(item.appId, item.state);
			break;
		case 3:
			// read file and install it
			String file_path = FileUtil.getCachedPath(StorageType.USER,
					CacheType.App, DownloadUtil.getFileName(item), true);
			if (!StringUtils.isEmpty(file_path)) {
				AppStarter.launch(owner.getActivity(), file_path);
			} else {
				AppUtils.showToast(owner.getActivity(), ResourceUtils
						.getString(R.string.adwall_read_inst_file_error));
			}
			break;
		case 4:
		case 5:
			if (StringUtils.isEmpty(item.packageName)) {
				break;
			}
			// State 4 moves to 5, and a Presenter task with downloadListener writes state 5 to the
			// store off the UI thread.
			if (item.state == 4) {
				item.state = 5;
				
				Presenter presenter = new Presenter();
				presenter.setCallback(owner.downloadListener);
				presenter.setTask(new ActivityResult(
						item.appId));
				presenter.start();
			}
			// The launch intent needs NEW_TASK because it is started from the application context;
			// any failure is only logged.
			if (ApkUtil.findInstalled(item.packageName) != null) {
				try {
					Intent intent = AppGlobals.application.getPackageManager()
							.getLaunchIntentForPackage(item.packageName);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppGlobals.application.startActivity(intent);
				} catch (Exception e) {
					ErrorLogger.logError(e);
				}
			} else {
				// If the app is not installed, states 4 and 5 fall back to 3 with a toast. If the
				// cached file is then also missing, the item goes to 6. del stops a second toast,
				// so state 4 with no file shows one toast and ends at 6.
				if (item.state == 4
						|| item.state == 5) {
					del = true;
					AppUtils.showToast(owner.getActivity(), ResourceUtils
							.getString(R.string.adwall_read_inst_file_error));
					item.state = 3;
					DownloadDao.updateState(item.appId, item.state, -1);
				}
				// the package is not installed and its file is gone
				if (item.state == 3
						&& StringUtils
								.isEmpty(FileUtil.getCachedPath(
										StorageType.USER, CacheType.App,
										DownloadUtil.getFileName(item), true))) {
					if (!del)
						AppUtils.showToast(owner.getActivity(), ResourceUtils
								.getString(R.string.adwall_read_inst_file_error));
					item.state = 6;
					DownloadDao.updateState(item.appId, item.state, -1);
				}
			}
			break;
		default:
			break;
		}
	}

}
