/*
 * Static timestamp, written by SendBindCodeCallback after a successful voice send.
 */
package unnamed;

/**
 * When the last voice code was sent (System.currentTimeMillis()), 0 before any.
 */
public final class SendState {
	public static long lastSentTime = 0L;
}
