/*
 * Holds the contact index and pending snapshot list shared through the manager singleton, with
 * lookups, counts and deletions on them. loadRecords reads the provider's index and loads each
 * group's items. It buffers one ContactSnapshot per member and sorts keys by first character with
 * '#' last. loadSnapshot returns that index and buffer as a pair for CallRecordManager.reload.
 * Groups are keyed by makeKey. Deletion removes a provider row (sort type 0) or an icc/adn row
 * (sort type 1), then drops the group from the index and pending list.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;

import com.evsafen.voip.platform.BRExt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CallRecordStore {
	public ContactIndex records = null;
	public ArrayList pending = null;
	public ArrayList buffer = null;
	/** The call log rows shown on the dial tab. */
	public ArrayList<CallRecord> callRecords = new ArrayList<CallRecord>();
	/**
	 * Stays -1 until a reload sets it to the loaded index size.
	 */
	protected int totalCount = -1;
	protected DataHolder dataHolder = null;

	private static ContactIndex loadRecords(ArrayList buffer) {
		ContactIndex contactIndex = null;
		try {
			ContactsProvider provider = ProviderFactory.getProvider();
			if (provider != null) {
				contactIndex = provider.getContactIndex();
				if (contactIndex != null) {
					// The loop stops early once AppGlobals.ready turns true; the partly processed
					// index is still sorted and returned.
					for (int i = 0, n = contactIndex.entries.size(); i < n
							&& !AppGlobals.ready; i++) {
						ContactGroup contactGroup = (ContactGroup) contactIndex
								.valueAt(i);
						RecordLoader.load(contactGroup.alias,
								contactGroup.getItems());
						contactGroup.updateKey(false);
						if (contactGroup.members != null
								&& contactGroup.members.size() > 0) {
							Iterator iterator = contactGroup.members.iterator();
							while (iterator.hasNext()) {
								ContactItem contactItem = (ContactItem) iterator
										.next();
								// One new snapshot per member, each taking that member's value as
								// displayName, so a group with three numbers adds three buffer
								// entries.
								ContactSnapshot contactSnapshot = ContactSnapshot
										.fromGroup(contactGroup);
								contactSnapshot.displayName = contactItem.value;
								buffer.add(contactSnapshot);
							}
						}
					}
				}
				if (contactIndex != null) {
					new RecordOrderComparator(contactIndex).sort();
				}
			}
		} catch (Exception e) {
			// Any failure yields null, which makes loadSnapshot return null and leaves reload's
			// current records in place.
			ErrorLogger.logError(e);
			contactIndex = null;
		}
		return contactIndex;
	}

	public static DataHolder getDataHolder() {
		if (CallRecordManager.getInstance().dataHolder == null) {
			CallRecordManager.getInstance().dataHolder = new DataHolder();
		}
		return CallRecordManager.getInstance().dataHolder;
	}

	/**
	 * Sort type digits followed by the id, e.g. sort type 1 and id 42 give "142".
	 */
	public static String makeKey(int sortType, long id) {
		return String.valueOf(sortType) + id;
	}

	private boolean deleteFromProvider(int sortType, long id, String alias,
			String phoneNumber) {
		boolean success = true;
		boolean flag1 = false;
		boolean flag2 = false;
		if (sortType == 0) {
			try {
				Uri uri = ContentUris.withAppendedId(getContentUri(), id);
				if (AppGlobals.application.getContentResolver().delete(
						uri, null, null) <= 0) {
					// flag1 is false throughout, so a delete touching no rows yields false.
					flag2 = flag1;
				} else {
					flag2 = true;
				}
				success = flag2;
			} catch (Exception e) {
				ErrorLogger.logError(e);
				success = false;
			}
		} else if (sortType == 1) {
			try {
				// Sort type 1 rows are matched on both tag (the group alias) and number.
				Uri uri = Uri.parse("content://icc/adn");
				String condition = "tag=?";
				String where = condition + " AND number=?";
				if (AppGlobals.application.getContentResolver().delete(
						uri, where, new String[] { alias, phoneNumber }) > 0) {
					flag2 = true;
				} else {
					flag2 = false;
				}
				success = flag2;
			} catch (Exception e) {
				ErrorLogger.logError(e);
				success = false;
			}
		} else {
			// Any other sort type fails without deleting anything.
			success = false;
		}
		if (success) {
			records.remove(makeKey(sortType, id));
			int i = 0;
			int size = pending.size();
			// Removing at i, then decrementing i and size, re-examines the element that shifted
			// into i, so adjacent matches are all removed.
			while (i < size) {
				ContactSnapshot item = (ContactSnapshot) pending.get(i);
				if (item != null
						&& item.id > 0L
						&& item.sortType == sortType
						&& item.id == id) {
					pending.remove(i);
					i--;
					size--;
				}
				i++;
			}
			Intent intent = new Intent(BRExt.mainDialAction);
			intent.putExtra("nofince", 5012);
			BRExt.sendBroadcastSafely(AppGlobals.application, intent);
		}
		return success;
	}

	public static Uri getContentUri() {
		Uri uri;
		ContactsProvider provider = ProviderFactory.getProvider();
		if (provider != null) {
			uri = provider.getContentUri();
		} else {
			// Falls back to Contacts.People.CONTENT_URI when no provider is available.
			uri = Contacts.People.CONTENT_URI;
		}
		return uri;
	}

	public static Object[] loadSnapshot() {
		Object[] result = null;
		try {
			// loadState is set to -1 before loading and isn't changed again here.
			CallRecordManager.getInstance().loadState = -1;
			ArrayList buffer = new ArrayList();
			ContactIndex contacts = loadRecords(buffer);
			if (contacts != null) {
				result = new Object[] { contacts, buffer };
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
			result = null;
		}
		return result;
	}

	public final int getCount(boolean useCache) {
		int count = 0;
		if (useCache) {
			// The cached count reads the in-memory index, the uncached one asks the provider; both
			// give 0 when nothing is available.
			if (records.entries.size() > 0) {
				count = records.entries.size();
			}
		} else {
			ContactsProvider provider = ProviderFactory.getProvider();
			if (provider != null) {
				count = provider.getContactCount();
			}
		}
		return count;
	}

	public final ContactGroup findRecordById(long id) {
		ContactGroup contactGroup = null;
		if (id > 0L && records != null) {
			// Sort type 0 is tried first, so when both types hold the same id, the type 0 group is
			// returned.
			contactGroup = (ContactGroup) records.findItem(makeKey(0, id));
			if (contactGroup == null) {
				contactGroup = (ContactGroup) records.findItem(makeKey(1, id));
			}
		}
		return contactGroup;
	}

	public final ContactGroup findRecordByKey(String key) {
		ContactGroup group = null;
		if (key != null && records != null && key != null) {
			Object value = records.findItem(key);
			if (value != null) {
				group = (ContactGroup) value;
			}
		}
		return group;
	}

	public final boolean removeRecord(ContactGroup contactGroup) {
		boolean bReturn = false;
		try {
			if (contactGroup.sortType == 0) {
				bReturn = deleteFromProvider(contactGroup.sortType,
						contactGroup.id, null, null);
			} else {
				String alias = contactGroup.alias;
				// Type 1 deletion uses the alias and the first member's value as the adn tag and
				// number.
				String numberValue = contactGroup.getMemberValue(0);
				bReturn = deleteFromProvider(contactGroup.sortType,
						contactGroup.id, alias, numberValue);
			}
		} catch (final Exception e) {

		}
		return bReturn;
	}

	public final ContactGroup findRecord(int sortType, long id) {
		ContactGroup group = null;
		if (id > 0L && records != null) {
			Object value = records.findItem(makeKey(sortType, id));
			if (value != null) {
				group = (ContactGroup) value;
			}
		}
		return group;
	}

	public final ContactGroup findByName(String name) {
		ContactGroup contactGroup = null;
		try {
			// Returns the first group, in map iteration order, whose containsValue(name) is true;
			// an exception yields null.
			if (records != null && records.entries.size() > 0 && name != null) {
				Iterator iterator = records.entries.entrySet().iterator();
				Map.Entry entry;
				do {
					if (!iterator.hasNext()) {
						return null;
					}
					entry = (Map.Entry) iterator.next();
				} while (!((ContactGroup) entry.getValue()).containsValue(name));
				contactGroup = (ContactGroup) entry.getValue();
			}
		} catch (Exception ex) {
		}
		return contactGroup;
	}

	public final ContactGroup findByPhoneNumber(String phoneNumber) {
		ContactGroup contactGroup = null;
		try {
			if (records != null && records.entries.size() > 0 && phoneNumber != null) {
				// number of leading digits to ignore when matching
				int prefixLen = !NumberValidator.isPhoneNumber(phoneNumber)
						&& phoneNumber.startsWith("0")
						&& !phoneNumber.startsWith("00") ? AreaCodes
						.prefixLength(phoneNumber) : 0;
				// prefixLen is nonzero only for numbers that fail isPhoneNumber and start with a
				// single 0. Each entry is tried first for an exact member value, then by suffix
				// through matchesNumber, and the first hit in iteration order wins.
				Iterator iterator = records.entries.entrySet().iterator();
				Map.Entry entry;
				do {
					if (!iterator.hasNext()) {
						return null;
					}
					entry = (Map.Entry) iterator.next();
					if (((ContactGroup) entry.getValue())
							.containsValue(phoneNumber)) {
						return (ContactGroup) entry.getValue();
					}
				} while (!CallRecordManager.matchesNumber(phoneNumber,
						(ContactGroup) entry.getValue(), prefixLen));
				contactGroup = (ContactGroup) entry.getValue();
			}
		} catch (Exception ex) {
		}
		return contactGroup;
	}

	public final int size() {
		return records == null ? 0 : records.entries.size();
	}

	public final void clear() {
		// Locks the manager singleton, the same monitor reload holds for pending; only buffer is
		// cleared, not records or pending.
		synchronized (AppGlobals.application.callRecordManager) {
			if (buffer != null) {
				buffer.clear();				
           	}
		}
	}
}
