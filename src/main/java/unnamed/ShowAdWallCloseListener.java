/*
 * Click handler that closes the ad wall screen by finishing the ShowAdWall activity it was built
 * with.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.util.ShowAdWall;

/**
 * 积分墙界面关闭按钮回调
 *
 */
public final class ShowAdWallCloseListener implements View.OnClickListener
{
  final ShowAdWall activity;
  
  public ShowAdWallCloseListener(ShowAdWall activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
