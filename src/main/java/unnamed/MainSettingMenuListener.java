/*
 * Routes taps on the MainSetting settings menu. Most items first hide their tip marker through
 * setItemVisibility, using the list they belong to. They then open an AProperty screen, dispatch
 * an ActionRouter action, or start the update check. Items that need the network show the settings
 * dialog instead when ChannelInfo reports no connection. Item 13 opens this app's store page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainSetting;

public final class MainSettingMenuListener implements EventCallback {
	final MainSetting setting;

	public MainSettingMenuListener(MainSetting paramMainSetting) {
		this.setting = paramMainSetting;
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		switch (paramInt) {
		case 1:
			// The marker is cleared before the connectivity check, so it disappears even when the
			// action cannot run.
			MainSetting.setItemVisibility(TipKey.Set_More_GetMoney, this.setting.listOne, paramInt, false);
			if (!ChannelInfo.isConnected()) {
				AppUtils.showSettingsDialog(this.setting, null, 0);
				return;
			}

			ActionRouter.dispatchAction(this.setting, ActionType.ui_adwall, null, null);
			return;
		case 2:
			MainSetting.setItemVisibility(TipKey.Set_More_QueryAccout, this.setting.listOne, paramInt, false);
			if (!ChannelInfo.isConnected()) {
				AppUtils.showSettingsDialog(this.setting, null, 0);
				return;
			}

			ActionRouter.dispatchAction(this.setting, ActionType.ui_balance, null, null);
			return;
		case 3:
			// The tariff table opens with no marker change and no connectivity check.
			ActivityRouter.start(ViewType.VQueryTariffTable, this.setting, null);
			return;
		case 4: {
			MainSetting.setItemVisibility(TipKey.Set_More_UserManager, this.setting.listOne, paramInt, false);
			Intent localAccountManager = new Intent();
			// AProperty gets type 2 here and type 10 for item 11; the dial, area code and feedback
			// items pass intents built by CallIntents.
			localAccountManager.putExtra("type", 2);
			ActivityRouter.start(ViewType.AProperty, this.setting, localAccountManager);
			return;
		}
		case 8: {
			MainSetting.setItemVisibility(TipKey.Set_More_Dial, this.setting.listFour, paramInt, false);
			Intent localOpenDial = CallIntents
					.createDialSettingsIntent();

			ActivityRouter.start(ViewType.AProperty, this.setting,
					localOpenDial);
			return;
		}
		case 9: {
			MainSetting.setItemVisibility(TipKey.Set_More_AreaCode, this.setting.listThree, paramInt, false);
			Intent localAreaCode = CallIntents
					.createAreaCodeIntent();

			ActivityRouter.start(ViewType.AProperty, this.setting,
					localAreaCode);
			return;
		}
		case 10:
			MainSetting.setItemVisibility(TipKey.Set_More_Update, this.setting.listFour, paramInt, false);
			if (!ChannelInfo.isConnected()) {
				AppUtils.showSettingsDialog(this.setting, null, 0);
				return;
			}

			// A waiting tip is shown before MainSetting.runTask starts the check.
			this.setting.showTip(ResourceUtils.getString(R.string.checkupload_wait), false);
			MainSetting.runTask(this.setting);
			return;
		case 11: {
			MainSetting.setItemVisibility(TipKey.Set_More_About, this.setting.listFour, paramInt, false);
			Intent localAbout = new Intent();
			localAbout.putExtra("type", 10);
			ActivityRouter.start(ViewType.AProperty, this.setting, localAbout);
			return;
		}
		case 12: {
			// This item has no tip marker to clear; only the connectivity check applies.
			if (!ChannelInfo.isConnected()) {
				AppUtils.showSettingsDialog(this.setting, null, 0);
				return;
			}

			Intent localFeedback = CallIntents
					.createFeedbackIntent();

			ActivityRouter.start(ViewType.AProperty, this.setting,
					localFeedback);
			return;
		}
		case 13: {
			MainSetting containView = this.setting;
			SessionState.getProductId();
			// Prefer the Tencent app store, fall back to any market app
			String str = "com.tencent.android.qqdownloader";

			try {
				Uri marketUri = Uri.parse("market://details?id=" + PackageUtils.getPackageName(containView));
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				if (!StringUtils.isEmpty(str)) {
					try {
						marketIntent.setPackage(str);
					} catch (Exception localException) {
						str = null;
					}
				}
				// If that package cannot handle the link, startActivity throws and control moves
				// to the second attempt, which has no package restriction.
				containView.startActivity(marketIntent);
				return;
			} catch (Exception e) {
				// An empty str here skips the second attempt and shows the outdated-version dialog
				// straight away.
				if ((StringUtils.isEmpty(str))) {
					AppUtils.showOldVersionDialog(containView);
					return;
				}
			}

			try {
				Uri noMarketUri = Uri.parse("market://details?id=" + PackageUtils.getPackageName(containView));
				Intent noMarketIntent = new Intent(Intent.ACTION_VIEW, noMarketUri);
				containView.startActivity(noMarketIntent);
			} catch (Exception ex) {
				// When no app can handle the market link, the outdated-version dialog is shown.
				AppUtils.showOldVersionDialog(containView);
			}
			return;
		}
		default:
			return;
		}
	}
}
