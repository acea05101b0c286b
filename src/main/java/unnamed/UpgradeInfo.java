/*
 * Holds one upgrade answer: its state, its description and its download url.
 */
package unnamed;

/**
 * A new version offered by the server (login answer "upgrade", or /api/upgrate.php).
 */
public final class UpgradeInfo {
	/** -1 error, 0 none, 1 optional, 2 forced. */
	public int m_updateState;
	public String m_desc;
	public String m_downUrl;
}
