/*
 * Routes letter panel events to the activity. Type 0 selects by the letter in param, and -1 clears
 * it. Type 1 searches param as a keyword at the Integer in extra. Type 3 scrolls the list to the
 * Integer in extra. Other types are ignored.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.util.CounrySelect;

/**
 * 字母选择回调
 *
 */
public final class CountrySelectCallback implements EventListener
{
  final CounrySelect activity;
  
  public CountrySelectCallback(CounrySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onEvent(int eventType, Object param, Object extra)
  {
    if (eventType == 0)
      CounrySelect.selectByLetter(this.activity, true, param.toString());
    else if (eventType == -1)
      CounrySelect.selectByLetter(this.activity, false, null);
    else if (eventType == 1)
      CounrySelect.selectByKeyword(this.activity, param.toString(), ((Integer)extra).intValue());
    else if (eventType == 3)
      CounrySelect.getCountryList(this.activity).setSelection(((Integer)extra).intValue());
  }
}
