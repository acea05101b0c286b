/*
 * Handles a tap on a city row. The tapped item is always added to the activity's selectedPath, and
 * then either the selection ends or the list descends into that city.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evsafen.voip.appUi.activity.util.CitySelect;

/**
 * 城市列表项点击事件回调
 *
 */
public final class CitySelectItemListener implements AdapterView.OnItemClickListener
{
  final CitySelect activity;
  
  public CitySelectItemListener(CitySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    CitySelectItem item = CitySelect.getAdapter(this.activity).getCityItem(position);
    if (item != null)
    {
      // Finishing needs all three conditions: type mode on, level 1 and a leaf item. Result code
      // 99998 carries the path built by buildResultFor. Otherwise the tapped item's id is opened
      // as the next level.
      if (CitySelect.getTypeMode(this.activity) && CitySelect.getLevel(this.activity) == 1 && item.isLeaf)
      {
        this.activity.selectedPath.add(item);
        Intent intent = new Intent();
        CitySelect.buildResultFor(this.activity, intent);
        this.activity.setResult(99998, intent);
        this.activity.finish();
      }
      else
      {
        this.activity.selectedPath.add(item);
        CitySelect.enterCity(this.activity, item.id);
      }
    }
  }
}
