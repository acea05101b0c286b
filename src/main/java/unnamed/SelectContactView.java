/*
 * Builds the picker list once in initViews. Contacts are copied from the shared record index under
 * its lock, and their display strings go into a parallel list at matching positions. A tap maps
 * its position back to a contact, starts the contact editor with the number and closes the picker.
 * The back button closes it without a choice.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

import java.util.ArrayList;

/**
 * Picks the contact that a number is added to (VSelectContact, extras "phone" and "sim"): lists
 * the loaded contacts (SIM ones only with "sim" set); a tap opens that contact in the editor with
 * the number added.
 */
public final class SelectContactView extends EntityView implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Kept index-aligned with the adapter's rows, so onItemClick can use the row position
	 * directly.
	 */
	final ArrayList<ContactGroup> contacts = new ArrayList<ContactGroup>();
	String phone;

	public SelectContactView(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_select_contact);
	}

	@Override
	public final void initViews() {
		phone = getIntent().getStringExtra("phone");
		boolean sim = getIntent().getBooleanExtra("sim", false);
		ArrayList<String> rows = new ArrayList<String>();
		ContactIndex records = CallRecordManager.getInstance().records;
		// Holding the index's lock keeps size() and valueAt() consistent while the loop copies the
		// groups.
		synchronized (records) {
			for (int i = 0; i < records.size(); i++) {
				ContactGroup group = (ContactGroup) records.valueAt(i);
				// With sim false only groups with sortType 0 are listed; with sim true every
				// non-null group is.
				if (group != null && (sim || group.sortType == 0)) {
					contacts.add(group);
					rows.add(group.name + "  " + group.joinValues(", "));
				}
			}
		}
		((TextView) findViewById(R.id.select_contact_phone)).setText(phone);
		ListView list = (ListView) findViewById(R.id.select_contact_list);
		list.setEmptyView(findViewById(R.id.select_contact_empty));
		list.setAdapter(new ArrayAdapter<String>(getEntityActivity(), android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(this);
		findViewById(R.id.view_title_back_button).setOnClickListener(this);
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onClick(View view) {
		getEntityActivity().finish();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactGroup group = contacts.get(position);
		// The group's sortType and id are passed along with the number, and 2, 5 and null go to
		// createFullContactIntent unchanged.
		ActivityRouter.start(ViewType.VContactEdit, getEntityActivity(),
				CallIntents.createFullContactIntent(group.sortType, Long.valueOf(group.id), phone, 2, 5, null));
		getEntityActivity().finish();
	}
}
