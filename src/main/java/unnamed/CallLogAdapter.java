/*
 * Adapter over a CallRecord list that builds rows through two static helpers: inflateRow makes or
 * reuses the view, and fillRow writes a record into it. The row and its detail button both carry
 * the record as their tag, so the adapter, which is the click and long-click listener of every row
 * it inflates, can pass the record on with its event. While listener is null, taps do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.MainDial;
import com.tordano.packet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The dial tab's call log, one row per number and day: name (with the number of calls), number
 * and place, time, and a detail button. A tap sends listener event 1 (dial), a long press 3
 * (dial, choosing how) and the detail button 2 (detail page), each with the row's CallRecord.
 */
public final class CallLogAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	final MainDial dial;
	final ArrayList<CallRecord> records;
	public EventCallback listener;

	public CallLogAdapter(MainDial dial, ArrayList<CallRecord> records) {
		this.dial = dial;
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for a position.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the listeners set when they were first inflated; only their text and
		// tags are refreshed.
		return fillRow(inflateRow(dial, convertView, parent, this, this), records.get(position));
	}

	/** Shows record in row as a call-log row. */
	static View fillRow(View row, CallRecord record) {
		// count is the number of calls grouped into this row; the name gets the count suffix only
		// for 2 or more.
		int count = record.calls == null ? 0 : record.calls.size();
		// Without a name the number stands in, and the info line below then shows only the place
		// so the number is not repeated.
		String name = StringUtils.isEmpty(record.name) ? record.number : record.name;
		TextView nameText = (TextView) row.findViewById(R.id.calllog_item_name);
		nameText.setText(count > 1 ? ResourceUtils.getFormattedString(R.string.calllog_item_count, name, count) : name);
		// callType 2 gets the missed-call colour; every other type gets the normal name colour.
		nameText.setTextColor(ResourceUtils.getColor(record.callType == 2 ? R.color.calllog_missed : R.color.calllog_list_name));
		String place = record.location == null ? "" : record.location;
		((TextView) row.findViewById(R.id.calllog_item_info)).setText(
				name.equals(record.number) ? place : (record.number + "  " + place).trim());
		TextView timeText = (TextView) row.findViewById(R.id.calllog_item_time);
		timeText.setVisibility(View.VISIBLE);
		// A call from today shows its time, such as 14:05; an older one shows its month and day; a
		// missing date leaves the field blank.
		timeText.setText(record.date == null ? "" : new SimpleDateFormat(
				TimeUtil.isSameDay(record.date, new Date()) ? "HH:mm" : "MM-dd", Locale.CHINA).format(record.date));
		// Both tags hold the record, so onClick and onLongClick send it whichever view was tapped.
		row.setTag(record);
		row.findViewById(R.id.calllog_item_detail).setTag(record);
		return row;
	}

	/** The row view to fill: convertView, or a new row whose taps go to the listeners given. */
	static View inflateRow(Context context, View convertView, ViewGroup parent, View.OnClickListener click,
			View.OnLongClickListener longClick) {
		if (convertView != null) {
			return convertView;
		}
		View row = LayoutInflater.from(context).inflate(R.layout.widgetview_adapter_calllog_item, parent, false);
		row.setOnClickListener(click);
		row.setOnLongClickListener(longClick);
		// The detail button shares the row's click listener; onClick tells the two apart by view
		// id.
		row.findViewById(R.id.calllog_item_detail).setOnClickListener(click);
		return row;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Event 2 for the detail button's id, 1 for any other view, which is the row itself.
			listener.onEvent(v.getId() == R.id.calllog_item_detail ? 2 : 1, v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.onEvent(3, v.getTag());
		}
		// Returning true uses up the long press, so no click follows it.
		return true;
	}
}
