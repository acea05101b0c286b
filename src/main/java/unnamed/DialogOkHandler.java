/*
 * Confirm-dialog callback that, on OK only, finishes the app's screens through UiStateManager and
 * sets the application's exit flag. Other buttons do nothing.
 */
package unnamed;

// 对话框点击确定的回调
public final class DialogOkHandler implements ConfirmDialogCallback
{
	@Override
	public final void onResult(DialogButton whichbutton,
			ConfirmDialog dialog, Object target, Object dataval)
	{
		if (whichbutton.equals(DialogButton.ok))
		{ //退出app
			UiStateManager.ensureInitialized();
			UiStateManager.finishScreens(true);
			AppGlobals.application.setExitFlag(true);
		}
	}
}
