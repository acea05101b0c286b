/*
 * System tip dialog result handler. OK opens the tip's links through ActionRouter, and for any
 * button systipActive is cleared so MainTabHandler can show a later tip.
 */
package unnamed;

// 系统提示对话框回调处理
final class SystemTipDialogCallback implements SystemTipCallback
{
	final MainTabHandler handler;
	SystemTipDialogCallback(MainTabHandler tabHandler)
	{ handler = tabHandler; }
	@Override
	public final void onResult(DialogButton whichbutton, SystemTipDialog dialog)
	{
		if (whichbutton == DialogButton.ok) {
			SystemTipData data = dialog.data;
			if (null != data && null != data.m_links) {
			    ActionRouter.handleUrl(handler.tabUi, data.m_links, false, null);
            }
		}
		handler.tabUi.systipActive = false;
	}
}
