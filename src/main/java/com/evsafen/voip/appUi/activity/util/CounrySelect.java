/*
 * Lists countries grouped by letter and keeps a side letter panel in step with the list. onCreate
 * wires the adapter over the shared ContactIndex and attaches the click, scroll and panel
 * listeners. It then starts a Presenter whose data callback fills the index, and the list stays
 * empty until that callback answers. A letter from the panel calls selectByLetter, which jumps the
 * list and loads that letter's sections into the panel; a section calls selectByKeyword to jump
 * within the list. The static getters let the listener classes reach the private views and data.
 */
package com.evsafen.voip.appUi.activity.util;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsafen.voip.appUi.activity.BaseActivity;
import com.tordano.packet.R;

import unnamed.ContactIndex;
import unnamed.CountrySelectAdapter;
import unnamed.CountrySelectCallback;
import unnamed.CountrySelectCloseListener;
import unnamed.CountrySelectDataCallback;
import unnamed.CountrySelectItemListener;
import unnamed.CountrySelectScrollListener;
import unnamed.LetterScrollBar;
import unnamed.Presenter;

/**
 * Picks a country code from a letter-indexed list with a letter panel; a pick answers result 10
 * (ico_res_name, name, num, ico). Extras: "default" puts a "?" row first, "input" makes that row
 * ask for the code.
 */
public class CounrySelect extends BaseActivity {
	/** The code input of the "?" row's dialog. */
	public EditText searchEdit;
	public boolean defaultFlag;
	public boolean inputFlag;
	/** Set once the list is dragged; the panel then follows the top row's letter. */
	public boolean fastScroll;
	/** The letter the panel shows. */
	public char indexChar;
	/**
	 * The adapter reads this same object, so filling it from the loader's callback is what
	 * populates the list. Making it final keeps the adapter's reference valid.
	 */
	final ContactIndex countries = new ContactIndex();
	CountrySelectAdapter adapter;
	ListView list;
	LetterScrollBar panel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, false);
		defaultFlag = getIntent().getBooleanExtra("default", false);
		inputFlag = getIntent().getBooleanExtra("input", false);
		setContentView(R.layout.ui_activity_counry_select);
		findViewById(R.id.counry_select_close).setOnClickListener(new CountrySelectCloseListener(this));
		adapter = new CountrySelectAdapter(this, this, countries, new int[] { R.id.counry_select_item_name,
				R.id.counry_select_item_code, R.id.counry_select_item_header, R.id.counry_select_item_icon });
		list = (ListView) findViewById(R.id.counry_select_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new CountrySelectItemListener(this));
		list.setOnScrollListener(new CountrySelectScrollListener(this));
		panel = new LetterScrollBar(this);
		panel.listener = new CountrySelectCallback(this);
		((FrameLayout) findViewById(R.id.counry_select_panel)).addView(panel);
		Presenter loader = new Presenter();
		loader.setCallback(new CountrySelectDataCallback(this));
		loader.start();
	}

	public static ContactIndex getCountryCache(CounrySelect a) {
		return a.countries;
	}

	public static CountrySelectAdapter getAdapter(CounrySelect a) {
		return a.adapter;
	}

	public static ListView getCountryList(CounrySelect a) {
		return a.list;
	}

	public static LetterScrollBar getKeywordPanel(CounrySelect a) {
		return a.panel;
	}

	/**
	 * A letter from the panel's column: the list goes to its first row and the panel shows that
	 * group's sections. Without select (the finger left the column) the next scroll sets the
	 * panel again.
	 */
	public static void selectByLetter(CounrySelect a, boolean select, String letter) {
		// 0 marks that no letter is held, which lets the next scroll set the panel again.
		a.indexChar = select ? letter.charAt(0) : 0;
		// A released finger gives -1 and returns before the list moves. A letter with no rows does
		// the same, leaving the list and the panel as they were.
		int pos = select ? a.adapter.findPositionByLetter(a.indexChar) : -1;
		if (pos < 0)
			return;
		a.list.setSelection(pos);
		// The sections are looked up from the jump position for this letter, so the panel's
		// entries match the rows now at the top.
		a.panel.setLetterNames(a.adapter.getSectionList(pos, a.indexChar));
		a.panel.selectedIndex = pos;
	}

	/** A section from the panel: the list goes to the first row from start whose name begins with it. */
	public static void selectByKeyword(CounrySelect a, String prefix, int start) {
		// start, such as the row that selectByLetter found, is passed on so the search can begin
		// inside the current letter's group. A prefix with no match leaves the list where it is.
		int pos = a.adapter.findPositionByPrefix(start, prefix);
		if (pos >= 0)
			a.list.setSelection(pos);
	}
}
