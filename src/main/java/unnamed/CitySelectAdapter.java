/*
 * Feeds a list of city entries to a list widget, one row per entry, showing the entry's name. Rows
 * are inflated once and then reused. When a row view is first built, a CitySelectViewHolder
 * holding its name TextView is stored as the view's tag. Later calls read the holder back instead
 * of searching the layout again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.util.CitySelect;

import java.util.List;

/**
 * 城市选择适配器
 *
 */
public final class CitySelectAdapter extends BaseAdapter
{
  final CitySelect activity;
  
  private Context context;
  /**
   * Elements are cast to CitySelectItem when read, so the list must hold only that type.
   */
  public List items;
  private int layoutRes;
  /**
   * Only the first id is read. It names the TextView that shows the city name.
   */
  private int[] viewIds;
  private CitySelectViewHolder holder;
  private LayoutInflater inflater;
  
  public CitySelectAdapter(CitySelect activity, Context context, List items, int[] viewIds)
  {
    this.activity = activity;
    this.context = context;
    this.items = items;
    this.layoutRes = R.layout.widgetiew_adapter_city_select_item;
    this.viewIds = viewIds;
  }

  public final CitySelectItem getCityItem(int position)
  {
    Object obj = this.getItem(position);
    return obj != null ? (CitySelectItem)obj : null;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Out-of-range positions such as -1 or size return null instead of throwing, and getCityItem
    // and getView rely on that.
    return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = this.inflater.inflate(this.layoutRes, null);
      this.holder = new CitySelectViewHolder(this.activity, (byte) 0);
      this.holder.nameView = (TextView)convertView.findViewById(this.viewIds[0]);
      convertView.setTag(this.holder);
    }
    else
      this.holder = (CitySelectViewHolder)convertView.getTag();
      
    CitySelectItem item = this.getCityItem(position);
    if (item != null)
    {
      this.holder.nameView.setText(item.name);
      // The city id is stored on the name view as a Long tag.
      this.holder.nameView.setTag(Long.valueOf(item.id));
    }
    
    return convertView;
  }
}
