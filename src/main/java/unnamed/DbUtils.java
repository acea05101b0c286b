/*
 * Helpers that tolerate nulls and failures. close skips null or already-closed cursors, while
 * deleteUri and parseId report failures as 0 instead of throwing.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Small helpers for the contacts provider's cursors and row URIs.
 */
public final class DbUtils {

	public static void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Deletes the row the URI names; the number of rows deleted, 0 on failure.
	 */
	public static int deleteUri(Context context, Uri uri) {
		try {
			return context.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			// Failures such as a missing permission are logged and reported as 0 rows.
			ErrorLogger.logError(e);
			return 0;
		}
	}

	/**
	 * The row id at the end of uri, e.g. 42 for content://contacts/people/42; 0 for null or a URI
	 * without an id.
	 */
	public static long parseId(Uri uri) {
		if (uri == null) {
			return 0L;
		}
		try {
			// ContentUris.parseId throws NumberFormatException when the last segment is not a
			// number, and the catch turns that into 0.
			return ContentUris.parseId(uri);
		} catch (Exception e) {
			return 0L;
		}
	}
}
