/*
 * Three-argument callback that also passes the object that raised the event.
 */
package unnamed;

/**
 * Receives an event with an int value, its data and its source.
 */
public interface EventListener {
	void onEvent(int value, Object data, Object source);
}
