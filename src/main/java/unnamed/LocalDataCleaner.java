/*
 * Empties the user's text and image cache directories, one level deep.
 */
package unnamed;

import java.io.File;

/**
 * Removes what the app cached for the user who leaves (logout, account reset).
 */
public final class LocalDataCleaner {
	/** Deletes the cached server data (products, rates, pages) and images. */
	public static void clearLocal() {
		for (CacheType type : new CacheType[] { CacheType.Text, CacheType.Image }) {
			File[] files = new File(FileUtil.getDirPath(StorageType.USER, type)).listFiles();
			// listFiles gives null for a missing or unreadable directory, which simply ends the
			// loop. delete results are ignored, and non-empty subdirectories stay.
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
	}
}
