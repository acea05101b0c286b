/*
 * Click handler that closes the city selection screen by finishing the CitySelect activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.util.CitySelect;

/**
 * 城市选择界面关闭按钮回调
 *
 */
public final class CitySelectCloseListener implements View.OnClickListener
{
  final CitySelect activity;
  
  public CitySelectCloseListener(CitySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
