/*
 * Holds one flag, which is false until something sets it.
 */
package unnamed;

/**
 * The app market offer; when enabled, settings leave out their own market entry.
 */
public final class MarketInfo {
	public boolean marketEnabled;
}
