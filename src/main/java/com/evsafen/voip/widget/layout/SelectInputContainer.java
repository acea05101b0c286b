/*
 * Keeps the items list and the chip views in step. Chips sit at child positions 0..n-1 in item
 * order and the EditText at n, so a chip's child index is also its item index. Listener classes
 * built in the constructor call back into this container. Posting layout and scroll work after a
 * change happens only once the container is attached inside a ScrollView.
 */
package com.evsafen.voip.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventCallback;
import unnamed.ContactItem;
import unnamed.ResourceUtils;
import unnamed.SelectInputButtonListener;
import unnamed.SelectInputClickListener;
import unnamed.SelectInputKeyListener;
import unnamed.SelectInputLayoutRunnable;
import unnamed.SelectInputScrollRunnable;
import unnamed.SelectInputTagClickListener;
import unnamed.SelectInputTextWatcher;

/**
 * Number picker input: one chip per chosen number, then a trailing text input (always the last
 * child). The listener gets event 1 with a ContactItem for a typed number, 3 with the text
 * otherwise, and 2 with the item whose chip was removed. Placed inside a ScrollView.
 */
public final class SelectInputContainer extends LinearLayout {
	/** The chosen numbers, in chip order. */
	public final List items = new ArrayList();
	public final EditText input;
	public ScrollView scrollView;
	public EventCallback listener;

	public SelectInputContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		input = new EditText(context);
		input.addTextChangedListener(new SelectInputTextWatcher(this));
		input.setOnKeyListener(new SelectInputKeyListener(this));
		addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new SelectInputClickListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Outside a ScrollView, scrollView stays null and relayout posts nothing.
		if (getParent() instanceof ScrollView) {
			scrollView = (ScrollView) getParent();
			scrollView.setOnClickListener(new SelectInputButtonListener(this));
		}
	}

	public final void focusInput() {
		ResourceUtils.showSoftKeyboard(getContext(), input);
	}

	/** Adds a chip for the item before the input; tapping the chip removes it. */
	public final void addItem(ContactItem item) {
		TextView chip = new TextView(getContext());
		chip.setText(item.value);
		chip.setTag(chip);
		chip.setOnClickListener(new SelectInputTagClickListener(this));
		items.add(item);
		// Inserting at the input's index keeps the input last: with two chips the new chip lands
		// at index 2 and the input moves to 3.
		addView(chip, getChildCount() - 1);
		relayout();
	}

	/** Removes a chip and its item; other views are ignored. */
	public final void removeItem(View chip) {
		int index = indexOfChild(chip);
		// An index equal to items.size() is the input itself, so this check leaves the input in
		// place.
		if (index < 0 || index >= items.size())
			return;
		removeViewAt(index);
		Object item = items.remove(index);
		if (listener != null)
			listener.onEvent(2, item);
		relayout();
	}

	private void relayout() {
		if (scrollView != null) {
			// Posted in this order, so the layout step runs before the scroll step on the UI
			// thread's queue.
			post(new SelectInputLayoutRunnable(this));
			post(new SelectInputScrollRunnable(this));
		}
	}
}
