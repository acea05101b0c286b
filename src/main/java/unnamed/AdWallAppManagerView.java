/*
 * Shows a paged list of app download entries and keeps each row's progress and action in step with
 * download broadcasts. initViews builds the list, a footer loading bar and the adapter, binds the
 * listeners, requests the first page and registers a DownloadProgressReceiver. release unregisters
 * that receiver and frees the adapter's icons and bitmaps. The helper callback and listener
 * classes keep this view as their owner and read or write its package-private fields directly
 * (dataSet, adapter, lock, pageOffset, loadState, pendingMap, handler), so those fields are their
 * shared state. Page results arrive in PageLoadCallback, which posts numbered messages to the
 * UiHandler for every UI change.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.ProcessBarExt;

import java.util.HashMap;

public class AdWallAppManagerView extends EntityView {

	/**
	 * Load progress read by ScrollLoadListener, which only requests more while it is -1 or 2;
	 * PageLoadCallback sets it to 1 once a page comes back short.
	 */
	int loadState = -1;

	ListView listView;
	ContactIndex dataSet;
	AdWallAdapter adapter;
	ProcessBarExt loadingBar;
	ProcessBarExt childLoadingBar;
	TextView emptyView;
	DownloadProgressReceiver receiver;

	public boolean busy = false;
	int pageOffset = 0;
	/**
	 * Boolean busy flag used both as the monitor and as the value: requestPage sets it to true,
	 * and PageLoadCallback sets it back to false after merging a non-empty page.
	 */
	Object lock = false;
	boolean firstLoad = true;
	/**
	 * Keyed by the hash code of each request's token; PageLoadCallback removes its own entry when
	 * it finishes.
	 */
	HashMap<Integer, Boolean> pendingMap = new HashMap<Integer, Boolean>();

	boolean stopped = false;
	/**
	 * True only for the first request, which makes PageLoadCallback start at offset 0; requestPage
	 * clears it once the task is built.
	 */
	boolean autoRefresh = true;

	ResultCallback downloadListener = new DownloadStateCallback(this);

	ResultCallback pageListener = new PageLoadCallback(this);
	Handler handler = new UiHandler(this);

	/**
	 * GONE rather than INVISIBLE, so a hidden bar takes no room in the list.
	 */
	static void setBarVisible(ProcessBarExt bar, boolean visible) {
		if (visible) {
			bar.setContentVisibility(View.VISIBLE);
		} else {
			bar.setContentVisibility(View.GONE);
		}
	}

	public AdWallAppManagerView(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_adwall_app_manager);
	}

	/**
	 * Returns false without starting anything while the busy flag is already true, and callers
	 * then skip showing the footer bar. The task carries the autoRefresh flag and the token hash,
	 * which PageLoadCallback reads back as result.data and result.extra.
	 */
	final boolean requestPage() {
		synchronized (lock) {
			if ((Boolean) lock) {
				return false;
			}
			lock = true;
		}
		// The token's hash code identifies this request in pendingMap and in the task.
		Object token = new Object();
		if (pendingMap != null)
			pendingMap.put(token.hashCode(), true);
		Presenter presenter = new Presenter();

		presenter.setCallback(pageListener);
		presenter.setTask(new ActivityResult(autoRefresh, token.hashCode()));
		autoRefresh = false;
		presenter.start();

		return true;
	}

	private void bindListeners() {
		findViewById(R.id.view_title_back_button).setOnClickListener(
				new AdWallAppManagerBackClickListener(this));
		getEntityActivity().setKeyHandler(new FinishCallback(this));
		listView.setOnScrollListener(new ScrollLoadListener(this));
		adapter.itemClickListener = new ItemClickListener(this);
		adapter.itemActionListener = new ItemActionListener(this);
	}

	@Override
	public final void initViews() {
		// Without a logged-in session nothing is built, so the list, adapter and receiver stay
		// null.
		if (!SessionState.ensureLoggedIn(getActivity(), false))
			return;
		firstLoad = true;
		listView = (ListView) findViewById(R.id.ui_view_adwall_app_listview);
		dataSet = new ContactIndex(10);

		listView.setFooterDividersEnabled(false);
		adapter = new AdWallAdapter(getActivity(), dataSet);
		childLoadingBar = (ProcessBarExt) findViewById(R.id.ui_view_adwall_child_listview_load);
		emptyView = (TextView) findViewById(R.id.ui_view_adwall_child_empty_view);
		// The footer bar is created in code and added below the rows, then hidden until
		// ScrollLoadListener shows it.
		loadingBar = new ProcessBarExt(getActivity());
		loadingBar.setBackgroundResource(R.color.white);
		listView.addFooterView(loadingBar);
		setBarVisible(loadingBar, false);
		listView.setAdapter(adapter);
		bindListeners();
		bindListeners();
		// autoRefresh is still true here, so this first request loads from offset 0.
		requestPage();
		receiver = new DownloadProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BRExt.hwAction);
		// release unregisters this receiver and sets the field to null.
		getActivity().registerReceiver(receiver, filter);

	}

	@Override
	public final void release() {
		// Unregisters the receiver, then empties and drops the data set. After that it resets
		// every icon view to the default image and recycles every bitmap not yet recycled. The
		// images step runs inside a try block, so a failure there still lets the adapter field be
		// cleared.
		int bitmapIndex = 0;
		firstLoad = false;

		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
		if (dataSet != null) {
			dataSet.clear();
			dataSet = null;
		}
		// recycle bitmap
		if (this.adapter != null) {
			AdWallAdapter adapter = this.adapter;
			try {
				if (adapter.iconViews != null && adapter.iconViews.size() > 0) {
					// The loop walks from the end, so each removal does not shift the indexes that
					// are still to be visited.
					for (int viewIndex = adapter.iconViews.size() - 1; viewIndex >= 0; viewIndex--) {
						ImageView view = (ImageView) adapter.iconViews.get(viewIndex);
						if (view != null) {
							view.setImageResource(R.drawable.image_default_ico);
							adapter.iconViews.remove(viewIndex);
						}
					}
				}
				if (adapter.bitmaps != null && adapter.bitmaps.size() > 0) {
					for (bitmapIndex = adapter.bitmaps.size() - 1; bitmapIndex >= 0; bitmapIndex--) {
						Bitmap bitmap = (Bitmap) adapter.bitmaps.get(bitmapIndex);
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
						adapter.bitmaps.remove(bitmapIndex);
					}
				}
				adapter.iconViews = null;
				adapter.bitmaps = null;
				System.gc();
			} catch (Exception e) {
				// releasing the adapter's images is best effort
			}
			// With the adapter gone, UiHandler message 2 no longer calls notifyDataSetChanged.
			this.adapter = null;
		}
		System.gc();
	}

}
