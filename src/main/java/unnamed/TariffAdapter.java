/*
 * Shows RateItem rows through PublishedAdapter. size() reads items, so a replaced or changed list
 * takes effect only after notifyDataSetChanged publishes the new count. Item ids are the row
 * positions.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.EntityActivity;
import com.tordano.packet.R;

import java.util.ArrayList;

/**
 * Call rates (RateItem) shown in the rate list; items is the list shown, at first all rates.
 */
public final class TariffAdapter extends PublishedAdapter {
	/**
	 * Public so that another list can be assigned. size() counts null as zero rows.
	 */
	public ArrayList items;
	final LayoutInflater inflater;

	public TariffAdapter(EntityActivity activity, ArrayList items) {
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	int size() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView, and all four fields are set every time so recycled rows show no
		// stale text.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.widgetview_adapter_tariff_item, parent, false);
		// Every element must be a RateItem, since the raw list is cast here.
		RateItem item = (RateItem) items.get(position);
		((TextView) row.findViewById(R.id.tariff_item_country)).setText(item.country);
		((TextView) row.findViewById(R.id.tariff_item_encountry)).setText(item.encountry);
		((TextView) row.findViewById(R.id.tariff_item_zone)).setText(item.zone);
		((TextView) row.findViewById(R.id.tariff_item_price)).setText(item.price);
		return row;
	}
}
