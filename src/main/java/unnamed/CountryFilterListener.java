/*
 * When a filter run ends, replaces the adapter's items with the filtered ContactIndex passed as
 * data and invalidates the list.
 */
package unnamed;

final class CountryFilterListener implements EventCallback
{
  final CountrySelectAdapter adapter;
  
  CountryFilterListener(CountrySelectAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onEvent(int resultCode, Object data)
  {
    this.adapter.items = (ContactIndex)data;
    this.adapter.notifyDataSetInvalidated();
  }
}
