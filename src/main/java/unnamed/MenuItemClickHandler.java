/*
 * Turns a grid-menu click into a broadcast on BRExt.mainTabAction. It carries nofince 5007 and
 * ui_tag 1 for exit (id 1000) or 2 for test (id 1001); other ids send nothing, and a null result
 * is ignored.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.platform.BRExt;

/**
 * 菜单项点击事件处理
 */
final class MenuItemClickHandler implements ResultCallback
{
	/**
	 * 菜单项的点击处理
	 */
	@Override
	public final void onResult(ActivityResult result)
	{
		if (result != null)
		{
			// result.data must be a GridMenuItem.
			GridMenuItem menuItem = (GridMenuItem)result.data;
			Intent m_intent = new Intent(BRExt.mainTabAction);
			m_intent.putExtra("nofince", 5007);

			switch (menuItem.id)
			{
				case 1001:
					//test
					m_intent.putExtra("ui_tag", 2);
					AppGlobals.application.sendBroadcast(m_intent);
					break;
				case 1000:
					//退出客户端
					m_intent.putExtra("ui_tag", 1);
					AppGlobals.application.sendBroadcast(m_intent);
					break;
			}
		}
	}
}
