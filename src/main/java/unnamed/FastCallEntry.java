/*
 * Plain holder for one speed-dial slot. explainData turns its stored JSON text back into an entry
 * through JsonUtil.
 */
package unnamed;

/**
 * One speed-dial slot, stored as JSON under "dial_fash_call_index" + slot in the "app_info"
 * preferences.
 */
public final class FastCallEntry {
	/** Slot 1 to 9. */
	public int m_number;
	public String m_phoneNumber;
	public String m_showName;
	public long m_contactId;

	/**
	 * Parses a stored slot; null or empty text gives null.
	 */
	public static FastCallEntry explainData(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		// JsonUtil.fromJson is given the class to build, and its result is cast to FastCallEntry.
		return (FastCallEntry) JsonUtil.fromJson(json, FastCallEntry.class);
	}
}
