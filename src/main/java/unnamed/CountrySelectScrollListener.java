/*
 * Keeps the letter panel in step with list scrolling. Once a touch scroll has set fastScroll, each
 * scroll callback reads the letter of the first visible row. When that letter differs from
 * indexChar, it rebuilds the panel's name list with getSectionList, marks the letter and stores
 * the position.
 */
package unnamed;

import android.widget.AbsListView;

import com.evsafen.voip.appUi.activity.util.CounrySelect;

public final class CountrySelectScrollListener implements AbsListView.OnScrollListener
{
  final CounrySelect activity;
  
  public CountrySelectScrollListener(CounrySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (this.activity.fastScroll)
    {
      int position = view.getFirstVisiblePosition();
      CountryItem item = CounrySelect.getAdapter(this.activity).getCountryItem(position);
      // Comparing with indexChar means the panel is rebuilt only when the letter changes, not on
      // every scroll within one group.
      if (item != null && this.activity.indexChar != item.letter)
      {
        this.activity.indexChar = item.letter;
        CounrySelect.getKeywordPanel(this.activity).setLetterNames(CounrySelect.getAdapter(this.activity).getSectionList(position, this.activity.indexChar));
        CounrySelect.getKeywordPanel(this.activity).setCurrentLetter(this.activity.indexChar);
        // The first visible position, which is the same mark that getSectionList searched back
        // from.
        CounrySelect.getKeywordPanel(this.activity).selectedIndex = position;
      }
    }
    
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // 1 is SCROLL_STATE_TOUCH_SCROLL and hides the letter panel at once (onScroll shows it with
    // each new letter). 0 is SCROLL_STATE_IDLE and hides it 2 s later. fastScroll stays true.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
    {
      this.activity.fastScroll = true;
      CounrySelect.getKeywordPanel(this.activity).updateBubbleVisibility(true, false);
    }
    
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
      CounrySelect.getKeywordPanel(this.activity).updateBubbleVisibility(true, true);
  }
}
