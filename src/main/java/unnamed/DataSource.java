/*
 * Parses the country table once into a letter-sorted CountryItem list and looks countries up by
 * calling code. The saved country is three app-info preference strings: code, name and icon. Until
 * they exist, the name and icon getters fall back to the table's entry for DEFAULT_CODE. load is
 * synchronized and caches its list in a static field, so every later lookup reuses it.
 */
package unnamed;

import com.tordano.packet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The country table (R.array.country_codes, "code|icon|name" per country) and the user's saved
 * country, kept in the app-info preferences.
 */
public final class DataSource {
	private static ArrayList<CountryItem> countries = null;
	private static final String KEY_CODE = "country_code";
	private static final String KEY_NAME = "country_name";
	private static final String KEY_ICON = "country_ico";
	private static final String DEFAULT_CODE = "86";

	/**
	 * Every country in letter order, keyed by calling code.
	 */
	public static ContactIndex getCountries() {
		ContactIndex index = new ContactIndex();
		for (CountryItem item : load()) {
			index.put(item.code, item);
		}
		return index;
	}

	/**
	 * The country with the calling code ("86", "+86" or "0086"); null when none has it.
	 */
	public static CountryItem findByCode(String code) {
		// Removes every non-digit, then one leading "00". For example, "+86" and "0086" both give
		// "86". Null gives "", which matches only an entry with an empty code.
		String digits = code == null ? "" : code.replaceAll("\\D", "").replaceFirst("^00", "");
		for (CountryItem item : load()) {
			// Linear search, so when two entries share a code the first one in letter order wins.
			if (item.code.equals(digits)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * True once the user has saved a country.
	 */
	public static boolean isAvailable() {
		return !StringUtils.isEmpty(PrefsUtil.getStringPref(AppInfoPrefs.getAppInfoPrefName(), KEY_CODE, ""));
	}

	/**
	 * Saves the code and name as given, plus the icon of the table entry whose code matches, or
	 * empty when none matches. The && chain stops at the first failed put, so a failure can leave
	 * the earlier keys already written.
	 */
	public static boolean saveCountry(String code, String name) {
		CountryItem item = findByCode(code);
		String pref = AppInfoPrefs.getAppInfoPrefName();
		return PrefsUtil.putStringPref(pref, KEY_CODE, code)
				&& PrefsUtil.putStringPref(pref, KEY_NAME, name)
				&& PrefsUtil.putStringPref(pref, KEY_ICON, item == null ? "" : item.iconName);
	}

	/**
	 * The saved calling code, China's until the user saves one.
	 */
	public static String getCountryCode() {
		return PrefsUtil.getStringPref(AppInfoPrefs.getAppInfoPrefName(), KEY_CODE, DEFAULT_CODE);
	}

	public static String getCountryName() {
		// The fallback name comes from the table entry for DEFAULT_CODE, or is empty if the table
		// lacks that entry.
		CountryItem item = findByCode(DEFAULT_CODE);
		return PrefsUtil.getStringPref(AppInfoPrefs.getAppInfoPrefName(), KEY_NAME,
				item == null ? "" : item.name);
	}

	public static String getIconName() {
		// The fallback icon comes from the same DEFAULT_CODE entry, so a user who never saved a
		// country sees that entry's flag.
		CountryItem item = findByCode(DEFAULT_CODE);
		return PrefsUtil.getStringPref(AppInfoPrefs.getAppInfoPrefName(), KEY_ICON,
				item == null ? "" : item.iconName);
	}

	/**
	 * Drawable of the saved country's flag; 0 when there is none.
	 */
	public static int getCountryIcon() {
		return getIconResource(getIconName());
	}

	/**
	 * Drawable named iconName, e.g. "cn"; 0 when there is none.
	 */
	public static int getIconResource(String iconName) {
		if (StringUtils.isEmpty(iconName)) {
			return 0;
		}
		// getIdentifier returns 0 when no drawable in the app's package has that name.
		return AppGlobals.application.getResources().getIdentifier(iconName, "drawable",
				AppGlobals.application.getPackageName());
	}

	/**
	 * Each table line is split on '|' into code, icon and name, and the list is sorted by the key
	 * RecordLoader builds from the name.
	 */
	private static synchronized List<CountryItem> load() {
		if (countries == null) {
			ArrayList<CountryItem> list = new ArrayList<CountryItem>();
			final ArrayList<String> keys = new ArrayList<String>();
			ArrayList sections = new ArrayList();
			for (String line : AppGlobals.application.getResources().getStringArray(R.array.country_codes)) {
				// A line with fewer than three parts throws ArrayIndexOutOfBoundsException, which
				// escapes load.
				String[] parts = line.split("\\|");
				CountryItem item = new CountryItem();
				item.code = parts[0];
				item.iconName = parts[1];
				item.name = parts[2];
				RecordLoader.load(item.name, sections);
				String key = RecordLoader.buildKey(sections);
				// An empty key lists the country under '#'.
				item.letter = key.length() > 0 ? key.charAt(0) : '#';
				list.add(item);
				keys.add(key);
			}
			// The code sorts indexes instead of items, so the comparator can read each item's key
			// from the parallel keys list.
			ArrayList<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < list.size(); i++) {
				order.add(i);
			}
			// Collections.sort is stable, so countries with equal keys keep their table order.
			Collections.sort(order, (a, b) -> keys.get(a).compareTo(keys.get(b)));
			// countries is assigned only after the loop, just before it is filled, and the method
			// is synchronized, so no other caller sees a partly filled list.
			countries = new ArrayList<CountryItem>();
			for (Integer i : order) {
				countries.add(list.get(i));
			}
		}
		return countries;
	}
}
