/*
 * Click handler that closes the country selection screen by finishing the CounrySelect activity it
 * was built with.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.util.CounrySelect;

/**
 * 国家选择界面关闭按钮回调
 *
 */
public final class CountrySelectCloseListener implements View.OnClickListener
{
  final CounrySelect activity;
  
  public CountrySelectCloseListener(CounrySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
