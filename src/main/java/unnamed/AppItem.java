/*
 * A plain mutable record of one ad-wall app download, loaded by DownloadDao and shown by
 * AdWallAdapter rows.
 */
package unnamed;

/**
 * A downloaded ad-wall app as the manager lists it. state: 0 new, 1 downloading, 2 paused,
 * 3 downloaded, 4 installed, 5 opened, 6 failed; progress in percent (-1 unknown).
 */
public final class AppItem {
	public String appId;
	public String downloadKey;
	public String packageName;
	public int progress;
	public int state;
	public long totalSize;
}
