/*
 * Edits an existing phone contact, or creates one, from a name field and a column of number
 * fields. initViews picks the source record from the intent, fills the fields and wires the
 * buttons. addNumber appends one EditText per number to numberList, and save reads those children
 * back in order. group, set only for an existing phone contact, decides whether save updates or
 * creates, and supplies the types kept for unchanged numbers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

import java.util.ArrayList;

/**
 * Contact editor (VContactEdit, extras "contype", "cid", "contactphone", "name"): a name and its
 * numbers. Without a phone contact "cid" it creates one (SDK_3.createContact), otherwise it replaces
 * that contact's name and numbers (SDK_3.updateContact); "contactphone" is added as a number.
 */
public final class ContactEditView extends EntityView implements View.OnClickListener {
	/** The phone contact being edited, or null for a new one. */
	ContactGroup group;
	EditText nameEdit;
	LinearLayout numberList;

	public ContactEditView(Context context, EntityActivity activity) {
		super(context, activity);
		inflateView(R.layout.ui_view_contact_edit);
	}

	@Override
	public final void initViews() {
		Intent intent = getIntent();
		// Missing extras give model 0 and id 0.
		ContactGroup source = CallRecordManager.getInstance().findRecord(intent.getIntExtra("contype", 0),
				intent.getLongExtra("cid", 0L));
		// A SIM contact is copied into a new phone contact.
		group = source != null && source.sortType == 0 ? source : null;
		nameEdit = (EditText) findViewById(R.id.contact_edit_name);
		numberList = (LinearLayout) findViewById(R.id.contact_edit_numbers);
		((TextView) findViewById(R.id.contact_edit_title)).setText(group == null ? R.string.contact_add_new : R.string.contact_edit_title);
		if (source != null) {
			nameEdit.setText(source.name);
			for (int i = 0; i < source.memberCount(); i++)
				addNumber(source.getMemberValue(i));
		}
		// A non-empty "name" extra overrides the source's name.
		String name = intent.getStringExtra("name");
		if (!StringUtils.isEmpty(name))
			nameEdit.setText(name);
		String phone = intent.getStringExtra("contactphone");
		// The extra number is skipped when the source already holds it, so it isn't listed twice.
		if (!StringUtils.isEmpty(phone) && (source == null || !source.containsValue(phone)))
			addNumber(phone);
		// At least one number field is always shown, empty when nothing else was added.
		if (numberList.getChildCount() == 0)
			addNumber("");
		findViewById(R.id.view_title_back_button).setOnClickListener(this);
		findViewById(R.id.contact_edit_add_number).setOnClickListener(this);
		findViewById(R.id.contact_edit_save).setOnClickListener(this);
	}

	@Override
	public final void release() {
	}

	final void addNumber(String number) {
		EditText edit = new EditText(getEntityActivity());
		edit.setInputType(InputType.TYPE_CLASS_PHONE);
		edit.setHint(R.string.contact_edit_mobile_info);
		edit.setSingleLine(true);
		edit.setText(number);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each field spans the list's width.
		numberList.addView(edit, new LinearLayout.LayoutParams(-1, -2));
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.view_title_back_button)
			getEntityActivity().finish();
		else if (id == R.id.contact_edit_add_number)
			addNumber("");
		else if (id == R.id.contact_edit_save)
			save();
	}

	/** Saves the name and the filled-in numbers; a number that isn't digits stops it. */
	final void save() {
		ArrayList<ContactItem> phones = new ArrayList<ContactItem>();
		for (int i = 0; i < numberList.getChildCount(); i++) {
			// Every child of numberList is taken to be an EditText from addNumber; blank fields
			// are skipped.
			String text = ((EditText) numberList.getChildAt(i)).getText().toString().trim();
			if (text.length() == 0)
				continue;
			// An empty normalized result marks the text as invalid. The first such field stops the
			// save with a toast, before anything is written.
			String number = NumberValidator.normalize(null, text);
			if (number.length() == 0) {
				AppUtils.showToast(getEntityActivity(), ResourceUtils.getString(R.string.contact_edit_number_invalid));
				return;
			}
			// A number kept from the contact keeps its type.
			int type = PhoneKind.MOBILE.weight;
			// If the contact holds the same number more than once, the type of the last match
			// wins.
			for (int j = 0; group != null && j < group.memberCount(); j++)
				if (number.equals(group.getMemberValue(j)))
					type = ((ContactItem) group.members.get(j)).typeId;
			phones.add(new ContactItem(number, type));
		}
		// When every field is blank, nothing is saved and a toast says so.
		if (phones.isEmpty()) {
			AppUtils.showToast(getEntityActivity(), ResourceUtils.getString(R.string.contact_edit_number_empty));
			return;
		}
		// The name is trimmed and saved even when it is empty.
		String name = nameEdit.getText().toString().trim();
		ContactsProvider provider = ProviderFactory.getProvider();
		boolean saved;
		if (group != null) {
			saved = provider.updateContact(Long.valueOf(group.id), name, phones, 0);
		} else {
			Long id = provider.createContact(name, phones);
			// A null or non-positive id counts as a failed create.
			saved = id != null && id.longValue() > 0;
		}
		AppUtils.showToast(getEntityActivity(), ResourceUtils.getString(saved ? R.string.contact_edit_saved : R.string.contact_edit_failed));
		// After a failure the editor stays open with the input intact.
		if (saved)
			getEntityActivity().finish();
	}
}
