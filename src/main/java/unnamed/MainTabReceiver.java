/*
 * Receiver for the main tab action that switches on the "nofince" extra. Code 5007 relaunches the
 * main tab or fetches server config depending on ui_tag. Codes 5009 and 5012 select tabs 2 and 1,
 * and 5010 selects the tab in the "type" extra. Code 5011 refreshes the bar menu's money display,
 * and 5013 and 5014 queue the promo and the system tip.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.appUi.MainTabUI;
import com.evsafen.voip.platform.BRExt;

public final class MainTabReceiver extends BRExt
{
	final MainTabUI tabUi;
	public MainTabReceiver(MainTabUI tabUI)
	{ tabUi = tabUI; }
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (((BRExt.mainTabAction).equals(intent.getAction())))
		{
			switch (intent.getIntExtra("nofince", -1))
			{
				case 5007:
					switch (intent.getIntExtra("ui_tag", -1))
					{
						case 1:
							MainTabUI.launch(AppGlobals.mainTab);
							break;
						case 2:
							ServerApi.getConfig(true);
							break;
						default: break;
					}
					break;
				case 5009:
					tabUi.selectTab(2);
					break;
				case 5010: //切换标签
					tabUi.selectTab(intent.getIntExtra("type", -1), false);
					break;
				case 5011:
					if (null != tabUi.barMenu)
						tabUi.barMenu.refreshMoneyVisibility();
					break;
				case 5012:
					tabUi.selectTab(1);
					break;
				case 5013:
                    // promoPending must be set before message 3 is posted, because the handler
                    // opens a promo only while it is set. Code 5014 posts message 5 after 1500 ms.
                    tabUi.promoPending = true;
                    tabUi.handler.sendEmptyMessage(3);
                    break;
                case 5014:
                    tabUi.handler.sendEmptyMessageDelayed(5, 1500L);
                    break;
				default: break;
			}
		}
	}
}
