/*
 * Promo dialog result handler. OK opens the promo's links through ActionRouter on the tab screen,
 * and for any button the stored u_api_promoto preference is cleared to an empty string.
 */
package unnamed;

// 自定义广告对话框回调处理
final class PromoDialogCallback implements PromoCallback
{
	final MainTabHandler handler;
	PromoDialogCallback(MainTabHandler tabHandler)
	{ handler = tabHandler; }
	@Override
	public final void onPromoResult(DialogButton whichbutton,
			PromoDialog dialog)
	{ // 执行广告对话框链接事件
		if (whichbutton == DialogButton.ok) {
			PromoInfo promoInfo = dialog.data;
			if (null != promoInfo && null != promoInfo.m_links) {
			    ActionRouter.handleUrl(handler.tabUi, promoInfo.m_links, false, null);
            }
		}
		ShareInfo.putStringPref("app_info", "u_api_promoto", "");
	}
}
