/*
 * Two-argument callback; each caller decides what the int and the object mean.
 */
package unnamed;

/**
 * Receives an event: an int (event id, request code or state) and its object.
 */
public interface EventCallback {
	void onEvent(int event, Object data);
}
