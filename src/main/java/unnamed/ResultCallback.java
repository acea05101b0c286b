/*
 * Implementations check the result's onUiThread flag to choose the work for each pass.
 */
package unnamed;

/**
 * Receives an {@link ActivityResult}: each pass of a {@link Presenter} task, an activity result
 * or a picked menu item.
 */
public interface ResultCallback {
	void onResult(ActivityResult result);
}
