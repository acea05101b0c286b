package unnamed;

/**
 * Receives the option that was picked in an ActionSheetDialog.
 */
public interface ActionSheetCallback {

	/**
	 * @param action
	 *            id of the picked ContactOption.
	 * @param data
	 *            extra value of the event (the switch state for the status item), else null.
	 * @param extra
	 *            view that raised the event, else null.
	 */
	void onAction(int action, ActionSheetDialog dialog, Object data, Object extra);
}
