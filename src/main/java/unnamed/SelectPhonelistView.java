/*
 * Copies the pending snapshots from CallRecordManager into items under its lock, with the display
 * rows at the same positions. In invite mode the list gets a send footer and multiple choice but
 * no item click listener; otherwise a tap returns the chosen snapshot. The view passes itself to
 * DialUtil as the callback, so onEvent closes the screen whatever code it receives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

import java.util.ArrayList;

/**
 * The number picker (ViewType.VSelectPhonelist): one row per number of the loaded contacts. A tap
 * answers RESULT_OK with "phone", "name" and "uid" (the contact's id) and closes. For an invite
 * ("type" 1) the rows are ticked instead, and the send button texts the invite ("tag", or the
 * stored share text) to the ticked numbers.
 */
public final class SelectPhonelistView extends EntityView implements AdapterView.OnItemClickListener,
		View.OnClickListener, EventCallback {
	/**
	 * Same order as the adapter rows, so a row position indexes it directly.
	 */
	final ArrayList<ContactSnapshot> items = new ArrayList<ContactSnapshot>();

	public SelectPhonelistView(Context context, EntityActivity activity) {
		super(context, activity);
		setView(new ListView(context));
	}

	@Override
	public final void initViews() {
		ArrayList<String> rows = new ArrayList<String>();
		// Locks the manager object itself while iterating pending.
		synchronized (CallRecordManager.getInstance()) {
			for (Object o : CallRecordManager.getInstance().pending) {
				ContactSnapshot item = (ContactSnapshot) o;
				items.add(item);
				rows.add(item.alias + "  " + item.displayName);
			}
		}
		ListView list = (ListView) getRootView();
		if (getIntent().getIntExtra("type", 0) == 1) {
			Button send = new Button(getContext());
			send.setText(R.string.invite_send);
			send.setOnClickListener(this);
			// Added before setAdapter, so the ListView wraps the adapter and the footer sits after
			// the last row, outside the positions of items.
			list.addFooterView(send);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, rows));
			// Returning here leaves no item click listener set, so taps only toggle the ticks.
			return;
		}
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(this);
	}

	/** The invite's send button. */
	@Override
	public final void onClick(View v) {
		// Only positions below items.size() are read, so the footer is never counted. The
		// displayName of each ticked snapshot is sent as its number.
		SparseBooleanArray checked = ((ListView) getRootView()).getCheckedItemPositions();
		ArrayList<String> numbers = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++)
			if (checked.get(i))
				numbers.add(items.get(i).displayName);
		DialUtil.inviteContacts(getEntityActivity(), getIntent().getStringExtra("tag"), numbers, this);
	}

	/** The invite went out: the picker closes. */
	@Override
	public final void onEvent(int code, Object data) {
		getEntityActivity().finish();
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The result puts displayName under "phone" and alias under "name", the same pairing each
		// row shows.
		ContactSnapshot item = items.get(position);
		getEntityActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("phone", item.displayName)
				.putExtra("name", item.alias).putExtra("uid", item.id));
		getEntityActivity().finish();
	}
}
