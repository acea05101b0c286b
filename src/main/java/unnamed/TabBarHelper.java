/*
 * Decides at creation whether a tab activity uses an action-bar tab bar, and holds listener fields
 * plus the dial-icon state. create probes Build.hasSmartBar by reflection, confirms that the
 * activity really has an action bar, and attaches a SmartBarController only in that mode; release
 * detaches it again. setDialIconState stores the pressed state, which updateTabIcon reads whenever
 * the dial tab is not selected.
 */
package unnamed;

import android.app.TabActivity;
import android.os.Build;
import android.view.Window;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.MainTabUI;

import java.lang.reflect.Method;

/**
 * 底部标签栏辅助类，在有SmartBar的设备上使用ActionBar实现
 */
public final class TabBarHelper
{
	/**
	 * 是否使用ActionBar
	 */
	public boolean actionBarEnabled = false;

	/**
	 * 外部回调
	 */
	public EventCallback onSelectListener = null;
	public EventCallback onReselectListener = null;

	/**
	 * 拨号盘开关回调
	 */
	public EventCallback callback = null;

	/**
	 * ActionBar标签样式
	 */
	public SmartBarController tabBarStyle = null;

	/**
	 * 拨号图标是否为按下状态
	 */
	boolean dialIconDown = true;


	/**
	 * 创建 底部标签按钮 实例
	 * 
	 * @param activity
	 *        关联的TabActivity
	 * @return 底部标签按钮 实例
	 */
	@SuppressWarnings("deprecation")
	public static TabBarHelper create(TabActivity activity)
	{
		boolean m_noTabMode = false;
		
		try
		{
			Class buildClass = Class.forName("android.os.Build"); 
	        Method hasSmartBar = buildClass.getMethod("hasSmartBar"); 
	        // When the reflective lookup fails, the catch falls back to device names, and only
	        // "mx2" and "mx3" turn the mode on.
	        m_noTabMode =  (Boolean) hasSmartBar.invoke(null);
		}
		catch (Exception e)
		{
			if (Build.DEVICE.equals("mx2") || Build.DEVICE.equals("mx3"))
	            m_noTabMode = true;
	        else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9"))
	            m_noTabMode = false;
	        else
	        	m_noTabMode = false;
		}
		
		if(m_noTabMode)
		{
			// The probe alone is not enough: the mode stays on only if getActionBar exists and
			// returns a non-null bar for this activity.
			m_noTabMode = false;
			try 
			{
				Method me = TabActivity.class.getMethod("getActionBar");
				if(me != null)
				{
					m_noTabMode = (me.invoke(activity) != null); 
				}
			} catch (Exception e) 
			{
			}
		}
		
		
		if(!m_noTabMode)
		{
			try 
			{
				// In plain tab mode, the window's UI options are reset to 0 by reflection; any
				// failure is ignored.
				Method me = Window.class.getMethod("setUiOptions",int.class);
				if(me != null)
					me.invoke(activity.getWindow(),0);
			} catch (Exception e) 
			{
			}
		}
		
		final TabBarHelper helper = new TabBarHelper();
		helper.actionBarEnabled = m_noTabMode;

		//判断是否使用ActionBar模式来实现
		if (m_noTabMode)
		{
			// tabBarStyle is created only in action-bar mode; otherwise it stays null, and
			// updateTabIcon and release do nothing.
			helper.tabBarStyle = SmartBarFactory.create();
			helper.tabBarStyle.attach(activity);
		}

		return helper;
	}


	/**
	 * 释放 底部标签按钮 引用的资源
	 * 
	 * @param helper
	 *        TabBarHelper对象
	 * @param activity
	 *        关联TabActivity
	 */
	public static void release(TabBarHelper helper, TabActivity activity)
	{
		if (helper != null && helper.actionBarEnabled && helper.tabBarStyle != null)
		{
			helper.tabBarStyle.detach(activity);
		}
	}


	/**
	 * 设置拨号图标状态
	 * 
	 * @param ui
	 *        管理当前类的MainTabUI
	 * @param down
	 *        true:按下状态/默认状态 false:未按下状态
	 */
	public final void setDialIconState(MainTabUI ui, boolean down)
	{
		dialIconDown = down;
		updateTabIcon(ui, false);
	}


	/**
	 * 刷新拨号图标状态
	 * 
	 * @param ui
	 *        MainTabUI主对象
	 * @param selected
	 *        是否选中了拨号图标
	 */
	public final void updateTabIcon(MainTabUI ui, boolean selected)
	{
		// A selected dial tab always shows the selected icon. Otherwise dialIconDown picks the
		// down or up variant, and it starts as down.
		int iconID = selected ? R.drawable.meizu_tabbar_dial_icon
				: (dialIconDown ? R.drawable.widgettview_tabbar_dial_down_sel_meizu
						: R.drawable.widgettview_tabbar_dial_up_sel_meizu);
		if (tabBarStyle != null)
		{
			tabBarStyle.setDialIcon(ui, iconID);
		}
	}
}
