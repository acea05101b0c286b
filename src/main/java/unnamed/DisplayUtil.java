/*
 * Static screen metrics and conversion helpers. initScreenSize fills screenWidth, screenHeight and
 * density from the application's display metrics, and ensureScreenSize calls it only while a size
 * is still unset. dpToPx and scalePx multiply by the stored density, so they return unscaled
 * values until initialization runs. The status bar height is worked out once and cached.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public final class DisplayUtil
{
  public static int screenWidth;
  public static int screenHeight;
  public static ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  public static ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  /**
   * A list item row: full width, its own height.
   */
  public static ViewGroup.LayoutParams itemViewLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  public static int statusBarHeight = 0;
  /**
   * Starts at 1 so that conversions return their input unchanged before initScreenSize runs.
   */
  public static float density = 1F;

  /**
   * Returns 0 for null or empty text, a null paint or any exception thrown while measuring.
   */
  public static float measureTextWidth(String text, TextPaint paint)
  {
    float f = 0F;
    if (paint != null && text != null && text.length() > 0)
    {
      try
      {
        f = Layout.getDesiredWidth(text, 0, text.length(), paint);
      }
      catch (Exception e)
      {
      }
    }

    return f;
  }

  public static int dpToPx(float dp)
  {
    if (density == 1F)
    {
      return (int) dp;
    }
    else
    {
      // Adds 0.2 before truncating to int. At density 1.5, 10 dp gives 15.2 and so 15 px. At
      // density 2.625, 3 dp gives 8.075 and so 8 px.
      return (int) (dp * density + 0.2F);
    }
  }

  public static int scalePx(int value)
  {
    if (density != 1F)
    {
      return (int) (value * density + 0.2F);
    }
    else
    {
      return value;
    }
  }

  public static void ensureScreenSize()
  {
    if (screenWidth <= 0 || screenHeight <= 0)
    {
      // Relies on AppGlobals.application being set.
      initScreenSize(AppGlobals.application);
    }
  }

  public static void initScreenSize(Context context)
  {
    try
    {
      DisplayMetrics windowDp = AppGlobals.application.getResources().getDisplayMetrics();

      screenWidth = windowDp.widthPixels;
      screenHeight = windowDp.heightPixels;
      density = windowDp.density;

      // The passed context is read only for the orientation. The metrics come from the
      // application.
      Configuration c = context.getResources().getConfiguration();
      if (c != null && c.orientation != Configuration.ORIENTATION_PORTRAIT)
      {
        screenWidth = windowDp.widthPixels;
        screenHeight = windowDp.heightPixels;
      }
    }
    catch (Exception ex)
    {

    }
  }

  public static ScreenSize getScreenSize()
  {
    DisplayMetrics metrics = AppGlobals.application.getResources().getDisplayMetrics();
    return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
  }

  /**
   * Returns the cached value once it is positive. A zero result is stored but not treated as
   * cached, so the lookup repeats on the next call.
   */
  public static int getStatusBarHeight()
  {
    if (statusBarHeight > 0)
    {
      return statusBarHeight;
    }
    else
    {
      int statusBarHeight = 0;
      try
      {
        // read the hidden system dimension through reflection
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object obj = c.newInstance();
        Field field = c.getField("status_bar_height");
        // The field holds a resource id, which is read as a string and parsed to int before it is
        // resolved to pixels.
        int x = Integer.parseInt(field.get(obj).toString());
        statusBarHeight = AppGlobals.application.getResources().getDimensionPixelSize(x);
      }
      catch (Exception e)
      {
      }
      if (statusBarHeight <= 0)
      {
        // When the reflected dimension is missing or zero, falls back to the intrinsic height of a
        // system status icon.
        statusBarHeight = AppGlobals.application.getResources().getDrawable(android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
      }
      DisplayUtil.statusBarHeight = statusBarHeight;
      return statusBarHeight;
    }
  }
}
