/*
 * Loads a page of app entries on the background pass. It computes the offset, drops entries that
 * are already listed and merges the rest into the owner's data. It drives the UI through handler
 * codes: 1 hides the center bar, 2 refreshes the list, 3 hides the footer bar and 4 runs the empty
 * check.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class PageLoadCallback implements ResultCallback {
	
	final AdWallAppManagerView owner;

    PageLoadCallback(AdWallAppManagerView owner) {
        this.owner = owner;
    }

	@Override
	public final void onResult(ActivityResult result) {
		boolean state = false;
		if (result.onUiThread) {
			return;
		}
		// data is the request's autoRefresh flag and extra is its token hash.
		boolean firstPage = (Boolean) result.data;
		int num = (Integer) result.extra;
		if (firstPage) {
			// Pages are 16 entries: the first request starts at 0 and each later one moves on by
			// 16, so the third request loads from 32.
			owner.pageOffset = 0;
		} else {
			owner.pageOffset += 16;
		}
		ContactIndex page = DownloadDao.loadPage(owner.pageOffset);
		// a short page means there is nothing more to load
		if (page == null || page.entries.size() < 16) {
			owner.loadState = 1;
		}
		if (page != null && page.entries.size() > 0) {
			// drop entries that are already listed
			if (owner.dataSet != null && owner.dataSet.entries.size() > 0) {
				for (int i = 0; i < page.entries.size(); i++) {
					if (owner.dataSet.containsKey(page.keyAt(i))) {
						page.removeAt(i);
						// Stepping back rechecks the entry that moved into slot i after the
						// removal.
						i--;
					}
				}
			}
			owner.handler.sendEmptyMessage(1);
			if (page.entries.size() > 0 && owner.dataSet != null) {
				owner.dataSet.putAll(page);
				owner.handler.sendEmptyMessage(3);
				owner.handler.sendEmptyMessage(2);
				// Clearing the busy flag lets ScrollLoadListener request another page.
				owner.lock = false;
				Iterator iterator = page.entries.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					// The loop goes on only while pendingMap holds true for this request. Once
					// that entry is missing or false, it removes the entry and returns, which
					// skips the delayed empty check.
					state = owner.pendingMap.containsKey(num) ? !owner.pendingMap
							.get(num) : true;
					if (state) {
						owner.pendingMap.remove(num);
						return;
					}
					Map.Entry entry = (Map.Entry) iterator.next();
					if (!StringUtils
							.isEmpty(((AppItem) entry.getValue()).downloadKey)) {
						int status = DownloadUtil
								.getStatus(((AppItem) entry.getValue()).downloadKey);
						// Status 1 for an entry's download key triggers one more list refresh.
						if (status == 1) {
							owner.handler.sendEmptyMessage(2);
						}
					}
				}
			} else {
				owner.handler.sendEmptyMessage(3);
			}
		} else {
			owner.handler.sendEmptyMessage(1);
			owner.handler.sendEmptyMessage(3);
		}
		// The empty check runs 500 ms later.
		owner.handler.sendEmptyMessageDelayed(4, 500);
		if (page != null) {
			page.clear();
		}
		owner.pendingMap.remove(num);
	}

}
