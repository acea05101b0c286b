package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evsafen.voip.appUi.activity.EntityActivity;

/**
 * Base for views hosted by an EntityActivity. Subclasses build their widgets in initViews and release
 * what they hold in release(), which the activity calls when it is destroyed.
 */
public abstract class EntityView extends BaseView
{
  private EntityActivity entityActivity = null;
  
  Intent intent = null;

  public EntityView(Context context, EntityActivity activity)
  {
    super(context, activity);
    this.entityActivity = activity;
  }

  public abstract void initViews();

  public abstract void release();

  public final void setViewVisibility(int visibility)
  {
    if (this.view != null)
    {
      this.view.setVisibility(visibility);
    }
  }

  /**
   * Returns null until a root view has been set or inflated.
   */
  public final View findViewById(int id)
  {
    return view != null ? view.findViewById(id) : null;
  }

  /**
   * Uses the host activity's intent when there is one. Otherwise it falls back to the intent
   * field, which starts null.
   */
  public final Intent getIntent()
  {
    if (entityActivity != null)
    {
      return entityActivity.getIntent();
    }
    else
    {
      return intent;
    }
  }

  public final EntityActivity getEntityActivity()
  {
    return entityActivity != null ? entityActivity : null;
  }
}
