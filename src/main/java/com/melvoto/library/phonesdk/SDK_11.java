/*
 * Implements TabSdk on top of the platform ActionBar. setupActionBar and addTabs switch the bar to
 * tab navigation, addTabs fills it with icon tabs that share one TabSelectListener, and removeTabs
 * and setFirstTabIcon change it afterwards. setActionBarViewCollapsable and setTabsShowAtBottom
 * are reached by reflection, so a bar without them only produces a logged exception. Every method
 * catches its own exceptions, and the boolean ones return false on failure.
 */
package com.melvoto.library.phonesdk;

import android.app.ActionBar;
import android.app.TabActivity;
import android.view.View;

import com.tordano.packet.R;

import java.lang.reflect.Method;

import unnamed.ErrorLogger;
import unnamed.EventCallback;
import unnamed.TabSdk;
import unnamed.TabSelectListener;

public class SDK_11 implements TabSdk
{
    /**
     * Returns true only when setTabsShowAtBottom is found on ActionBar and invoking it with true
     * succeeds. A missing method or a failing call is logged and yields false.
     */
    private static boolean enableBottomTabs(ActionBar paramActionBar)
    {
        boolean bool = false;
        try
        {
            Class localClass = Class.forName("android.app.ActionBar");
            Method localMethod = localClass.getMethod("setTabsShowAtBottom", new Class[] { Boolean.TYPE });
            try
            {
                localMethod.invoke(paramActionBar, new Object[] { Boolean.valueOf(true) });
                bool = true;
            }
            catch (Exception localException2)
            {
                ErrorLogger.logError(localException2);
            }
            return bool;
        }
        catch (Exception localException1)
        {
            ErrorLogger.logError(localException1);
        }
        return bool;
    }
    
    @Override
    public final void setupActionBar(TabActivity paramTabActivity)
    {
        ActionBar localActionBar = paramTabActivity.getActionBar();
        try
        {
            Class localClass = Class.forName("android.app.ActionBar");
            // The display and navigation settings are applied only after the reflective call
            // succeeds. On a bar without setActionBarViewCollapsable, the bar is left unchanged
            // and only the exception is logged.
            Method localMethod = localClass.getMethod("setActionBarViewCollapsable", new Class[] { Boolean.TYPE });
            try
            {
                localMethod.invoke(localActionBar, new Object[] { Boolean.valueOf(true) });
                // Display options 0 clears every display flag on the bar.
                localActionBar.setDisplayOptions(0);
                localActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                enableBottomTabs(localActionBar);
            }
            catch (Exception localException2)
            {
                ErrorLogger.logError(localException2);
            }
            return;
        }
        catch (Exception localException1)
        {
            ErrorLogger.logError(localException1);
        }
    }
    
    @Override
    public final void enableHardwareLayer(View paramView)
    {
        try
        {
            // Any exception here is swallowed without logging, unlike in the other methods.
            paramView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        catch (Exception localException) {}
    }
    
    @Override
    public final boolean setFirstTabIcon(TabActivity paramTabActivity, int paramInt)
    {
        boolean bool = false;
        try
        {
            ActionBar localActionBar = paramTabActivity.getActionBar();
            // Returns true only when an action bar exists and has a tab at index 0 to take the
            // icon.
            if ((localActionBar != null) && (localActionBar.getTabCount() > 0))
            {
                ActionBar.Tab localTab = localActionBar.getTabAt(0);
                if (localTab != null)
                {
                    localTab.setIcon(paramInt);
                    bool = true;
                }
            }
        }
        catch (Exception localException)
        {
            ErrorLogger.logError(localException);
        }
        return bool;
    }
    
    @Override
    public final boolean addTabs(TabActivity paramTabActivity, boolean paramBoolean, EventCallback paramEventCallback)
    {
        boolean bool = false;
        try
        {
            ActionBar localActionBar = paramTabActivity.getActionBar();
            if (localActionBar == null) {
                // Without an action bar nothing is added and the result is false.
                return bool;
            }
            localActionBar.setDisplayOptions(0);
            localActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            // One listener instance is shared by all tabs, and the tag values 0 to 3 identify a
            // tab rather than its position.
            TabSelectListener localTabSelectListener = new TabSelectListener(this, paramEventCallback);
            localActionBar.addTab(localActionBar.newTab().setIcon(R.drawable.meizu_tabbar_dial_icon).setTag(0).setTabListener(localTabSelectListener));
            localActionBar.addTab(localActionBar.newTab().setIcon(R.drawable.meizu_tabbar_contact_icon).setTag(1).setTabListener(localTabSelectListener));
            // The tab tagged 2 is added only when paramBoolean is true. With it false, positions
            // 0, 1 and 2 hold tags 0, 1 and 3.
            if (paramBoolean) {
                localActionBar.addTab(localActionBar.newTab().setIcon(R.drawable.meizu_tabbar_money_icon).setTag(2).setTabListener(localTabSelectListener));
            }
            localActionBar.addTab(localActionBar.newTab().setIcon(R.drawable.meizu_tabbar_more_icon).setTag(3).setTabListener(localTabSelectListener));
            // The result reflects only whether bottom placement worked. Tabs already added stay in
            // place even when this returns false.
            bool = enableBottomTabs(localActionBar);
        }
        catch (Exception localException)
        {
            ErrorLogger.logError(localException);
        }
        return bool;
    }
    
    @Override
    public final boolean removeTabs(TabActivity paramTabActivity)
    {
        boolean bool = false;
        try
        {
            ActionBar localActionBar = paramTabActivity.getActionBar();
            if ((localActionBar != null) && (localActionBar.getTabCount() > 0)) {
                localActionBar.removeAllTabs();
            }
            // Returns true whenever no exception occurs, including when there is no action bar or
            // no tab to remove.
            bool = true;
        }
        catch (Exception localException)
        {
            ErrorLogger.logError(localException);
        }
        return bool;
    }
}
