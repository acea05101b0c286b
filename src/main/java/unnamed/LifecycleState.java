/*
 * Integer constants naming lifecycle steps in order, from 0 to 4.
 */
package unnamed;

/**
 * The lifecycle step a BaseActivity is in.
 */
public final class LifecycleState {
	public static final int CREATED = 0, RESUMED = 1, PAUSED = 2, STOPPED = 3, DESTROYED = 4;
}
