/*
 * Caches a city row's name TextView so that reused rows skip findViewById. The byte argument is
 * ignored.
 */
package unnamed;

import android.widget.TextView;

import com.evsafen.voip.appUi.activity.util.CitySelect;

/**
 * 城市列表项视图辅助类
 *
 */
public final class CitySelectViewHolder
{
  TextView nameView;
  final CitySelect activity;
  
  private CitySelectViewHolder(CitySelect activity)
  {
    this.activity = activity;
  }

  CitySelectViewHolder(CitySelect activity, byte marker)
  {
    this(activity);
  }
}
