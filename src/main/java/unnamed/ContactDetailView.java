/*
 * Shows one contact, chosen by the intent's "cid" and "ctype" extras, and keeps it current.
 * initViews binds the widgets and calls reloadContact to fill the name, numbers, photo and six
 * detail sections. It then registers a ContactDetailReceiver, which writes into this view's public
 * fields and calls reloadContact or refreshLayout when a broadcast arrives; release unregisters
 * it. A tapped number goes through onEvent to selectNumber, which marks the row and dials. The
 * call button either dials the only number or opens a picker whose choice returns through
 * SelectItemCallback, which holds this view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.layout.NumberLayout;

import java.util.ArrayList;

/**
 * Contact detail screen (VShowContact, extras "cid" and "ctype"): name, picture, numbers and the
 * detail sections of a phone contact. A number row calls it (left) or opens an SMS to it (right);
 * the call button asks which number when there are several; delete asks for confirmation.
 */
public class ContactDetailView extends EntityView implements View.OnClickListener, EventCallback {
	/** Contact id and sort type (0 phone, 1 SIM). */
	public long uid;
	public int model;
	/**
	 * Set once in initViews; every section read and the photo go through it.
	 */
	public ContactsProvider contactStore;
	/**
	 * The contact currently shown, or null when no record was found; the call, select and pick
	 * paths all read its members.
	 */
	public ContactGroup group;
	/**
	 * Each holds one section's rows. reloadContact fills them only when model is 0; otherwise they
	 * keep their earlier values, null at first, which hides every section.
	 */
	public ArrayList emails, addresses, organizations, birthdays, instantMessages, notes;
	/**
	 * The email list's parent container, kept so the receiver can show or hide the whole email
	 * section.
	 */
	public View emailSection;
	public FieldList emailListView, addressListView, organizationListView, birthdayListView,
			instantMessageListView, noteListView;
	TextView nameView;
	ImageView pictureView;
	NumberLayout phoneList;
	ContactDetailReceiver receiver;

	public ContactDetailView(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_show_contact);
	}

	@Override
	public final void initViews() {
		Intent intent = getIntent();
		// Missing extras give uid 0 and model 0, so the view then looks up phone contact 0.
		uid = intent.getLongExtra("cid", 0L);
		model = intent.getIntExtra("ctype", 0);
		contactStore = ProviderFactory.getProvider();
		nameView = (TextView) findViewById(R.id.contact_detail_name);
		pictureView = (ImageView) findViewById(R.id.user_info_picture);
		phoneList = (NumberLayout) findViewById(R.id.contact_phone_list);
		// Number rows report their left and right taps to onEvent through this callback.
		phoneList.callback = this;
		emailListView = (FieldList) findViewById(R.id.contact_detail_emails);
		addressListView = (FieldList) findViewById(R.id.contact_detail_addresses);
		organizationListView = (FieldList) findViewById(R.id.contact_detail_organizations);
		birthdayListView = (FieldList) findViewById(R.id.contact_detail_birthdays);
		instantMessageListView = (FieldList) findViewById(R.id.contact_detail_ims);
		noteListView = (FieldList) findViewById(R.id.contact_detail_notes);
		emailSection = (View) emailListView.getParent();
		findViewById(R.id.view_title_back_button).setOnClickListener(this);
		findViewById(R.id.contact_detail_delete).setOnClickListener(this);
		findViewById(R.id.contact_detail_call).setOnClickListener(this);
		findViewById(R.id.contact_detail_edit).setOnClickListener(this);
		reloadContact();
		// Registered here and unregistered in release(), which the host calls when it is destroyed.
		receiver = new ContactDetailReceiver(this);
		getEntityActivity().registerReceiver(receiver, new IntentFilter(BRExt.contactDetailAction));
	}

	@Override
	public final void release() {
		if (receiver != null) {
			getEntityActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/** Reads the contact again; details exist only for phone contacts (model 0). */
	public final void reloadContact() {
		// The cached record comes first, and only phone contacts fall back to the provider. A SIM
		// contact missing from the cache therefore shows an empty name and no numbers.
		group = CallRecordManager.getInstance().findRecord(model, uid);
		if (group == null && model == 0)
			group = contactStore.getContactGroup(uid);
		nameView.setText(group == null ? "" : group.name);
		// The null second argument leaves every number unmarked.
		phoneList.setNumbers(group == null ? null : group.members, null);
		if (model == 0) {
			Bitmap photo = contactStore.getPhoto(Long.valueOf(uid));
			// A null photo leaves whatever image was shown before in place.
			if (photo != null)
				pictureView.setImageBitmap(photo);
			emails = contactStore.getEmailFields(uid);
			addresses = contactStore.getTelephoneFields(uid);
			organizations = contactStore.getOrganizationFields(uid);
			birthdays = contactStore.getNoFields(uid);
			instantMessages = contactStore.getNoFieldsAlt(uid);
			notes = contactStore.getNoFieldsTwo(uid);
		}
		// A null list just clears that section's rows.
		emailListView.setItems(emails, 2);
		addressListView.setItems(addresses, 4);
		organizationListView.setItems(organizations, 5);
		birthdayListView.setItems(birthdays, 7);
		instantMessageListView.setItems(instantMessages, 3);
		noteListView.setItems(notes, 6);
		refreshLayout();
	}

	/** Shows the detail sections that have entries and hides the others. */
	public final void refreshLayout() {
		showSection(emailListView, emails);
		showSection(addressListView, addresses);
		showSection(organizationListView, organizations);
		showSection(birthdayListView, birthdays);
		showSection(instantMessageListView, instantMessages);
		showSection(noteListView, notes);
	}

	/**
	 * The list's parent container is shown or hidden, not the list itself; both null and size 0
	 * give GONE.
	 */
	private static void showSection(View list, ArrayList items) {
		((View) list.getParent()).setVisibility(items != null && items.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/** Marks the number in the list and calls it; null only clears the mark. */
	public final void selectNumber(String number) {
		// The numbers are redrawn with this one marked; with no group the list empties, but the
		// dial below still runs for a non-null number.
		phoneList.setNumbers(group == null ? null : group.members, number);
		if (number != null)
			DialUtil.dialContact(getEntityActivity(), null, number, Long.valueOf(uid),
					group == null ? null : group.name, false);
	}

	/** Number rows: event 0 (left part) calls the number, 1 (right part) opens an SMS to it. */
	@Override
	public final void onEvent(int event, Object number) {
		// Other event values are ignored. The number is cast to String, so the row callback must
		// pass the number text.
		if (event == 0)
			selectNumber((String) number);
		else if (event == 1)
			DialUtil.sendDefaultSms(getEntityActivity(), (String) number);
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.view_title_back_button)
			getEntityActivity().finish();
		else if (id == R.id.contact_detail_edit)
			ActivityRouter.start(ViewType.VContactEdit, getEntityActivity(), CallIntents.createContactIntentWithType(model, Long.valueOf(uid), null, 2, 0));
		else if (id == R.id.contact_detail_delete) {
			ConfirmDialog dialog = new ConfirmDialog(getEntityActivity());
			dialog.setTitle(R.string.diao_title_string);
			dialog.setMessage(ResourceUtils.getString(R.string.show_dialog_contact_delete));
			// The delete itself runs in ContactDeleteCallback, which is given this view.
			dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new ContactDeleteCallback(this));
			dialog.show();
		} else if (id == R.id.contact_detail_call && group != null && group.memberCount() > 0) {
			if (group.memberCount() == 1) {
				// A single number skips the picker and is marked and dialled at once.
				selectNumber(group.getMemberValue(0));
				return;
			}
			// One row per number; SelectItemCallback reads the number back from the option.
			ArrayList options = new ArrayList(group.memberCount());
			for (int i = 0; i < group.memberCount(); i++) {
				ContactItem item = (ContactItem) group.members.get(i);
				// The option id is the member index, the text the number and the tip the member's
				// label; a contact with three numbers gives ids 0, 1 and 2.
				ContactOption option = new ContactOption(i, item.value, item.getLabel());
				option.number = item.value;
				options.add(option);
			}
			ActionSheetDialog sheet = new ActionSheetDialog(getEntityActivity());
			sheet.setTitle(R.string.contact_detail_pick_number);
			sheet.setOptions(options, true);
			sheet.setCallback(new SelectItemCallback(this));
			sheet.show();
		}
	}

	/** Rows of one detail section: the label and value of each ContactField. */
	public static final class FieldList extends LinearLayout {
		public FieldList(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
		}

		/**
		 * Replaces the rows; null gives none. kind names the section (2 email, 3 IM, 4 address,
		 * 5 organization, 6 note, 7 birthday).
		 */
		public final void setItems(ArrayList fields, int kind) {
			// Old rows are removed first, so repeated calls with fresh data never duplicate rows.
			removeAllViews();
			if (fields == null)
				return;
			// The same scaled 12-unit padding goes on all four sides of each row.
			int pad = DisplayUtil.scalePx(12);
			for (Object field : fields) {
				TextView row = new TextView(getContext());
				row.setText(((ContactField) field).getLabel() + "  " + ((ContactField) field).value);
				row.setPadding(pad, pad, pad, pad);
				addView(row);
			}
		}
	}
}
