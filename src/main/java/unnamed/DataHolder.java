/*
 * Reads calls from two sources, the app's own SQLite table and the Android call log provider, into
 * one CallRecord list. toRows then sorts that list newest first and folds runs of one number on
 * one day into row records. Full loads and loadRecordsSince share toRows, which also sets the
 * instance fields timestamp and loadTime. Contact names go through a static cache that the rename
 * methods clear, so rows built after a rename look names up again. save, updateName and saveName
 * write the app table, which getDatabase opens on first use.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Loads the call log: the app's own calls (kept in the app database "calllog.db") merged with the
 * phone's call log, newest first, with the calls of one number on one day gathered into one row.
 * timestamp is the time of the newest call loaded, loadTime the time of the last load.
 */
public final class DataHolder {
	/** At most this many calls of each source are read by a full load. */
	private static final int MAX_CALLS = 200;
	private static final String TABLE = "calls";
	/**
	 * Opened lazily by getDatabase and then kept open for the life of the process.
	 */
	private static SQLiteDatabase database = null;
	/** Contact names by number, so a load looks each number up once. */
	private static final HashMap<String, ContactGroup> contactCache = new HashMap<String, ContactGroup>();

	public long timestamp = 0;
	public long loadTime = 0;
	/** True when a full load read every stored call. */
	public boolean exhausted = false;

	/**
	 * Synchronized so that concurrent first callers share one handle. CREATE TABLE IF NOT EXISTS
	 * leaves an existing table as it is, so adding a column here does not change a table that is
	 * already stored.
	 */
	private static synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
			database = AppGlobals.application.openOrCreateDatabase("calllog.db", Context.MODE_PRIVATE, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " number TEXT, name TEXT, contact_key TEXT, uid INTEGER, source INTEGER,"
					+ " call_type INTEGER, start_time INTEGER, end_time INTEGER, date INTEGER)");
		}
		return database;
	}

	/**
	 * Stores one finished call of the app under the key of its contact and returns its id.
	 */
	public static long save(CallRecord call, String contactKey) {
		ContentValues values = new ContentValues();
		values.put("number", call.number);
		values.put("name", call.name);
		values.put("contact_key", contactKey);
		values.put("uid", call.appUid);
		values.put("source", call.source);
		values.put("call_type", call.callType);
		values.put("start_time", call.startTime);
		values.put("end_time", call.endTime);
		values.put("date", call.date.getTime());
		// SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected.
		return getDatabase().insert(TABLE, null, values);
	}

	/**
	 * Every call, up to MAX_CALLS of each source, as rows newest first.
	 */
	public final ArrayList<CallRecord> loadRecords(Handler handler) {
		ArrayList<CallRecord> calls = new ArrayList<CallRecord>();
		// Both readers append to the same list, and count keeps the larger of the two per-source
		// counts.
		int count = readAppCalls(calls, 0L);
		count = Math.max(count, readPhoneCalls(calls, 0L));
		// True only when neither source reached MAX_CALLS. For example, 200 app calls and 35 phone
		// calls give a count of 200, so exhausted is false.
		exhausted = count < MAX_CALLS;
		// A since of 0 lets every call with a positive date through.
		return toRows(calls, 0L);
	}

	/**
	 * Only the calls made after since, as rows newest first.
	 */
	public final ArrayList<CallRecord> loadRecordsSince(long since) {
		ArrayList<CallRecord> calls = new ArrayList<CallRecord>();
		// The counts are ignored here, so exhausted keeps the value set by the last full load.
		readAppCalls(calls, since);
		readPhoneCalls(calls, since);
		return toRows(calls, since);
	}

	private ArrayList<CallRecord> toRows(ArrayList<CallRecord> calls, long since) {
		// Sorts by date descending. Only adjacent calls are merged, so calls A at 10:00, B at
		// 10:05 and A at 10:10 on one day give three rows, because B breaks A's run.
		Collections.sort(calls, (a, b) -> Long.compare(b.date.getTime(), a.date.getTime()));
		ArrayList<CallRecord> rows = new ArrayList<CallRecord>();
		CallRecord row = null;
		for (CallRecord call : calls) {
			// A new row starts whenever the number or the calendar day differs from the previous
			// call. The row's header fields therefore come from its newest call.
			if (row == null || !row.number.equals(call.number) || !TimeUtil.isSameDay(row.date, call.date)) {
				row = newRow(call);
				rows.add(row);
			}
			row.calls.add(call);
			// Source 3 is what readPhoneCalls sets for phone call-log entries, so those ids go to
			// sysIds and every other source's ids go to appIds.
			if (call.source == 3) {
				row.sysIds.add(call.callId);
			} else {
				row.appIds.add(call.callId);
				// The row takes the first positive uid it meets, which is the uid of its newest
				// app call that has one.
				if (row.appUid <= 0 && call.appUid > 0) {
					row.appUid = call.appUid;
					row.uid = String.valueOf(call.appUid);
				}
			}
			// hidden is recomputed after each call, so once the loop ends it is true only for rows
			// made entirely of app calls.
			row.hidden = row.sysIds.isEmpty();
		}
		// After the sort, calls.get(0) is the newest call. An empty read leaves timestamp at
		// since, and the max keeps timestamp from ever falling below since.
		timestamp = calls.isEmpty() ? since : Math.max(since, calls.get(0).date.getTime());
		loadTime = System.currentTimeMillis();
		return rows;
	}

	/**
	 * Builds a row header from the newest call of a group, with empty calls, appIds and sysIds
	 * lists for toRows to fill.
	 */
	private static CallRecord newRow(CallRecord call) {
		CallRecord row = new CallRecord();
		row.callId = call.callId;
		row.number = call.number;
		row.countryCode = "";
		row.date = call.date;
		row.source = call.source;
		row.callType = call.callType;
		// callBack is set only when the newest call's source is 2.
		row.callBack = call.source == 2;
		row.startTime = call.startTime;
		row.endTime = call.endTime;
		row.calls = new ArrayList();
		row.appIds = new ArrayList<Long>();
		row.sysIds = new ArrayList<Long>();
		ContactGroup contact = findContact(call.number);
		// A contact match wins and gives type 1 with the contact's name.
		if (contact != null) {
			row.fromContacts = true;
			row.contactId = contact.id;
			row.name = contact.name;
			row.type = 1;
		} else {
			// Without a contact, an empty stored name falls back to the number. For example, a
			// number with no name shows the number itself.
			row.name = StringUtils.isEmpty(call.name) ? call.number : call.name;
			// Type 3 marks a service number; any other number gets type 0.
			row.type = SessionState.isServiceNumber(call.number) ? 3 : 0;
		}
		row.displayName = row.name;
		return row;
	}

	/**
	 * Misses are cached too. HashMap stores the null result, so containsKey stops a second lookup
	 * of an unknown number until reset clears the cache.
	 */
	private static ContactGroup findContact(String number) {
		// Makes the check and the put one step for loads that run on different threads.
		synchronized (contactCache) {
			if (!contactCache.containsKey(number)) {
				contactCache.put(number, CallRecordManager.getInstance().findByPhoneNumber(number));
			}
			return contactCache.get(number);
		}
	}

	/**
	 * Appends at most MAX_CALLS app calls newer than since, newest first, and returns how many it
	 * read. On an error the error is logged, and the calls already read stay in the list.
	 */
	private static int readAppCalls(ArrayList<CallRecord> calls, long since) {
		Cursor cursor = null;
		int count = 0;
		try {
			// date holds the epoch milliseconds that save stored.
			cursor = getDatabase().query(TABLE, new String[] { "_id", "number", "name", "uid", "source",
					"call_type", "start_time", "end_time", "date" }, "date > ?",
					new String[] { String.valueOf(since) }, null, null, "date DESC",
					String.valueOf(MAX_CALLS));
			// Column indexes follow the order of the projection above.
			while (cursor.moveToNext()) {
				CallRecord call = new CallRecord();
				call.callId = cursor.getLong(0);
				call.number = cursor.getString(1);
				call.name = cursor.getString(2);
				call.appUid = cursor.getLong(3);
				call.source = cursor.getInt(4);
				call.callType = cursor.getInt(5);
				call.startTime = cursor.getLong(6);
				call.endTime = cursor.getLong(7);
				call.date = new Date(cursor.getLong(8));
				calls.add(call);
				count++;
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Reads the phone's own call log; nothing when the phone has none.
	 */
	private static int readPhoneCalls(ArrayList<CallRecord> calls, long since) {
		Cursor cursor = null;
		int count = 0;
		try {
			// A missing call-log permission throws, which is logged and gives a count of 0. A null
			// cursor is checked by the loop.
			cursor = AppGlobals.application.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
							CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION },
					CallLog.Calls.DATE + " > ?", new String[] { String.valueOf(since) },
					CallLog.Calls.DEFAULT_SORT_ORDER);
			// The provider query has no limit, so the count check stops after MAX_CALLS rows of
			// the provider's default, newest-first order.
			while (cursor != null && count < MAX_CALLS && cursor.moveToNext()) {
				CallRecord call = new CallRecord();
				call.callId = cursor.getLong(0);
				// A null number becomes empty text, so the equals comparison in toRows gets a
				// non-null value.
				call.number = cursor.getString(1) == null ? "" : cursor.getString(1);
				call.name = cursor.getString(2);
				int type = cursor.getInt(3);
				// Outgoing calls map to 0, missed calls to 2, and incoming or any other provider
				// type to 1.
				call.callType = type == CallLog.Calls.OUTGOING_TYPE ? 0 : type == CallLog.Calls.MISSED_TYPE ? 2 : 1;
				call.source = 3;
				call.startTime = cursor.getLong(4);
				// DURATION is in seconds. For example, a start of 1000000 ms and 65 s give an end
				// of 1065000 ms.
				call.endTime = call.startTime + cursor.getLong(5) * 1000L;
				call.date = new Date(call.startTime);
				calls.add(call);
				count++;
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Renames the app's calls with the app user uid, e.g. when the server tells the callee's name.
	 */
	public static void updateName(String uid, String key, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("contact_key", key);
		// Every stored row with this uid is renamed, whatever its number.
		getDatabase().update(TABLE, values, "uid = ?", new String[] { uid });
		// Clearing the cache after the write makes the next load look names up again.
		reset();
	}

	/**
	 * Renames the app's calls whose ids are in the comma-separated list ids.
	 */
	public static void saveName(String ids, String key, String name) {
		// An empty list would build "_id IN ()", so the method returns without writing.
		if (StringUtils.isEmpty(ids)) {
			return;
		}
		// Each id becomes a bound argument. For example, "4, 7" gives args {"4","7"} and the
		// clause "_id IN (?,?)".
		String[] args = ids.split(",");
		StringBuilder where = new StringBuilder("_id IN (");
		for (int i = 0; i < args.length; i++) {
			// Trimmed so that spaces after the commas don't stop the ids from matching.
			args[i] = args[i].trim();
			where.append(i == 0 ? "?" : ",?");
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("contact_key", key);
		getDatabase().update(TABLE, values, where.append(")").toString(), args);
		reset();
	}

	/**
	 * Newest call time of the rows and the current time, or null for no rows.
	 */
	public static long[] getLoadTimes(ArrayList records) {
		// Returns null rather than an empty array, so callers must check for null.
		if (records == null || records.isEmpty()) {
			return null;
		}
		long newest = 0;
		for (Object record : records) {
			// Every element must be a CallRecord, or the cast throws ClassCastException.
			newest = Math.max(newest, ((CallRecord) record).date.getTime());
		}
		return new long[] { newest, System.currentTimeMillis() };
	}

	/**
	 * Forgets the contact names looked up so far, so the next load looks them up again.
	 */
	public static void reset() {
		synchronized (contactCache) {
			contactCache.clear();
		}
	}
}
