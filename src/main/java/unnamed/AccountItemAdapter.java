/*
 * Binds MoneyItem rows into a reusable layout. getView fills the label, amount, status mark,
 * expiry text and action button. It installs a fresh click listener on every bind, so a recycled
 * row always reports the item it now shows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.EntityActivity;
import com.tordano.packet.R;

import java.util.ArrayList;

/**
 * The wallet items of the account screen. A row's button reports to clickCallback: the gift
 * balance's button with 0 (earn more on the ad wall), a reminded item's button with 1 and the item.
 */
public final class AccountItemAdapter extends PublishedAdapter {
	final ArrayList<MoneyItem> items;
	final LayoutInflater inflater;
	public EventCallback clickCallback;

	public AccountItemAdapter(EntityActivity activity, ArrayList<MoneyItem> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	int size() {
		return items.size();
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
		// A reused convertView keeps the previous item's values, so every field is set again
		// below.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.widgetview_adapter_account_item, parent, false);
		final MoneyItem item = items.get(position);
		((TextView) row.findViewById(R.id.account_item_label)).setText(item.label);
		// Caller display and VIP items carry their expiry time as the amount.
		String amount = item.kind == 2 || item.kind == 3 ? TimeUtil.formatTime(item.amount) : item.amount;
		((TextView) row.findViewById(R.id.account_item_amount)).setText(amount == null ? item.amount : amount);
		row.findViewById(R.id.account_item_status).setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
		TextView exceed = (TextView) row.findViewById(R.id.account_item_exceed);
		// An exceedTime of "0" means no expiry. The text is then cleared and hidden, as it is when
		// formatting yields null.
		String time = "0".equals(item.exceedTime) ? null : TimeUtil.formatTime(item.exceedTime);
		exceed.setText(time == null ? "" : ResourceUtils.getFormattedString(R.string.account_item_exceed, time));
		exceed.setVisibility(time == null ? View.GONE : View.VISIBLE);
		Button button = (Button) row.findViewById(R.id.account_item_button);
		// Kind 1 reports 0 and every other kind reports 1. This value and item are fixed per bind,
		// so the listener below uses this position's values.
		final int which = item.kind == 1 ? 0 : 1;
		// Kind 1 always has its button, other kinds only when remind is set; kinds 2 and 3 read
		// "open", the rest "recharge".
		button.setVisibility(item.kind == 1 || item.remind ? View.VISIBLE : View.GONE);
		button.setText(item.kind == 1 ? R.string.setting_user_query_accout_go_money_wall
				: item.kind == 2 || item.kind == 3 ? R.string.account_item_open : R.string.account_item_recharge);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickCallback != null) {
					clickCallback.onEvent(which, item);
				}
			}
		});
		return row;
	}
}
