// Stand-in for the Firebase Realtime Database client (not served here): see FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An unchanging copy of one node: its key and its value (a map of children, or a plain value). */
public class DataSnapshot {
	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	/** The direct children in the database's key order. */
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
				children.add(new DataSnapshot(child.getKey(), child.getValue()));
			}
		}
		return children;
	}

	/** A fresh copy the caller may change: maps as HashMaps, other values as they are stored. */
	public <T> T getValue(GenericTypeIndicator<T> type) {
		// The type indicator is never read: Firebase converts the data to the indicated type,
		// while this returns the copied value as stored.
		return (T) copy(value);
	}

	static Object copy(Object node) {
		if (!(node instanceof Map)) {
			return node;
		}
		HashMap<String, Object> map = new HashMap<>();
		for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
			map.put(child.getKey(), copy(child.getValue()));
		}
		return map;
	}
}
