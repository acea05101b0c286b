/*
 * Adds and updates contact groups in the manager's shared index and pending snapshot list, with a
 * busy flag for one-at-a-time work. saveRecord inserts a group only when its key is absent.
 * updateRecord replaces a group in place when its letter is unchanged and otherwise hands it to
 * RecordInserter to be placed by letter. addPending acts only after a reload has set status 2,
 * dropping old snapshots of the same group before adding one per member.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecordUtil {
	static Boolean busy = Boolean.valueOf(false);
	static Boolean dirty = Boolean.valueOf(false);
	public static Boolean enabled = Boolean.valueOf(false);

	/**
	 * Returns true and sets busy only when busy was false; release clears it again.
	 */
	public static Boolean tryAcquire() {
		boolean tryAcquire = false;
		synchronized (busy) {
			if (busy.booleanValue()) {
				tryAcquire = false;
			} else {
				busy = Boolean.valueOf(true);
				tryAcquire = true;
			}
		}
		return Boolean.valueOf(tryAcquire);
	}

	public static void saveRecord(ContactGroup group) {
		if (group != null && group.id > 0L) {
			CallRecordStore callRecord = CallRecordManager.getInstance();
			int type = group.sortType;
			long grpId = group.id;
			boolean exist = false;
			// A group already present under makeKey(type, id) is left unchanged.
			if ((callRecord.records != null && grpId > 0L)) {
				if (callRecord.records
						.containsKey(CallRecordStore.makeKey(type, grpId))) {
					exist = true;
				} else {
					exist = false;
				}
			}
			if (!exist) {
				// Items and key are loaded only when the group has no key yet.
				if (group.key == null) {
					RecordLoader.load(group.alias, group.getItems());
					group.updateKey(false);
				}
				synchronized (CallRecordManager.getInstance().records) {
					CallRecordManager.getInstance().records.put(
							group.getSortLabel(), group);
				}
			}
		}
	}

	public static void release() {
		busy = Boolean.valueOf(false);
	}

	public static boolean addPending(ContactGroup newGroup, boolean noCheck) {
		boolean bReturn = false;
		if (newGroup.id > 0L && newGroup.memberCount() > 0
				&& CallRecordManager.getInstance().status == 2) {
			// Unless noCheck is set, earlier snapshots with the same id and sort type are removed
			// first, so only the new ones remain.
			if (!noCheck) {
				ArrayList pendigArray = CallRecordManager.getInstance().pending;
				if (pendigArray != null) {
					int size = pendigArray.size();
					for (int i = 0; i < size; ++i) {
						ContactSnapshot item = (ContactSnapshot) pendigArray
								.get(i);
						if (item.id == newGroup.id
								&& item.sortType == newGroup.sortType) {
							pendigArray.remove(i);
							i--;
							size--;
						}
					}
				}
			}
			// Example: a group with two members adds two snapshots and returns true.
			if (newGroup.memberCount() > 0) {
				bReturn = false;
				Iterator iterator = newGroup.members.iterator();
				while (iterator.hasNext()) {
					ContactItem item = (ContactItem) iterator.next();
					ContactSnapshot record = ContactSnapshot
							.fromGroup(newGroup);
					record.displayName = item.value;
					CallRecordManager.getInstance().pending.add(record);
					bReturn = true;
				}
			}

		}
		return bReturn;
	}

	public static boolean updateRecord(ContactGroup newRecord) {
		boolean blResult = true;
		if (newRecord.id > 0L && newRecord.memberCount() > 0) {
			SortableItem item = CallRecordManager.getInstance()
					.findRecordByKey(newRecord.getSortLabel());
			if (item != null) {
				// With the same letter, the entry is replaced under its sort label without moving,
				// and true is returned.
				if (item.keyChar == newRecord.keyChar) {
					synchronized (CallRecordManager.getInstance().records) {
						CallRecordManager.getInstance().records.put(
								newRecord.getSortLabel(), newRecord);
						return blResult;
					}
				}
			} else {
				// With no existing entry, false makes insertRecord skip the removal step.
				blResult = false;
			}
			// an existing record under another letter is removed before re-insertion
			blResult = RecordInserter.insertRecord(newRecord, blResult);
		} else {
			blResult = false;
		}
		return blResult;
	}
}
