/*
 * Presents an ordered ContactIndex of countries as a list with letter section headers, and answers
 * the lookups the letter panel needs. Items are read by position through getCountryItem, which
 * returns null outside the range. findPositionByLetter and findPositionByPrefix jump to a letter
 * group or to a name inside it. getSectionList builds the short index for the current group.
 * getFilter hands filtering to a CountryFilter whose result replaces items through
 * CountryFilterListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.util.CounrySelect;

/**
 * 国家选择适配器
 *
 */
public final class CountrySelectAdapter extends BaseAdapter implements Filterable
{
  /**
   * Package-visible so that CountryFilterListener can replace it. Every count and lookup reads
   * this field at call time.
   */
  ContactIndex items;
  final CounrySelect activity;
  
  private int layoutRes;
  /**
   * Must list the name, code, header and icon view ids in that order.
   */
  private int[] viewIds;
  private Context context;
  private CountrySelectViewHolder holder;
  private LayoutInflater inflater;
  private CountryFilter filter;
  
  public CountrySelectAdapter(CounrySelect activity, Context context, ContactIndex items, int[] viewIds)
  {
    this.activity = activity;
    this.context = context;
    this.items = items;
    this.layoutRes = R.layout.widgetiew_adapter_counry_select_item;
    this.viewIds = viewIds;
  }

  /**
   * Linear scan from the top. Returns the first position whose letter matches, or -1 when none
   * matches or the lookup throws.
   */
  public final int findPositionByLetter(char letter)
  {
    try
    {
      int count = this.items.entries.size();
      CountryItem item = null;
      for (int position = 0; position < count; position++)
      {
        item = this.getCountryItem(position);
        if (item != null && item.letter == letter)
          return position;
      }
      
    }
    catch (Exception e) { }
    
    return -1;
  }

  /**
   * Searches only the letter group that starts at start, because the scan stops at the first item
   * with a different letter. Example: with start at the first 'C' entry and prefix "Ch", it
   * returns the first name starting with "Ch" before the 'D' entries begin, and -1 if there is
   * none.
   */
  public final int findPositionByPrefix(int start, String prefix)
  {
    try
    {
      CountryItem source = this.getCountryItem(start);
      if (source != null)
      {
        int count = this.items.entries.size();
        for (int pos = start; pos < count; pos++)
        {
          CountryItem item = this.getCountryItem(pos);
          if (item == null)
            continue;
          else if (item.letter != source.letter)
            break;
          else if (item.name.startsWith(prefix))
            return pos;
        }
      }
      
    }
    catch (Exception e) { }
    
    return -1;
  }

  public final CountryItem getCountryItem(int position)
  {
    Object obj = position >= 0 && position < this.items.entries.size() ? this.items.valueAt(position) : null;
    return (CountryItem)obj;
  }

  /**
   * Walks back from mark to the first item of the same letter group. It then walks forward through
   * the group and records the position of each upper-cased initial that containsKey does not
   * already find. An initial equal to the group letter goes to the front. Example: a 'B' group
   * whose names start with 'X' and then 'B' yields 'B' first, then 'X'.
   */
  public final ContactIndex getSectionList(int mark, char letter)
  {
    int count = this.getCount();
    ContactIndex list = new ContactIndex(8);
    int pos = mark;
    if (mark - 1 >= 0)
    {
      for (int prev = mark - 1; prev >= 0; prev--)
      {
        CountryItem item = this.getCountryItem(prev);
        if (item == null || item.letter != letter)
          break;
        
        pos--;
      }
      
      if (pos < 0)
        pos = 0;
    }
    
    while (pos < count)
    {
      CountryItem item = this.getCountryItem(pos);
      if (item == null || item.letter != letter)
        break;
      
      String section = item.name.substring(0, 1).toUpperCase();
      if (!list.containsKey(section))
      {
        if (section.charAt(0) == letter)
          list.insertAt(0, Integer.valueOf(pos), section);
        else
          list.put(Integer.valueOf(pos), section);
        
        // Checked only after an insert, so the list never exceeds 15 entries.
        if (list.entries.size() >= 15)
          break;
      }
      
      pos++;
    }
    
    return list;
  }

  @Override
  public final int getCount()
  {
    return this.items.entries.size();
  }

  @Override
  public final Filter getFilter()
  {
    if (this.filter == null)
      this.filter = new CountryFilter(this.items, new CountryFilterListener(this));
      
    return this.filter;
  }

  @Override
  public final Object getItem(int position)
  {
    return this.getCountryItem(position);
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
      this.holder = new CountrySelectViewHolder(this.activity, (byte) 0);
      this.holder.nameView = (TextView)convertView.findViewById(this.viewIds[0]);
      this.holder.codeView = (TextView)convertView.findViewById(this.viewIds[1]);
      this.holder.headerView = (TextView)convertView.findViewById(this.viewIds[2]);
      this.holder.iconView = (ImageView)convertView.findViewById(this.viewIds[3]);
      convertView.setTag(this.holder);
    }
    else
      this.holder = (CountrySelectViewHolder)convertView.getTag();
    
    CountryItem item = this.getCountryItem(position);
    if (item != null)
    {
      this.holder.nameView.setText(item.name);
      this.holder.codeView.setText(item.code);
      // At position 0 the previous item is null, because getCountryItem rejects -1. A header shows
      // when the item starts a new letter group, but never for '@' items. Example: letters A, A, B
      // give headers on rows 0 and 2.
      CountryItem previous = this.getCountryItem(position - 1);
      if (previous == null && item.letter != '@' || previous != null && previous.letter != item.letter && item.letter != '@')
      {
        this.holder.headerView.setText(String.valueOf(item.letter));
        this.holder.headerView.setVisibility(View.VISIBLE);
      }
      else
        this.holder.headerView.setVisibility(View.GONE);
    }
    
    return convertView;
  }
}
