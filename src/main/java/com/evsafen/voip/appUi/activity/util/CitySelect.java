/*
 * Walks a table of places that point to their parent by pid, one level at a time. onCreate parses
 * the "data" extra, falling back to an empty table, and lists the top level through enterCity(0).
 * CitySelectItemListener drives the later steps, and selectedPath collects the picked items that
 * buildResultFor turns into the result. enterCity rebuilds the adapter's list from every row whose
 * pid matches, and finishes the activity itself when a level below the top turns out to be empty.
 */
package com.evsafen.voip.appUi.activity.util;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evsafen.voip.appUi.activity.BaseActivity;
import com.tordano.packet.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.CitySelectAdapter;
import unnamed.CitySelectCloseListener;
import unnamed.CitySelectItem;
import unnamed.CitySelectItemListener;

/**
 * Picks a place level by level from the table the caller hands over in "data" (a JSON array of
 * {id, name, pid}; pid 0 is the top level). The pick ends with result 99998 ("name", "id" of the
 * path): with "type" at a leaf of level 1, otherwise at a place without a further level.
 */
public class CitySelect extends BaseActivity {
	/**
	 * The picked items in order from the top level; its size is the current level, and its last
	 * entry supplies the result id.
	 */
	public List<CitySelectItem> selectedPath = new ArrayList<CitySelectItem>();
	boolean typeMode;
	JSONArray table;
	CitySelectAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, false);
		typeMode = getIntent().getBooleanExtra("type", false);
		try {
			table = new JSONArray(getIntent().getStringExtra("data"));
		} catch (Exception e) {
			// A missing or malformed "data" extra leaves an empty table. The list then shows
			// nothing, and no result is set because selectedPath is empty.
			table = new JSONArray();
		}
		setContentView(R.layout.ui_activity_city_select);
		findViewById(R.id.city_select_close).setOnClickListener(new CitySelectCloseListener(this));
		adapter = new CitySelectAdapter(this, this, new ArrayList(), new int[] { R.id.city_select_item_name });
		ListView list = (ListView) findViewById(R.id.city_select_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new CitySelectItemListener(this));
		enterCity(this, 0);
	}

	public static CitySelectAdapter getAdapter(CitySelect a) {
		return a.adapter;
	}

	public static boolean getTypeMode(CitySelect a) {
		return a.typeMode;
	}

	/** How many places have been picked so far. */
	public static int getLevel(CitySelect a) {
		return a.selectedPath.size();
	}

	/** "name": the picked names joined by spaces; "id": the last picked id. */
	public static void buildResultFor(CitySelect a, Intent intent) {
		StringBuilder names = new StringBuilder();
		for (CitySelectItem item : a.selectedPath)
			names.append(names.length() > 0 ? " " : "").append(item.name);
		intent.putExtra("name", names.toString());
		// The id is put as a long in both cases, so the caller reads it with getLongExtra; 0 means
		// nothing was picked.
		intent.putExtra("id", a.selectedPath.isEmpty() ? 0L : a.selectedPath.get(a.selectedPath.size() - 1).id);
	}

	/** Lists the places under id; with none (a picked leaf) the pick ends. */
	public static void enterCity(CitySelect a, long id) {
		a.adapter.items.clear();
		for (int i = 0; i < a.table.length(); i++) {
			JSONObject row = a.table.optJSONObject(i);
			// optLong gives 0 for a missing pid, so rows without a pid land at the top level.
			if (row != null && row.optLong("pid") == id) {
				CitySelectItem item = new CitySelectItem();
				item.id = row.optLong("id");
				item.name = row.optString("name");
				// Each listed place scans the whole table again, so listing one level costs the
				// table size times the number of places listed.
				item.isLeaf = !hasChildren(a.table, item.id);
				a.adapter.items.add(item);
			}
		}
		a.adapter.notifyDataSetChanged();
		// A non-empty path is required, so an empty top level never ends with an empty result. For
		// example, entering id 7 when no row has pid 7 finishes with the path picked so far.
		if (a.adapter.items.isEmpty() && !a.selectedPath.isEmpty()) {
			Intent result = new Intent();
			buildResultFor(a, result);
			a.setResult(99998, result);
			a.finish();
		}
	}

	static boolean hasChildren(JSONArray table, long id) {
		for (int i = 0; i < table.length(); i++)
			if (table.optJSONObject(i) != null && table.optJSONObject(i).optLong("pid") == id)
				return true;
		return false;
	}
}
