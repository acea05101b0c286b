package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's call log provider (authority "call_log"), which Robolectric doesn't
 * serve: one in-memory table with the columns of CallLog.Calls that the app reads and writes.
 * Tests and the start harness register it with {@link #register()}; the app queries it as it is.
 */
public final class CallLogProvider extends ContentProvider {
	SQLiteDatabase db;

	/** Registers a fresh, empty call log for authority "call_log" and returns it. */
	public static CallLogProvider register() {
		return Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
	}

	/** Adds one call of the phone (type as CallLog.Calls.TYPE) and tells the observers. */
	public Uri addCall(String number, String name, int type, long date, long seconds) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.CACHED_NAME, name);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, seconds);
		return insert(CallLog.Calls.CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
				+ " type INTEGER, date INTEGER, duration INTEGER, new INTEGER DEFAULT 1)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Any row id at the end of the URI is ignored, so querying one call's URI returns every
		// row that matches the selection, unlike Android's call log provider, which narrows the
		// query to that call.
		Cursor cursor = db.query("calls", projection, selection, args, null, null, order);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri added = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", null, values));
		getContext().getContentResolver().notifyChange(added, null);
		return added;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count = db.delete("calls", selection, args);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int count = db.update("calls", values, selection, args);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gets the directory type here, even a single call's URI, whereas Android's call
		// log provider gives CONTENT_ITEM_TYPE for one call.
		return CallLog.Calls.CONTENT_TYPE;
	}
}
