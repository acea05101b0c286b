/*
 * Builds grid-menu item lists and brings the home screen forward. Each add method replaces the
 * menu's items through setItems with a fresh list. The exit item (id 1000) and, when
 * AppGlobals.handlerInstalled is set, the test item (id 1001) share the static
 * MenuItemClickHandler. The quick-dial item (1003) and the delete item (1) use the handler the
 * caller passes.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.tordano.packet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主菜单辅助类，统一管理基础功能菜单，如 退出客户端 菜单项
 */
public final class MainMenuHelper
{
	/**
	 * 菜单项点击事件处理器
	 */
	static ResultCallback menuClickHandler = new MenuItemClickHandler();


	/**
	 * 回到系统主界面
	 */
	public static void launchHome()
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// Resolves the activity that handles the HOME intent, then launches that component
			// explicitly; NEW_TASK is required because it starts from the application context. Any
			// failure, including no resolvable home activity, is swallowed.
			ActivityInfo ai = AppGlobals.application.getPackageManager()
					.resolveActivity(intent, 0).activityInfo;
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(ai.packageName, ai.name));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppGlobals.application.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}


	/**
	 * 添加应用公共菜单项，如 退出客户端
	 * 
	 * @param menu
	 *        GRID网格菜单对象
	 * @return 是否添加成功
	 */
	public static boolean addMainMenuItems(GridMenuDialog menu)
	{
		//data
		List items = new ArrayList(2);

		//exit
		items.add(new GridMenuItem(1000, ResourceUtils.getString(R.string.login_out), menuClickHandler,
				R.drawable.widgetview_system_menu_quit_ico_bg));

		//test
		if(AppGlobals.handlerInstalled)
			items.add(new GridMenuItem(1001, "test", menuClickHandler,
				R.drawable.widgetview_system_menu_quit_ico_bg));
		
		// The list always holds the exit item, so setItems runs every time and the method always
		// returns true.
		if (items.size() > 0)
			menu.setItems(items);

		return true;
	}


	/**
	 * 设置快捷方式菜单
	 * 
	 * @param menu
	 *        GRID网格菜单对象
	 * @param handler
	 *        点击事件处理器
	 * @return 是否添加成功
	 */
	public static boolean addFashCallMenu(GridMenuDialog menu, ResultCallback handler)
	{
		//data
		List items = new ArrayList(1);

		//dial
		items.add(new GridMenuItem(1003, ResourceUtils.getString(R.string.ui_view_fash_call_menu_name), handler,
				R.drawable.widgetview_system_menu_fashcall_ico_bg));

		// Replaces the menu's existing items instead of appending to them.
		menu.setItems(items);

		return true;
	}


	/**
	 * 添加删除菜单项，用于长按删除编辑 菜单项
	 * 
	 * @param menu
	 *        GRID网格菜单对象
	 * @param handler
	 *        点击事件处理器
	 * @return 是否添加成功
	 */
	public static boolean addDeleteMenu(GridMenuDialog menu, ResultCallback handler)
	{
		//data
		List items = new ArrayList(1);

		//delete
		items.add(new GridMenuItem(1, ResourceUtils.getString(R.string.delete), handler,
				R.drawable.widgetview_system_menu_delete_ico_bg));

		menu.setItems(items);

		return true;
	}
}
