/*
 * On OK in the switch-user dialog, it marks relogin and sets the profile status to 2. It then
 * clears local data, the session, notifications and caches, selects main tab 1, closes the
 * property activity and finishes screens. Other buttons do nothing.
 */
package unnamed;

final class LogoutConfirmListener implements ConfirmDialogCallback{
	final UserManagerClickListener clickListener;
	
	LogoutConfirmListener(final UserManagerClickListener listener) {
		super();
		this.clickListener = listener;
	}

	@Override
	public final void onResult(final DialogButton button, final ConfirmDialog dialog, 
			final Object obj, final Object params) {
		if(button.equals(DialogButton.ok)){
			LoginHelper.relogin = true;
			ProfileStore.updateStatus(2);
			LocalDataCleaner.clearLocal();
			SessionState.clearSession();
			CallNotificationHelper.cancelAllNotifications();
			AppGlobals.mainTab.select(1);
			this.clickListener.owner.property.finish();
			AvatarBitmapCache.getInstance().recycleAll();
			CallRecordManager.getInstance().clear();
			//切换用户，清除状态
			UiStateManager.ensureInitialized();
			UiStateManager.finishScreens(true);
		}
	}
}
