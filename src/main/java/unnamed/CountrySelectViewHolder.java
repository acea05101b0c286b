/*
 * Caches the icon, code, name and header views of one country row so that reused rows skip
 * findViewById. The byte argument is ignored.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.util.CounrySelect;

/**
 * 国家列表项视图辅助类
 */
public final class CountrySelectViewHolder
{
  ImageView iconView;
  TextView codeView;
  TextView nameView;
  TextView headerView;
  final CounrySelect activity;
  
  private CountrySelectViewHolder(CounrySelect activity)
  {
    this.activity = activity;
  }

  CountrySelectViewHolder(CounrySelect activity, byte marker)
  {
    this(activity);
  }
}
