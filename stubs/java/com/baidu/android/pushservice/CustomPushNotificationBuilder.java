package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK notification builder (not the real library): it holds the
 * layout, view ids and flags it is given.
 */
public class CustomPushNotificationBuilder
{
    public int layoutId;
    public int iconId;
    public int titleId;
    public int textId;
    public int notificationFlags;
    public int notificationDefaults;
    public int statusbarIcon;
    public int layoutDrawable;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId)
    {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setNotificationFlags(int flags)
    {
        this.notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults)
    {
        this.notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon)
    {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable)
    {
        this.layoutDrawable = drawable;
    }
}
