/*
 * Contacts tab that shows call records from ContactAdapter in a bounce list, with an optional
 * header collection view, a letter scroll bar for jumping between sections, and an autocomplete
 * search box that shares the same adapter. onCreate wires up the views and gives each helper
 * listener this activity. Those helpers reach private fields through the static accessors and
 * section helpers below. When showHeader is true, the header occupies list row 0, so adapter
 * positions are shifted by one before setSelection. A broadcast receiver is registered in onCreate
 * and unregistered in onDestroy, and Back goes home instead of finishing.
 */
package com.evsafen.voip.appUi.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.layout.BounceListView;

import unnamed.CallRecordManager;
import unnamed.ContactActionCallback;
import unnamed.ContactAdapter;
import unnamed.ContactCollectionView;
import unnamed.ContactEmptyCallback;
import unnamed.ContactIndex;
import unnamed.ContactOpenDetailListener;
import unnamed.ContactLongClickMenuListener;
import unnamed.ContactListCallback;
import unnamed.ContactReceiver;
import unnamed.ContactScrollListener;
import unnamed.ContactSearchWatcher;
import unnamed.ContactToolbarClickListener;
import unnamed.ContactTouchListener;
import unnamed.EventListener;
import unnamed.LetterScrollBar;
import unnamed.MainMenuHelper;
import unnamed.ResourceUtils;
import unnamed.EventCallback;
import unnamed.TitleBarController;

public class MainContact extends BaseActivity
{
	public ContactAdapter contactAdapter;
	public BounceListView contactListView;
	private ContactCollectionView contactHeaderView;
	private LetterScrollBar keywordSearchView;
	public TextView loadTipView;
	private FrameLayout keywordPhoneLayout;
	ImageButton addContactButton;
	ImageButton syncContactButton;
	/**
	 * Set to 1 after updateSearchHint finds the search input and to 2 when the input is missing;
	 * it is 0 before the first call.
	 */
	int searchMode = 0;
	public boolean showHeader = true;
	public char indexSeparator = '&';
	public boolean searchActive = false;
	public TitleBarController titleBarController;
	private AutoCompleteTextView searchInput;
	EventCallback headerListener = new ContactActionCallback(this);
	AbsListView.OnScrollListener scrollListener = new ContactScrollListener(this);
	EventListener keywordSelectListener = new ContactListCallback(this);
	private EventCallback contactSelectListener = new ContactEmptyCallback(this);
	/**
	 * A Boolean flag that the first non-forced refreshContactHeader replaces with TRUE; later
	 * non-forced calls then return early.
	 */
	Object loadLock = Boolean.valueOf(false);
	public ContactReceiver broadcastReceiver;

	public static LetterScrollBar getKeywordSearchView(MainContact contact)
	{
		return contact.keywordSearchView;
	}

	/**
	 * Converts an item index and key into a list position through findPosition; -1 means nothing
	 * was found and the list does not scroll. With the header shown, a position of 5 selects row
	 * 6.
	 */
	public static void scrollToSectionPosition(MainContact contact, String key, int index)
	{
		if ((contact.contactAdapter == null) || (index < 0))
			return;
		int position = contact.contactAdapter.findPosition(index, key);
		if (position != -1)
			contact.contactListView.setSelection(contact.showHeader ? position + 1 : position);
	}

	/**
	 * letter must be non-empty, because its first character is read. findSection locates the
	 * section for that letter. When found, the list scrolls there (shifted for the header) and the
	 * letter names are loaded; when not found, the names are cleared. selectedIndex takes the
	 * section, so it is -1 when nothing matched.
	 */
	public static void onSectionSelected(MainContact contact, boolean selected, String letter)
	{
		if ((!selected) || (contact.contactAdapter == null))
			return;
		// '*' jumps to the header at the top of the list
		if ((contact.showHeader) && ('*' == letter.charAt(0)))
		{
			contact.contactListView.setSelection(0);
			contact.keywordSearchView.setLetterNames(null);
		}
		else
		{
			int section = contact.contactAdapter.findSection(letter.charAt(0));
			if (section != -1)
			{
				contact.contactListView.setSelection(contact.showHeader ? section + 1 : section);
				contact.keywordSearchView.setLetterNames(contact.contactAdapter.getItems(section, letter.charAt(0)));
			}
			else
			{
				contact.keywordSearchView.setLetterNames(null);
			}
			contact.keywordSearchView.selectedIndex = section;
		}
	}

	public static ContactCollectionView getContactHeaderView(MainContact contact)
	{
		return contact.contactHeaderView;
	}

	public static ContactAdapter getContactAdapter(MainContact contact)
	{
		return contact.contactAdapter;
	}

	public static BounceListView getContactListView(MainContact contact)
	{
		return contact.contactListView;
	}

	public static AutoCompleteTextView getSearchInput(MainContact contact)
	{
		return contact.searchInput;
	}

	/**
	 * Does nothing when the header is hidden. force skips the loadLock check; without force, the
	 * call runs only if no earlier non-forced call has set the flag. The header's items, index
	 * entries and views-by-key are cleared, the index is replaced by a fresh ContactIndex(2), and
	 * the items are rebuilt.
	 */
	public final void refreshContactHeader(boolean force)
	{
		if (this.showHeader)
		{
			if (!force)
				synchronized (this.loadLock)
				{
					if (((Boolean) this.loadLock).booleanValue())
						return;
					this.loadLock = Boolean.valueOf(true);
				}
			ContactCollectionView headerView = this.contactHeaderView;
			ContactIndex newIndex = new ContactIndex(2);
			if ((headerView.items != null) && (headerView.items.size() > 0))
				headerView.items.clear();
			if (headerView.index.entries.size() > 0)
				headerView.index.clear();
			if (headerView.viewsByKey.size() > 0)
				headerView.viewsByKey.clear();
			headerView.index.replaceWith(newIndex);
			headerView.refreshItems();
		}
	}

	public final void updateSearchHint()
	{
		if (this.searchInput != null)
		{
			this.searchMode = 1;
			// The hint count is the record count plus 2 when the header is shown, or plus 0
			// otherwise; for example, 10 records with the header give 12.
			int i = CallRecordManager.getInstance().getCount(true);
			int j = 2;
			if (!this.showHeader)
				j = 0;
			this.searchInput.setHint(ResourceUtils.getFormattedString(R.string.seach_contact_count,
					new Object[]
					{ Integer.valueOf(i + j) }));

		}
		else
		{
			this.searchMode = 2;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// Passing true enables backBound, so setContentView below applies BackBoundHelper with it.
		super.initialize(savedInstanceState, true);
		setContentView(R.layout.ui_tab_contact);
		this.loadTipView = ((TextView) findViewById(R.id.contact_show_load_tip));
		this.keywordPhoneLayout = ((FrameLayout) findViewById(R.id.keyword_phone_layout));
		this.keywordSearchView = new LetterScrollBar(this);
		this.keywordSearchView.hasStarItem = this.showHeader;
		this.keywordSearchView.listener = this.keywordSelectListener;
		this.keywordPhoneLayout.addView(this.keywordSearchView);
		this.addContactButton = ((ImageButton) findViewById(R.id.right_contact_add));
		this.syncContactButton = ((ImageButton) findViewById(R.id.left_contact_sync));
		this.contactListView = ((BounceListView) findViewById(R.id.list_contact));
		this.searchInput = ((AutoCompleteTextView) findViewById(R.id.widgetview_search_autocomplete));
		// Suggestions start after one typed character, and the dropdown width is set to zero
		// pixels.
		this.searchInput.setThreshold(1);
		this.searchInput.setDropDownWidth(0);
		this.contactAdapter = new ContactAdapter(this, CallRecordManager.getInstance().records);
		// Results from the adapter's filter are reported to contactSelectListener.
		this.contactAdapter.getFilter().listener = this.contactSelectListener;
		if (this.showHeader)
		{
			this.contactHeaderView = new ContactCollectionView(this);
			this.contactHeaderView.listener = this.headerListener;
			LinearLayout headerLayout = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout.addView(this.contactHeaderView, params);
			// The header is added before setAdapter, which older platform versions require for
			// ListView headers.
			this.contactListView.addHeaderView(headerLayout);
		}
		this.contactListView.setAdapter(this.contactAdapter);
		this.searchInput.setAdapter(this.contactAdapter);
		updateSearchHint();
		this.loadTipView.setVisibility(View.GONE);
		this.contactListView.setVisibility(View.VISIBLE);
		// Retries the hint only when the first attempt found no search input.
		if (this.searchMode == 2)
			updateSearchHint();

		// Called without force, so this first load sets the loadLock flag.
		refreshContactHeader(false);
		this.titleBarController = new TitleBarController(this);
		this.titleBarController.titleLayout = findViewById(R.id.view_title_layout);
		this.titleBarController.setSearchLayout(findViewById(R.id.widgetview_search_layout));
		this.titleBarController.letterScrollBar = this.keywordSearchView;
		this.contactListView.setOnScrollListener(this.scrollListener);
		ContactToolbarClickListener toolbarClickListener = new ContactToolbarClickListener(this);
		this.addContactButton.setOnClickListener(toolbarClickListener);
		this.syncContactButton.setOnClickListener(toolbarClickListener);
		this.contactListView.setOnItemClickListener(new ContactOpenDetailListener(this));
		this.contactListView.setOnItemLongClickListener(new ContactLongClickMenuListener(this));
		this.contactListView.setOnTouchListener(new ContactTouchListener(this));

		// The search watcher is attached only when the header is shown.
		if (this.showHeader)
			this.searchInput.addTextChangedListener(new ContactSearchWatcher(this));

		this.broadcastReceiver = new ContactReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BRExt.mainContactAction);
		registerReceiver(this.broadcastReceiver, filter);

	}

	public void onDestroy()
	{
		// Unregistered before the base teardown; the null check covers a receiver that was never
		// created.
		if (this.broadcastReceiver != null)
			unregisterReceiver(this.broadcastReceiver);

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back launches the home screen and is consumed. Menu is consumed with no action. Other
		// keys go to BaseActivity, including its key handler routing.
		boolean handled = true;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			MainMenuHelper.launchHome();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
