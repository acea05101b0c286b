/*
 * Confirm-dialog callback that ignores every button; DialUtil uses it for its OK-only short-number
 * message.
 */
package unnamed;

final class EmptyDialogCallback implements ConfirmDialogCallback
{
	@Override
	public final void onResult(DialogButton button, ConfirmDialog dialog, Object data,
			Object extra)
	{
	}
}
