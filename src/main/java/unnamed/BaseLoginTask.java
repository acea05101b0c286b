/*
 * An abstract Thread with two public fields; values written before start() are visible inside run.
 */
package unnamed;

/**
 * A thread that runs one step of the login with a parameter.
 */
public abstract class BaseLoginTask extends Thread {
	public Object param = null;
	/** True when the user logs in under another account than the last one. */
	public boolean accountChanged = false;
}
