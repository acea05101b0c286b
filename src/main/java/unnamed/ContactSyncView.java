/*
 * Runs three contact-backup actions against the server from one screen: upload, show and download.
 * onClick packs the button id, plus the contacts JSON for upload, into an ActivityResult and
 * starts a Presenter with this view as callback. onResult then runs off the UI thread to make the
 * ServerApi call and, for a download, add the missing contacts. It hands the AuthResult and added
 * count back through the task, and on the UI thread it updates the status and list text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Contact backup (VContactSyn): uploads the phone's contacts as ContactJsonBuilder builds them,
 * shows the server's copy, and downloads it back, adding the contacts the phone lacks.
 */
public final class ContactSyncView extends EntityView implements View.OnClickListener, ResultCallback {
	TextView statusView;
	TextView listView;

	public ContactSyncView(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_contact_syn);
	}

	@Override
	public final void initViews() {
		statusView = (TextView) findViewById(R.id.contact_syn_status);
		listView = (TextView) findViewById(R.id.contact_syn_list);
		findViewById(R.id.view_title_back_button).setOnClickListener(this);
		findViewById(R.id.contact_syn_up).setOnClickListener(this);
		findViewById(R.id.contact_syn_show).setOnClickListener(this);
		findViewById(R.id.contact_syn_down).setOnClickListener(this);
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.view_title_back_button) {
			getEntityActivity().finish();
			return;
		}
		// json stays null for show and download; only upload sends a body.
		String json = null;
		if (id == R.id.contact_syn_up) {
			json = ContactJsonBuilder.buildContactsJson();
			// A null result or an empty array "[]" means there is nothing to upload, and no
			// request is made.
			if (json == null || "[]".equals(json)) {
				statusView.setText(R.string.contact_syn_nothing);
				return;
			}
		}
		statusView.setText(R.string.contact_syn_working);
		Presenter presenter = new Presenter();
		// The button id travels as data, so the worker pass knows which server call to make.
		presenter.setTask(new ActivityResult(Integer.valueOf(id), json));
		presenter.setCallback(this);
		presenter.start();
	}

	/** Off the UI thread it asks the server (and adds downloaded contacts); on it, it shows the answer. */
	@Override
	public final void onResult(ActivityResult result) {
		if (!result.onUiThread) {
			int id = ((Integer) result.data).intValue();
			// Any id other than upload or show takes the download call.
			AuthResult auth = id == R.id.contact_syn_up ? ServerApi.uploadContacts((String) result.extra)
					: id == R.id.contact_syn_show ? ServerApi.showContacts() : ServerApi.downloadContacts();
			// added stays -1 except after a successful download, and the UI pass then leaves out
			// the added text.
			int added = id == R.id.contact_syn_down && auth.isSuccess() ? addMissing(contacts(auth)) : -1;
			// The AuthResult and the count go back as data and extra for the UI pass.
			result.getTask().setResult(new ActivityResult(auth, Integer.valueOf(added)));
			result.getTask().complete();
			return;
		}
		AuthResult auth = (AuthResult) result.data;
		if (!auth.success) {
			statusView.setText(R.string.http_network_error);
			return;
		}
		int added = ((Integer) result.extra).intValue();
		// After a download that created 3 contacts, the server message is followed by the
		// formatted added text for 3.
		statusView.setText(added < 0 ? auth.getMessage()
				: auth.getMessage() + ResourceUtils.getFormattedString(R.string.contact_syn_added, new Object[] { Integer.valueOf(added) }));
		JSONArray list = contacts(auth);
		StringBuilder names = new StringBuilder();
		// Each contact shows as its name followed by its numbers ("p"), each number after two
		// spaces, one contact per line; trim drops the last newline.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject contact = list.optJSONObject(i);
			JSONArray phones = contact.optJSONArray("phone");
			names.append(contact.optString("name"));
			for (int j = 0; phones != null && j < phones.length(); j++)
				names.append("  ").append(phones.optJSONObject(j).optString("p"));
			names.append('\n');
		}
		listView.setText(names.toString().trim());
	}

	static JSONArray contacts(AuthResult auth) {
		// Null for a failed call or a reply without a "contacts" array.
		return auth.isSuccess() ? auth.getData().optJSONArray("contacts") : null;
	}

	/** Creates each downloaded contact none of whose numbers the phone has; returns how many. */
	static int addMissing(JSONArray list) {
		int added = 0;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject contact = list.optJSONObject(i);
			JSONArray phones = contact.optJSONArray("phone");
			ArrayList<ContactItem> items = new ArrayList<ContactItem>();
			boolean known = false;
			for (int j = 0; phones != null && j < phones.length(); j++) {
				JSONObject phone = phones.optJSONObject(j);
				String number = phone.optString("p");
				// One matching number is enough, so a contact sharing even a single number with an
				// existing record is skipped whole.
				known |= CallRecordManager.getInstance().findByPhoneNumber(number) != null;
				// A missing type defaults to the mobile weight, and a missing label "n" to null.
				items.add(new ContactItem(number, phone.optInt("t", PhoneKind.MOBILE.weight), phone.optString("n", null)));
			}
			// A contact with no phone entries is never created.
			if (!known && !items.isEmpty()) {
				Long id = ProviderFactory.getProvider().createContact(contact.optString("name"), items);
				if (id != null && id.longValue() > 0)
					added++;
			}
		}
		return added;
	}
}
