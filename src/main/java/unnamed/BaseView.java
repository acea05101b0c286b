/*
 * Holds the context, optional activity and root view shared by screen views. A subclass either
 * hands in a view with setView or inflates one from a layout resource with inflateView, then reads
 * it back through getRootView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class BaseView
{
  protected Activity activity = null;
  protected Context context;
  protected View view;
  protected int state = 0;
  protected String title = "";
  protected Presenter presenter = null;

  public BaseView(Context context)
  {
    this.context = context;
  }

  public BaseView(Context context, Activity activity)
  {
    this.activity = activity;
    this.context = context;
  }

  /**
   * Stores v even when it is null, so passing null clears the root view. The result tells whether
   * a view is now set.
   */
  public final Boolean setView(View v)
  {
    view = v;
    return (view != null) ? true : false;
  }

  public final Boolean inflateView(int layoutResID)
  {
    LayoutInflater inflater = null;
    View v = null;
    if (context != null)
    {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (inflater != null)
      {
        v = inflater.inflate(layoutResID, null);
      }
    }
    view = v;
    return (view != null) ? true : false;
  }

  public final Activity getActivity()
  {
    return activity != null ? activity : null;
  }

  public final View getRootView()
  {
    return this.view;
  }
  
  public final Context getContext()
  {
    return context;
  }
  
}
