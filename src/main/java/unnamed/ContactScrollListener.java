/*
 * Keeps the side letter index in step with the contact list while the user scrolls. A touch scroll
 * sets searchActive, and until then onScroll does nothing. After that, onScroll reads the first
 * visible row and shows the '*' marker while a non-empty header is on top. Otherwise it updates
 * the letter names and current letter when the row's key character changes. Bubble visibility is
 * switched when a drag starts and when scrolling goes idle.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.evsafen.voip.appUi.activity.MainContact;

public final class ContactScrollListener implements
		AbsListView.OnScrollListener
{
	final MainContact contact;
	public ContactScrollListener(MainContact contact)
	{ this.contact = contact; }
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		if (contact.searchActive)
		{
			int position = view.getFirstVisiblePosition();
			// The shown header takes list position 0, so the position is shifted down by one
			// before the adapter is asked. For example, first visible position 3 maps to adapter
			// contact 2.
			if (contact.showHeader)
			{
				int size;
				ContactCollectionView headerView = MainContact
						.getContactHeaderView(contact);
				if (headerView.index == null)
					size = 0;
				else
					size = headerView.index.entries.size();
				if (size <= 0)
					size = 0;
				if (size > 0
						&& MainContact.getContactHeaderView(contact)
								.getVisibility() == View.VISIBLE
						&& position == 0)
				{ // 列表头部可见时显示头部索引
					contact.indexSeparator = '*';
					MainContact.getKeywordSearchView(contact).setLetterNames(null);
					MainContact.getKeywordSearchView(contact).setCurrentLetter(
							contact.indexSeparator);
					MainContact.getKeywordSearchView(contact).selectedIndex = position;
					MainContact.getKeywordSearchView(contact)
							.updateBubbleVisibility(true, false);
					return;
				}
				position -= 1;
			}
			ContactGroup item = MainContact.getContactAdapter(contact).getContact(
					position);
			if (item != null)
			{
				// Letters are rebuilt only when the key character differs from the stored
				// indexSeparator, so scrolling within one letter group changes nothing.
				if (contact.indexSeparator != item.keyChar)
				{
					contact.indexSeparator = item.keyChar;
					MainContact.getKeywordSearchView(contact).setLetterNames(
							MainContact.getContactAdapter(contact).getItems(
									position, contact.indexSeparator));
					MainContact.getKeywordSearchView(contact).setCurrentLetter(
							contact.indexSeparator);
					MainContact.getKeywordSearchView(contact).selectedIndex = position;
				}
			}
		}
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// searchActive is set here and is not cleared anywhere in this listener.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
		{
			contact.searchActive = true;
			MainContact.getKeywordSearchView(contact).updateBubbleVisibility(false,
					true);
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			MainContact.getKeywordSearchView(contact).updateBubbleVisibility(true,
					true);
		}
	}
}
