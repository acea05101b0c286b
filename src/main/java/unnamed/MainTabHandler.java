/*
 * Handler for the main tab screen that acts on four message types. Message 3 shows a promo dialog,
 * 5 shows a system tip dialog, 1 shows a plain message dialog over the top screen and 4 refreshes
 * the tabs. MainTabReceiver posts messages 3 and 5. The promoPending and systipActive flags keep
 * the two dialogs apart: a system tip waits while a promo is pending, and SystemTipDialogCallback
 * clears systipActive afterwards. Each message reaches the base handler unless one of the early
 * returns is taken.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.MainTabUI;
import com.evsafen.voip.appUi.activity.UiLogin;

import java.util.Date;

public final class MainTabHandler extends Handler
{
	final MainTabUI tabUi;
	public MainTabHandler(MainTabUI tabUI)
	{ tabUi = tabUI; }
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 3: //启动广告对话框
				// Message 3 acts only in the MAIN tab state with a promo pending, none active and
				// no system tip open.
				if (tabUi.tabState == TabState.MAIN && tabUi.promoPending && !tabUi.promoActive)
					if (!tabUi.systipActive) {
					    String tag = MainTabUI.tabHostOf(tabUi).getCurrentTabTag();
                        // While the login screen is the current tab, the handler returns early, so
                        // promoPending stays set and the base handler is not called.
                        if (!UiLogin.class.getName().equals(tag)) {
                            PromoInfo promoInfo = LoginApi.fetchPromo(null, true);
                            // Cleared before the dialog opens so that a repeated message 3
                            // cannot open a second promo; with no promo (an id of 0 or less)
                            // nothing is pending either, so the system tip is not held back.
                            tabUi.promoPending = false;
                            if (promoInfo != null && promoInfo.m_id > 0) {
                                PromoDialog dlg = new PromoDialog(tabUi);
                                dlg.data = promoInfo;
                                if (dlg.data != null) {
                                    dlg.titleView.setText(ActionRouter.buildColoredText(
                                            dlg.data.m_titleName, dlg.data.m_titleNameColor));
                                    // A null description becomes "", and the description view is
                                    // hidden when its text ends up empty. An empty action name
                                    // falls back to the dialog_ok string on the OK button.
                                    dlg.describeView.setText(dlg.data.m_describe == null ? ""
                                            : dlg.data.m_describe);
                                    if (StringUtils.isEmpty(dlg.data.m_actionName))
                                        dlg.okButton.setText(R.string.dialog_ok);
                                    else
                                        dlg.okButton.setText(dlg.data.m_actionName);
                                    dlg.setCloseEnabled(false);
                                    if (dlg.describeView.getText().length() <= 0)
                                        dlg.describeView.setVisibility(View.GONE);
                                    else
                                        dlg.describeView.setVisibility(View.VISIBLE);
                                    dlg.adjustLayout();
                                }
                                // PromoDialogCallback gets this handler so it can reach the tab
                                // screen when a button is pressed. The OK and close listeners are
                                // attached only when the dialog has an activity.
                                dlg.callback = new PromoDialogCallback(this);
                                if (dlg.activity != null && dlg.callback != null) {
                                    dlg.okButton.setOnClickListener(new PromoOkClickListener(dlg));
                                    dlg.closeButton.setOnClickListener(new PromoCloseClickListener(dlg));
                                }
                                dlg.show();
                                Analytics.get().report();
                            }
                        }
                        else
                            return;
					}
				break;
			case 4: //刷新标签界面
				MainTabUI.refreshTabs(tabUi);
				break;
			case 1: //显示消息对话框
			{
				UiStateManager.ensureInitialized();
				ContactIndex stack;
				Object top;
				if (UiStateManager.instance != null
						&& (stack = UiStateManager.instance).size() > 0)
					top = stack.valueAt(stack.size() - 1);
				else
					top = null;
                Context context = top != null ? (Context) top : AppGlobals.mainTab;
				String string = msg.obj.toString();
				ConfirmDialog dlg = new ConfirmDialog(context);
				dlg.setMessage(string);
				dlg.setButtons(ButtonLayoutMode.OK_ONLY, null);
				dlg.show();
				break;
			}
			case 5: //显示系统提示对话框
				// Message 5 acts only in the MAIN tab state with no promo pending and no tip open,
				// and it returns early on the login tab.
				if (tabUi.tabState == TabState.MAIN && !tabUi.promoPending && !tabUi.systipActive) {
                    String tag = MainTabUI.tabHostOf(tabUi).getCurrentTabTag();
                    if (!UiLogin.class.getName().equals(tag)) {
                        String stipDate = ShareInfo.getStringPref("app_info",
                                "systip_nextday", "");
                        boolean showTip = false;
                        // A stored next-day value of "0" suppresses the tip. Otherwise the tip
                        // shows when systip_show_id differs from systemtip_id, when the stored
                        // date equals today, or when daysBetween(today, stored date) is 4 or more.
                        // A result of 3 keeps the tip hidden.
                        if (!stipDate.equals("0")) {
                            long showId = ShareInfo.getLongPref("app_info",
                                    "systip_show_id");
                            if (showId != ShareInfo.getLongPref("app_info",
                                    "systemtip_id"))
                                showTip = true;
                            else {
                                String currDate = TimeUtil.formatDate(new Date());
                                if (stipDate.equals(currDate))
                                    showTip = true;
                                else {
                                    long diff = TimeUtil.daysBetween(currDate, stipDate);
                                    if (diff >= 4)
                                        showTip = true;
                                }
                            }
                        }
                        if (showTip) {
                            SystemTipData tipData = LoginApi.fetchSystemTip(null, true);
                            if (tipData != null && tipData.m_id > 0) {
                                // systipActive is set before the dialog opens, so further message
                                // 5s are ignored until the callback clears it. After showing the
                                // tip, the handler returns without calling the base handler.
                                tabUi.systipActive = true;
                                tabUi.systipHandled = false;
                                ShareInfo.scheduleSystip(tipData.m_id);
                                SystemTipDialog dlg = new SystemTipDialog(tabUi);
                                dlg.data = tipData;
                                if (dlg.data != null) {
                                    dlg.titleView.setText(dlg.data.m_title);
                                    dlg.bodyView.setText(dlg.data.m_describe == null ? ""
                                            : dlg.data.m_describe);
                                    if (StringUtils.isEmpty(dlg.data.m_actionName))
                                        dlg.okButton.setText(R.string.dialog_ok);
                                    else
                                        dlg.okButton.setText(dlg.data.m_actionName);
                                }
                                dlg.listener = new SystemTipDialogCallback(this);
                                if (dlg.context != null && dlg.listener != null) {
                                    dlg.okButton.setOnClickListener(new SystemTipOkListener(dlg));
                                    dlg.cancelButton.setOnClickListener(new SystemTipCancelListener(dlg));
                                }
                                dlg.show();
                                Analytics.get().report();
                                return;
                            }
                        }
                    }
                    else
                        return;
				}
				break;
			default: break;
		}
		super.handleMessage(msg);
	}
}
