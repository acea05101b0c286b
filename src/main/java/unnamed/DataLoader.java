/*
 * The only start-up work it runs is resetting the tips through NewTipPrefs.
 */
package unnamed;

/**
 * Start-up data of the app itself, loaded off the main thread by CleanupThread.
 */
public final class DataLoader {
	/** Brings the "new" marks up to this app version (cleared once per version). */
	public static void load() {
		NewTipPrefs.resetTips();
	}
}
