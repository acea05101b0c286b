/*
 * Loads the country list in two passes of one task. Off the UI thread it copies
 * DataSource.getCountries() into the activity's cache. When defaultFlag is set, it also puts a
 * custom-input entry with code "?" and letter '@' at index 0, and then completes the task. On the
 * UI thread it refreshes the adapter.
 */
package unnamed;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.util.CounrySelect;

/**
 * 国家列表加载完成后回调
 *
 */
public final class CountrySelectDataCallback implements ResultCallback
{
  final CounrySelect activity;
  
  public CountrySelectDataCallback(CounrySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(ActivityResult result)
  {
    if (!result.onUiThread)
    {
      ContactIndex list = DataSource.getCountries();
      if (CounrySelect.getCountryCache(this.activity) != null)
      {
        CounrySelect.getCountryCache(this.activity).putAll(list);
        if (this.activity.defaultFlag)
        {
          CountryItem item = new CountryItem();
          item.letter = '@';
          item.code = "?";
          item.iconName = "cust_input";
          item.name = ResourceUtils.getString(R.string.counry_default_name);
          CounrySelect.getCountryCache(this.activity).insertAt(0, item.code, item);
        }
        
        result.getTask().complete();
      }
    }
    else if (CounrySelect.getAdapter(this.activity) != null)
      CounrySelect.getAdapter(this.activity).notifyDataSetChanged();
  }
}
