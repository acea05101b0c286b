/*
 * Static access to download.db. db() builds the open helper once, and each method runs one query
 * or write on the download table, keyed by task id. add inserts a task, and the update methods
 * change state and percent as the download proceeds. The load methods read tasks back as AppItem
 * pages in rowid order. Unknown ids give null, 0 or no change rather than errors.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of download tasks (ad-wall apps): url, size, state (2 paused, 3 downloaded,
 * 4 installed, 5 opened, 6 failed), percent and the ids the server gave.
 */
public final class DownloadDao {
    private static SQLiteOpenHelper helper;

    /**
     * Synchronized so the helper is made only once. getWritableDatabase opens the file and, on
     * first use, creates the table through onCreate.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Version 1 with an empty onUpgrade, so raising the version would leave an existing
            // table unchanged.
            helper = new SQLiteOpenHelper(AppGlobals.getAppContext(), "download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Of these columns, only id, url, size, state and percent are written in this
                    // class.
                    db.execSQL("CREATE TABLE download (id TEXT PRIMARY KEY, url TEXT, size INTEGER DEFAULT 0,"
                            + " type INTEGER DEFAULT 0, state INTEGER DEFAULT 0, percent INTEGER DEFAULT 0,"
                            + " package TEXT, dkey TEXT, sid TEXT, orderid TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String getText(String id, String column) {
        // Returns the requested column of the matching row as text, or null when no row has the
        // id. The finally closes the cursor on both paths.
        Cursor c = db().query("download", new String[]{column}, "id=?", new String[]{id}, null, null, null);
        try {
            // Cursor.getString on an INTEGER column returns its digits as text, which getState
            // then parses.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static void update(String id, ContentValues values) {
        // An id that matches no row updates nothing and raises no error.
        db().update("download", values, "id=?", new String[]{id});
    }

    /** The task with this id, or null. */
    public static DownloadInfo find(String id) {
        Cursor c = db().query("download", new String[]{"url", "size", "type"}, "id=?", new String[]{id}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadInfo info = new DownloadInfo();
            info.id = id;
            info.downloadUrl = c.getString(0);
            info.fileSize = c.getLong(1);
            info.type = c.getInt(2);
            return info;
        } finally {
            c.close();
        }
    }

    /** Records a task that starts now (state 1); one already recorded under the id stays as it is. */
    public static void add(String id, String url, long size) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("size", size);
        values.put("state", 1);
        // Because of CONFLICT_IGNORE, adding an id again does not reset its state or percent.
        db().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Up to 16 tasks from offset, as AppItems keyed by id. */
    public static ContactIndex loadPage(int offset) {
        // Builds SQLite's "offset,count" limit. For example, offset 32 gives "32,16", which is the
        // 33rd to 48th rows in rowid order.
        return load(null, null, offset + ",16");
    }

    /** The task with this id as an AppItem, or null. */
    public static AppItem loadItem(String id) {
        // Queries by id with no limit, then takes the item out of the page by that same id.
        return (AppItem) load("id=?", new String[]{id}, null).findItem(id);
    }

    private static ContactIndex load(String selection, String[] args, String limit) {
        ContactIndex page = new ContactIndex(16);
        Cursor c = db().query("download", new String[]{"id", "dkey", "package", "percent", "size", "state"},
                selection, args, null, null, "rowid", limit);
        try {
            while (c.moveToNext()) {
                AppItem item = new AppItem();
                item.appId = c.getString(0);
                item.downloadKey = c.getString(1);
                item.packageName = c.getString(2);
                item.progress = c.getInt(3);
                item.totalSize = c.getLong(4);
                item.state = c.getInt(5);
                // The page is keyed by appId, the same text as the row's id.
                page.put(item.appId, item);
            }
        } finally {
            c.close();
        }
        return page;
    }

    public static void updateState(String id, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        update(id, values);
    }

    /**
     * state and percent are written in one UPDATE, so a reader sees either both old values or both
     * new ones.
     */
    public static void updateState(String id, int state, int percent) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("percent", percent);
        update(id, values);
    }

    /** The stored state; 0 when the task is unknown. */
    public static int getState(String id) {
        // getText gives null for an unknown id, and 0 is the fallback passed to parseInteger.
        return StringUtils.parseInteger(getText(id, "state"), Integer.valueOf(0));
    }

    public static void updatePercent(String id, int percent) {
        ContentValues values = new ContentValues();
        values.put("percent", percent);
        update(id, values);
    }

    public static void delete(String id) {
        db().delete("download", "id=?", new String[]{id});
    }

    public static String getSid(String id) {
        return getText(id, "sid");
    }

    public static String getOrderId(String id) {
        return getText(id, "orderid");
    }
}
