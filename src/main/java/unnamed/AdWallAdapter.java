/*
 * Shows ad-wall download entries from a ContactIndex, read by position with valueAt, and turns
 * taps into numbered events. getView fills each row from its AppItem's state, size and progress.
 * onClick reads the position stored in the view's tag, may change the item's state, reports to a
 * listener and redraws the list.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the downloaded ad-wall apps (AppItems keyed by app id). A row tap reports option 0 to
 * itemClickListener; the action text reports options 1 (start), 2 (pause), 3 (install) and 4/5
 * (open) to itemActionListener. The extra is the row index.
 */
public final class AdWallAdapter extends PublishedAdapter implements View.OnClickListener {
	final Activity activity;
	final ContactIndex data;
	public EventCallback itemClickListener;
	public EventCallback itemActionListener;
	/** Icon views of the rows built, reset when the list is released. */
	public List iconViews = new ArrayList();
	/** Bitmaps to recycle when the list is released. */
	public List bitmaps = new ArrayList();

	public AdWallAdapter(Activity activity, ContactIndex data) {
		this.activity = activity;
		this.data = data;
	}

	/** Bytes as B, K or M, e.g. 1536 gives "1.5K". */
	public static String formatSize(long size) {
		if (size < 1024)
			return Math.max(size, 0) + "B";
		if (size < 1024 * 1024)
			return String.format(Locale.US, "%.1fK", size / 1024f);
		return String.format(Locale.US, "%.1fM", size / (1024f * 1024f));
	}

	/** The downloaded part of total at percent. */
	public static String formatProgress(long total, int percent) {
		// Multiplies before dividing so integer division keeps precision: total 2048 at 50 percent
		// is 1024 bytes, "1.0K". A negative percent counts as 0.
		return formatSize(total * Math.max(percent, 0) / 100);
	}

	/** Shows the action the state allows. */
	public static void updateActionView(TextView view, int state) {
		int text;
		// Each state shows the action available next: state 1 offers pause, 2 resume, 3 install, 4
		// and 5 open, 6 retry, and any other state the download label.
		switch (state) {
		case 1: text = R.string.adwall_action_pause; break;
		case 2: text = R.string.adwall_action_resume; break;
		case 3: text = R.string.adwall_action_install; break;
		case 4:
		case 5: text = R.string.adwall_action_open; break;
		case 6: text = R.string.adwall_action_retry; break;
		default: text = R.string.adwall_tab_menu_down; break;
		}
		view.setText(text);
	}

	@Override
	int size() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.valueAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Listeners and the icon view are registered only when a row is inflated, so iconViews
		// grows once per row view, not once per bind.
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.widgetview_adapter_adwall_down_item, parent, false);
			iconViews.add(row.findViewById(R.id.widgetview_adapter_adwall_item_icon));
			row.setOnClickListener(this);
			row.findViewById(R.id.view_make_goods_software_down_text_submit).setOnClickListener(this);
		}
		AppItem item = (AppItem) data.valueAt(position);
		// The download broadcasts find the row by this tag (the task id, which is the app id).
		row.setTag(R.layout.widgetview_adapter_adwall_down_item, item.appId);
		// Holds the position that onClick reads back; it is rewritten on every bind because
		// recycled rows change position.
		row.setTag(position);
		ImageView icon = (ImageView) row.findViewById(R.id.widgetview_adapter_adwall_item_icon);
		// The installed app's own icon is used when available; a failed lookup falls back to the
		// default image.
		if (!StringUtils.isEmpty(item.packageName) && ApkUtil.findInstalled(item.packageName) != null) {
			try {
				icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(item.packageName));
			} catch (Exception e) {
				icon.setImageResource(R.drawable.image_default_ico);
			}
		} else {
			icon.setImageResource(R.drawable.image_default_ico);
		}
		((TextView) row.findViewById(R.id.widgetview_adapter_adwall_item_name))
				.setText(StringUtils.isEmpty(item.packageName) ? item.appId : item.packageName);
		TextView info = (TextView) row.findViewById(R.id.widgetview_adapter_adwall_item_process_info);
		ProgressBar bar = (ProgressBar) row.findViewById(R.id.ui_view_adwall_app_down_process);
		// States 3, 4 and 5 hide the bar and show just the total. Other states show
		// downloaded/total, e.g. "1.0K/2.0K", with the bar at the percent.
		if (item.state == 3 || item.state == 4 || item.state == 5) {
			bar.setVisibility(View.GONE);
			info.setText(formatSize(item.totalSize));
		} else {
			info.setText(formatProgress(item.totalSize, item.progress) + "/" + formatSize(item.totalSize));
			bar.setProgress(Math.max(item.progress, 0));
			bar.setVisibility(View.VISIBLE);
		}
		TextView submit = (TextView) row.findViewById(R.id.view_make_goods_software_down_text_submit);
		submit.setTag(position);
		updateActionView(submit, item.state);
		return row;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		AppItem item = (AppItem) data.valueAt(position);
		if (item == null)
			return;
		if (view.getId() != R.id.view_make_goods_software_down_text_submit) {
			if (itemClickListener != null)
				itemClickListener.onEvent(0, position);
			return;
		}
		int option;
		// The state changes before the listener runs. A tap at state 1 sets 2 and reports 2. At 3,
		// 4 or 5 it reports the state unchanged. Any other state, e.g. 2 or 6, becomes 1 and
		// reports 1.
		switch (item.state) {
		case 1: option = 2; item.state = 2; break;
		case 3:
		case 4:
		case 5: option = item.state; break;
		default: option = 1; item.state = 1; break;
		}
		if (itemActionListener != null)
			itemActionListener.onEvent(option, position);
		// Redraws so the action text follows the state just set.
		notifyDataSetChanged();
	}
}
