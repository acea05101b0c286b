package unnamed;

public final class RecordInserter {
	/**
	 * Inserts while keeping letter groups in order and '#' groups last.
	 */
	public static boolean insertRecord(ContactGroup contactGroup,
			boolean deleteOld) {
		// Named '#' groups go right after the last named '#' group, or at the start of the '#'
		// block if there is none. Unnamed ones go at the end. Example: for A, B, #named, #unnamed,
		// a named '#' group lands at index 3.
		if (contactGroup.keyChar == '#') {
			synchronized (CallRecordManager.getInstance().records) {
				int i = 0;
				if (deleteOld) {
					CallRecordManager.getInstance().records
							.remove(contactGroup.getSortLabel());
				}
				int size = CallRecordManager.getInstance().records.entries.size();
				if (size < 0) {
					size = 0;
				}
				if (size == 0 || StringUtils.isEmpty(contactGroup.name)) {
					CallRecordManager.getInstance().records.insertAt(size,
							contactGroup.getSortLabel(), contactGroup);
				} else {
					i = size - 1;
					while (i >= 0) {
						ContactGroup tmpGroup = (ContactGroup) CallRecordManager
								.getInstance().records.valueAt(i);
						if (tmpGroup == null) {
							break;
						}
						if (tmpGroup.keyChar != '#') {
							size = i + 1;
							break;
						}
						if (!StringUtils.isEmpty(tmpGroup.name)) {
							if (size != i + 1) {
								size = i + 1;
								break;
							} else {
								CallRecordManager.getInstance().records.put(
										contactGroup.getSortLabel(),
										contactGroup);
								return true;
							}
						}
						--i;
					}
					CallRecordManager.getInstance().records.insertAt(size,
							contactGroup.getSortLabel(), contactGroup);
				}
				return true;
			}
		} else {
			// Insertion happens before the first '#' group or the first group with an equal or
			// later letter, else after the last group. The group's own old position is skipped and
			// remembered.
			int count = -1;
			ContactIndex indexList = CallRecordManager.getInstance().records;
			int size = indexList.entries.size();
			if (size > 0) {
				for (int j = 0; j < size; ++j) {
					ContactGroup tmpGroup = (ContactGroup) indexList.valueAt(j);
					if (tmpGroup == null) {
						return false;
					}
					if (tmpGroup.id == contactGroup.id) {
						count = j;
						continue;
					}
					if (tmpGroup.keyChar == '#'
							|| tmpGroup.keyChar >= contactGroup.keyChar
							|| j >= size - 1) {
						synchronized (CallRecordManager.getInstance().records) {
							if (deleteOld) {
								CallRecordManager.getInstance().records
										.remove(contactGroup.getSortLabel());
							}
							// Only the last group can sort before the new one here; the new
							// group goes after it.
							if (tmpGroup.keyChar != '#' && tmpGroup.keyChar < contactGroup.keyChar) {
								j++;
							}
							// The old entry sat before j, so its removal shifts the target left
							// by one.
							if (deleteOld && count != -1 && j > count) {
								j--;
							}
							if (tmpGroup.keyChar != '#') {
								// An unnamed group is moved past the named groups of its own
								// letter.
								if (StringUtils.isEmpty(contactGroup.name)) {
									for (; j < indexList.size(); ++j) {
										ContactGroup tmpGroup1 = (ContactGroup) indexList
												.valueAt(j);
										if (tmpGroup1.keyChar != contactGroup.keyChar) {
											break;
										}
										if (StringUtils.isEmpty(tmpGroup1.name)) {
											break;
										}
									}
								}
							}
							CallRecordManager.getInstance().records.insertAt(j,
									contactGroup.getSortLabel(), contactGroup);
							return true;
						}
					}
				}
				// Only the group's own entry, the last, was passed over: every other group sorts
				// before the new letter, so the group keeps its place with its new content.
				synchronized (CallRecordManager.getInstance().records) {
					CallRecordManager.getInstance().records.put(
							contactGroup.getSortLabel(), contactGroup);
				}
				return true;
			}
			// An empty index takes the group at position 0.
			CallRecordManager.getInstance().records.insertAt(0,
					contactGroup.getSortLabel(), contactGroup);
			return true;
		}
	}
}
