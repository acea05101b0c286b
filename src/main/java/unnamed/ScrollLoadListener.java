/*
 * Requests the next page when scrolling stops with the last row visible and loadState at -1 or 2.
 * When the request starts, it shows the footer bar and moves the selection onto it.
 */
package unnamed;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {

    final AdWallAppManagerView owner;

    ScrollLoadListener(AdWallAppManagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so position count-1 is the footer row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && (owner.loadState == -1 || owner.loadState == 2)) {
            if (owner.requestPage()) {
                if (owner.loadingBar != null) {
                	AdWallAppManagerView.setBarVisible(owner.loadingBar, true);
                }
                if (owner.listView != null && owner.dataSet != null) {
                    // Position equal to the entry count is the row just after the last entry,
                    // which is the footer.
                    owner.listView.setSelection(owner.dataSet.entries
                            .size());
                }
            }
        }
    }

}
