/*
 * Keeps bindings in one SQLite table keyed by (id, uid). The database opens lazily once and is
 * shared by every call. Reads and deletes filter on SessionState.userId as it is at each call,
 * while save uses the userId inside the given BindInfo. getLastPhone is findById with the reserved
 * phone id -1.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The current user's bindings ({@link BindInfo}) kept on the phone in the app database "bind.db",
 * one row per user and id.
 */
public final class BindInfoStore {
	private static SQLiteDatabase database = null;

	/**
	 * Synchronized so the database opens only once; CREATE TABLE IF NOT EXISTS lets a later
	 * process open an existing file without error.
	 */
	private static synchronized SQLiteDatabase db() {
		if (database == null) {
			database = AppGlobals.application.openOrCreateDatabase("bind.db", Context.MODE_PRIVATE, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS bind (id INTEGER, uid INTEGER, type TEXT,"
					+ " content TEXT, state INTEGER, PRIMARY KEY (id, uid))");
		}
		return database;
	}

	/**
	 * Read on every call, so after a user switch the later calls see only that user's rows.
	 */
	private static String uid() {
		return String.valueOf(SessionState.userId);
	}

	/** The current user's binding with this id, or null. */
	public static BindInfo findById(long id) {
		Cursor c = db().query("bind", new String[] { "type", "content", "state" }, "id=? AND uid=?",
				new String[] { String.valueOf(id), uid() }, null, null, null);
		// The finally block closes the cursor on both the early null return and the normal return.
		try {
			if (!c.moveToFirst())
				return null;
			BindInfo info = new BindInfo();
			info.id = id;
			info.userId = SessionState.userId;
			info.type = c.getString(0);
			info.content = c.getString(1);
			info.state = c.getInt(2);
			return info;
		} finally {
			c.close();
		}
	}

	/** Stores or replaces the binding under its id and user. */
	public static boolean save(BindInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.id);
		values.put("uid", info.userId);
		values.put("type", info.type);
		values.put("content", info.content);
		values.put("state", info.state);
		// replace inserts the row or overwrites the one with the same (id, uid); -1 signals an
		// error, which gives false.
		return db().replace("bind", null, values) != -1;
	}

	/** Deletes the current user's bindings whose id is not in the comma-separated list. */
	public static void retainIds(String ids) {
		// Example: "1, 5" becomes args {uid, "1", "5"} and the clause "uid=? AND id NOT IN (?,?)",
		// so that user's rows other than 1 and 5 are deleted; every item is trimmed.
		String[] list = ids.split(",");
		StringBuilder marks = new StringBuilder();
		String[] args = new String[list.length + 1];
		args[0] = uid();
		for (int i = 0; i < list.length; i++) {
			marks.append(i == 0 ? "?" : ",?");
			args[i + 1] = list[i].trim();
		}
		db().delete("bind", "uid=? AND id NOT IN (" + marks + ")", args);
	}

	/** Deletes all the current user's bindings. */
	public static void clear() {
		db().delete("bind", "uid=?", new String[] { uid() });
	}

	/** The phone number last stored for the current user (bound or not), or null. */
	public static String getLastPhone() {
		BindInfo info = findById(-1);
		return info == null ? null : info.content;
	}
}
