/*
 * Loads the stored download task named by the intent's "id" and wraps it in a one-entry
 * ContactIndex keyed by its appId. It then lets AdWallAdapter build row 0 from that index, so the
 * app looks the same as in the manager list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

/**
 * The ad-wall app that the download manager's row menu shows (VAdWallAppShow, extra "id"): its
 * stored download task, as the manager's row shows it.
 */
public final class AdWallAppShowView extends EntityView implements View.OnClickListener {

	public AdWallAppShowView(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_adwall_app_show);
	}

	@Override
	public final void initViews() {
		findViewById(R.id.view_title_back_button).setOnClickListener(this);
		// When no task is stored under the id, only the back button is wired and the content area
		// stays empty.
		AppItem item = DownloadDao.loadItem(getActivity().getIntent().getStringExtra("id"));
		if (item == null)
			return;
		ContactIndex data = new ContactIndex(1);
		data.put(item.appId, item);
		ViewGroup content = (ViewGroup) findViewById(R.id.ui_view_adwall_app_show_content);
		// The adapter row is built with no convertView and the content group as parent, then added
		// as that group's child.
		content.addView(new AdWallAdapter(getActivity(), data).getView(0, null, content));
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onClick(View v) {
		getEntityActivity().finish();
	}
}
