package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ordered map: the keys in their order, the values by key. The code reads the one map under
 * the names map, items, entries, values and groups.
 */
public final class ContactIndex {
	public final ArrayList keys;
	public final HashMap map, items, entries, values, groups;

	public ContactIndex() {
		this(10);
	}

	public ContactIndex(int capacity) {
		keys = new ArrayList(capacity);
		map = items = entries = values = groups = new HashMap(capacity);
	}

	public int size() {
		return keys.size();
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public Object findItem(Object key) {
		return get(key);
	}

	public boolean contains(Object key) {
		return map.containsKey(key);
	}

	public boolean containsKey(Object key) {
		return contains(key);
	}

	/** Null outside 0..size-1. */
	public Object keyAt(int i) {
		return i >= 0 && i < keys.size() ? keys.get(i) : null;
	}

	/** Null outside 0..size-1. */
	public Object valueAt(int i) {
		return i >= 0 && i < keys.size() ? map.get(keys.get(i)) : null;
	}

	public Object getAt(int i) {
		return valueAt(i);
	}

	public Object getItem(int i) {
		return valueAt(i);
	}

	/** A new key goes last; a known key keeps its place and takes the new value. */
	public void put(Object key, Object value) {
		if (!map.containsKey(key))
			keys.add(key);
		map.put(key, value);
	}

	public void add(Object key, Object value) {
		put(key, value);
	}

	public void replace(Object key, Object value) {
		put(key, value);
	}

	/** Puts the key at position i (moving it there if known). */
	public void insert(int i, Object key, Object value) {
		keys.remove(key);
		keys.add(Math.max(0, Math.min(i, keys.size())), key);
		map.put(key, value);
	}

	public void insertAt(int i, Object key, Object value) {
		insert(i, key, value);
	}

	public void addAll(ContactIndex other) {
		for (int i = 0; i < other.size(); i++)
			put(other.keys.get(i), other.valueAt(i));
	}

	public void putAll(ContactIndex other) {
		addAll(other);
	}

	public void replaceWith(ContactIndex other) {
		clear();
		addAll(other);
	}

	public Object remove(Object key) {
		keys.remove(key);
		return map.remove(key);
	}

	public Object removeAt(int i) {
		return map.remove(keys.remove(i));
	}

	public void clear() {
		keys.clear();
		map.clear();
	}

	public void release() {
		clear();
	}
}
