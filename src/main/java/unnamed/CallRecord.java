/*
 * Plain data record with public fields and no behaviour; a row's calls list holds the CallRecords
 * of its single calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A call-log row, or one call inside a row's calls. A row gathers the calls with one number on one
 * day; source tells where a call came from (0 direct, 2 callback, 3 the phone's own log) and
 * callType its direction (0 out, 1 in, 2 missed).
 */
public final class CallRecord {
	public String number;
	public String name;
	public String displayName;
	public String countryCode;
	public String location;
	public String uid;
	/**
	 * For a call CallSession saves, the dial time, or the save time when the call was never
	 * dialled.
	 */
	public Date date;
	/**
	 * Raw list; for a row, the CallRecords of the calls it gathers.
	 */
	public ArrayList calls;
	public ArrayList messages;
	public boolean fromContacts;
	public boolean callBack;
	public boolean hidden;
	public boolean removed;
	/** 1 a contact's number, 3 the service number, 0 any other. */
	public int type;
	public int callType;
	public int source;
	public Long contactId;
	public long callId;
	/** Ids of the app's own calls in the row. */
	public List<Long> appIds;
	/** Ids of the phone log's calls in the row. */
	public List<Long> sysIds;
	public long appUid;
	/**
	 * Epoch ms of the connected span; CallSession stores 0 for both when the call never connected.
	 */
	public long startTime;
	public long endTime;
}
