/*
 * Declares what the app needs from the phone's contacts store: lookups, per-contact detail lists,
 * writes, type-label maps and two audio helpers. Callers get an instance from
 * ProviderFactory.getProvider. ContactDetailView treats each detail getter's list as one section's
 * ContactField rows, where null or empty means nothing to show.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Access to the phone's own contacts provider; com.melvoto.library.phonesdk.SDK_3 implements it
 * over android.provider.Contacts.
 */
public interface ContactsProvider {
	int countByName(String name);

	long lookupPersonId(String[] numbers);

	/**
	 * ContactDetailView treats null as no photo and keeps the old image.
	 */
	Bitmap getPhoto(Long id);

	/**
	 * ContactDetailView uses this as the fallback when the cached record is missing for a phone
	 * contact.
	 */
	ContactGroup getContactGroup(long id);

	Boolean checkEntries(ArrayList keys, long personId);

	Long createContact(String name, ContactItem mobile, ContactItem work);

	/**
	 * Callers count only a non-null, positive id as a created contact.
	 */
	Long createContact(String name, ArrayList phones);

	String getPhoneTypeLabel(int type);

	LinkedHashMap getPhoneTypeLabels();

	void playTone(ToneGenerator tone, int volume);

	boolean setPhoto(Bitmap bitmap, Long personId);

	boolean prepareAudio(AudioManager audioManager);

	/**
	 * ContactEditView passes the contact's id, the trimmed name, the full number list and 0.
	 */
	boolean updateContact(Long id, String name, ArrayList phones, int type);

	boolean replaceEmails(Long personId, ArrayList emails);

	long findIdByFilter(String filter);

	Boolean isMarked(Long personId);

	Boolean isValid(ArrayList keys, long personId);

	String getEmailTypeLabel(int type);

	/**
	 * ContactDetailView shows this list as its birthday section (kind 7).
	 */
	ArrayList getNoFields(long personId);

	LinkedHashMap getEmailLabels();

	boolean replaceTelephones(Long personId, ArrayList phones);

	Boolean isUnsupported(ArrayList unsupported, long personId);

	String getUnusedLabel(int ordinal);

	/**
	 * ContactDetailView shows this list as its instant-message section (kind 3).
	 */
	ArrayList getNoFieldsAlt(long personId);

	LinkedHashMap getEmailLabelsAlt();

	boolean replaceOrganizations(Long personId, ArrayList organizations);

	Boolean isNotSupported(ArrayList unsupported, long personId);

	String getAddressTypeLabel(int type);

	/**
	 * ContactDetailView shows this list as its notes section (kind 6).
	 */
	ArrayList getNoFieldsTwo(long personId);

	LinkedHashMap getAddressLabels();

	String getOrganizationTypeLabel(int type);

	/**
	 * ContactDetailView shows this list as its email section (kind 2).
	 */
	ArrayList getEmailFields(long personId);

	LinkedHashMap getOrganizationLabels();

	Uri getContentUri();

	/**
	 * ContactDetailView shows this list as its address section (kind 4).
	 */
	ArrayList getTelephoneFields(long personId);

	/**
	 * ContactDetailView shows this list as its organization section (kind 5).
	 */
	ArrayList getOrganizationFields(long personId);

	ContactIndex getContactIndex();

	int getContactCount();

	LinkedHashMap getFieldLabels();
}
