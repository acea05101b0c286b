package unnamed;

/**
 * Names the app's action prefix (AppGlobals.ACTION_PREFIX).
 */
public final class gg {
}
