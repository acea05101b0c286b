/*
 * Turns a contact alias into sort sections and a sort key. load fills the caller's list with one
 * entry per non-space character, spelling Han characters through a shared ICU transliterator, and
 * buildKey concatenates those entries.
 */
package unnamed;

import android.icu.text.Transliterator;

import java.util.List;

/**
 * Spells a contact name out for sorting: each Chinese character becomes its pinyin syllable, any
 * other character stays as it is. The joined syllables form the sort key.
 */
public final class RecordLoader {
	/**
	 * Created on the first Han character and reused after that, guarded by spell's class lock.
	 */
	private static Transliterator spelling = null;

	/**
	 * Replaces the sections with the spelled-out characters of alias; a null alias leaves them
	 * empty.
	 */
	public static void load(String alias, List sections) {
		sections.clear();
		if (alias == null) {
			return;
		}
		String text = alias.trim();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Whitespace is dropped and other characters are uppercased one by one, so "ab c"
			// yields A, B, C.
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				sections.add(spell(String.valueOf(c)));
			} else if (!Character.isWhitespace(c)) {
				sections.add(String.valueOf(c).toUpperCase());
			}
		}
	}

	/**
	 * Joins the sections, e.g. ["ZHANG", "SAN"] gives "ZHANGSAN"; null or empty gives "".
	 */
	public static String buildKey(List sections) {
		StringBuilder key = new StringBuilder();
		if (sections != null) {
			for (Object section : sections) {
				if (section != null) {
					key.append(section);
				}
			}
		}
		return key.toString();
	}

	private static synchronized String spell(String han) {
		try {
			if (spelling == null) {
				spelling = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
			}
			return spelling.transliterate(han).trim();
		} catch (Exception e) {
			ErrorLogger.logError(e);
			return han;
		}
	}
}
