/*
 * An insertion-ordered map kept as an ArrayList of keys beside a HashMap of values, so entries can
 * be read by position or by key. Every mutator updates both structures together, keeping each key
 * once in keys and once in entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ordered map: the keys in their order, the values by key in entries.
 */
public final class ContactIndex {
	public final ArrayList keys;
	public final HashMap entries;

	public ContactIndex() {
		this(10);
	}

	public ContactIndex(int capacity) {
		keys = new ArrayList(capacity);
		entries = new HashMap(capacity);
	}

	public int size() {
		return keys.size();
	}

	public Object findItem(Object key) {
		return entries.get(key);
	}

	public boolean containsKey(Object key) {
		return entries.containsKey(key);
	}

	/** Null outside 0..size-1. */
	public Object keyAt(int i) {
		return i >= 0 && i < keys.size() ? keys.get(i) : null;
	}

	/** Null outside 0..size-1. */
	public Object valueAt(int i) {
		return i >= 0 && i < keys.size() ? entries.get(keys.get(i)) : null;
	}

	/** A new key goes last; a known key keeps its place and takes the new value. */
	public void put(Object key, Object value) {
		if (!entries.containsKey(key))
			keys.add(key);
		entries.put(key, value);
	}

	/** Puts the key at position i (moving it there if known). */
	public void insertAt(int i, Object key, Object value) {
		keys.remove(key);
		// After the old key is removed, i is clamped to 0..size. With three other keys, i = 9
		// appends the key and i = -1 puts it first.
		keys.add(Math.max(0, Math.min(i, keys.size())), key);
		entries.put(key, value);
	}

	public void putAll(ContactIndex other) {
		for (int i = 0; i < other.size(); i++)
			put(other.keys.get(i), other.valueAt(i));
	}

	public void replaceWith(ContactIndex other) {
		// Clearing first makes the result the same order and contents as other.
		clear();
		putAll(other);
	}

	public Object remove(Object key) {
		// Removing by key is a linear scan of keys.
		keys.remove(key);
		return entries.remove(key);
	}

	public Object removeAt(int i) {
		// Unlike keyAt and valueAt, an index outside 0..size-1 throws here.
		return entries.remove(keys.remove(i));
	}

	public void clear() {
		keys.clear();
		entries.clear();
	}
}
