/*
 * Builds a settings list from SettingItem data. setItems discards every row and builds one
 * SettingItemView per item, links each row's own click listener to the shared listener, and
 * records the row in itemMap. Rows are plain views, so changing an item afterwards means calling
 * setItems again or reaching the row through itemMap.
 */
package com.evsafen.voip.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DisplayUtil;
import unnamed.EventCallback;
import unnamed.SettingItemView;
import unnamed.SettingItem;

/**
 * Vertical list of setting rows. Each row is a SettingItemView whose stateIndex is the item id, so
 * a tap reports onEvent(id, view) to listener; rightIcon is the "new" badge.
 */
public class RoundListView extends LinearLayout {
	/** Lines between rows. */
	public boolean showDivider = true;
	/** Set before setItems; the rows take it when they are built. */
	public EventCallback listener = null;
	/** Rows by item id. */
	public Map<Integer, View> itemMap = new HashMap<Integer, View>();

	public RoundListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RoundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setItems(List<SettingItem> items) {
		removeAllViews();
		// Cleared together with the children so the map never points at rows no longer shown.
		itemMap.clear();
		Context context = getContext();
		int pad = DisplayUtil.dpToPx(12);
		for (int i = 0; i < items.size(); i++) {
			SettingItem item = items.get(i);
			// A divider goes before every row but the first, so three items give row, line, row,
			// line, row.
			if (i > 0 && showDivider) {
				View line = new View(context);
				line.setBackgroundResource(R.drawable.plain_line);
				addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			SettingItemView row = new SettingItemView(context);
			row.setOrientation(HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setBackgroundResource(R.drawable.plain_row_bg);
			row.setPadding(pad, pad, pad, pad);
			row.titleText = new TextView(context);
			row.titleText.setText(item.title);
			row.titleText.setTextColor(Color.BLACK);
			row.titleText.setTextSize(16);
			// Width 0 with weight 1 lets the title take the space the badge, value and arrow
			// leave, pushing them to the right edge.
			row.addView(row.titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			row.rightIcon = new ImageView(context);
			row.rightIcon.setImageResource(R.drawable.plain_dot_new);
			row.rightIcon.setVisibility(item.newTip ? VISIBLE : GONE);
			row.addView(row.rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.subtitleText = new TextView(context);
			row.subtitleText.setTextColor(Color.GRAY);
			row.subtitleText.setPadding(pad / 2, 0, pad / 2, 0);
			if (item.value != null)
				row.subtitleText.setText(item.value);
			row.addView(row.subtitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.arrowIcon = new ImageView(context);
			row.arrowIcon.setImageResource(R.drawable.ui_button_arrow_bg);
			row.addView(row.arrowIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.stateIndex = item.id;
			// Copied into the row here, so assigning listener after setItems leaves existing rows
			// reporting to the old one.
			row.listener = listener;
			row.setOnClickListener(row.clickListener);
			// A duplicate id replaces the earlier entry; both rows stay on screen but only the
			// last is reachable by id.
			itemMap.put(item.id, row);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
