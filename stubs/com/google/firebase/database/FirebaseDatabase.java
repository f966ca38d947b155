/*
 * Stand-in for the Firebase Realtime Database, a server that is not to be had here. It keeps the JSON tree in
 * memory, one tree for each running app, and does the client's work: paths, push keys, updates, removals, and
 * value and child events, each posted to the main thread after the write that caused it.
 * Setting: the system property "firebase.database" names a JSON file that the tree starts from.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
	private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

	/** The client's key order: keys that are 32-bit integers first, by value, then the others as strings. */
	static final Comparator<String> KEY_ORDER = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			Integer x = asInt(a);
			Integer y = asInt(b);
			if (x != null && y != null) {
				return x.compareTo(y);
			}
			if (x != null || y != null) {
				return x != null ? -1 : 1;
			}
			return a.compareTo(b);
		}
	};

	private static FirebaseDatabase instance;

	private final Application app;
	private final List<Registration> registrations = new ArrayList<>();
	private final Random random = new Random();
	/** Replaced whole on each write, so that a read from any thread sees one consistent tree. */
	private volatile Object root;
	private long lastPushTime;
	private long pushCount;

	public static synchronized FirebaseDatabase getInstance() {
		Application app = ActivityThread.currentApplication();
		if (instance == null || instance.app != app) {
			instance = new FirebaseDatabase(app);
		}
		return instance;
	}

	private FirebaseDatabase(Application app) {
		this.app = app;
		String file = System.getProperty("firebase.database");
		if (file != null && !file.isEmpty()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				root = node(new Gson().fromJson(in, Object.class));
			}
			catch (IOException e) {
				throw new IllegalStateException("cannot read the database file " + file, e);
			}
		}
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, segments(Collections.<String>emptyList(), path));
	}

	static List<String> segments(List<String> parent, String path) {
		List<String> all = new ArrayList<>(parent);
		for (String segment : path.split("/")) {
			if (!segment.isEmpty()) {
				all.add(segment);
			}
		}
		return all;
	}

	private static Integer asInt(String key) {
		if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
			return null;
		}
		long value = Long.parseLong(key);
		return value == (int) value ? (int) value : null;
	}

	/** Turns a written value into a tree node: maps sorted, null and empty maps gone, whole JSON numbers long. */
	private static Object node(Object value) {
		if (value instanceof Map) {
			TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
			for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
				Object childNode = node(child.getValue());
				if (childNode != null) {
					map.put(String.valueOf(child.getKey()), childNode);
				}
			}
			return map.isEmpty() ? null : map;
		}
		if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
			return ((Double) value).longValue();
		}
		return value;
	}

	/** Nodes are never changed in place: a write copies the maps along its path. */
	private static Object with(Object node, List<String> path, int index, Object value) {
		if (index == path.size()) {
			return value;
		}
		TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
		if (node instanceof Map) {
			copy.putAll((Map<String, Object>) node);
		}
		Object child = with(copy.get(path.get(index)), path, index + 1, value);
		if (child == null) {
			copy.remove(path.get(index));
		}
		else {
			copy.put(path.get(index), child);
		}
		return copy.isEmpty() ? null : copy;
	}

	Object valueAt(List<String> path) {
		Object node = root;
		for (String segment : path) {
			node = node instanceof Map ? ((Map<String, Object>) node).get(segment) : null;
		}
		return node;
	}

	/** Writes each value under the path (a null value, or a null map, removes), then raises the events. */
	void write(List<String> path, Map<String, Object> values) {
		if (values == null) {
			root = with(root, path, 0, null);
		}
		else {
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				root = with(root, segments(path, entry.getKey()), 0, node(entry.getValue()));
			}
		}
		for (Registration registration : new ArrayList<>(registrations)) {
			registration.sync();
		}
	}

	/** Push keys hold the time first and a counter after it, so that they are unique and rise with time. */
	synchronized String pushKey() {
		// Firebase's client ends a push key in twelve random characters, bumped by one within a
		// millisecond. This key has eight time characters, then four from the per-millisecond
		// counter, then eight random ones, so keys made in one millisecond still rise; the max
		// with lastPushTime stops the time part from going back.
		long now = Math.max(System.currentTimeMillis(), lastPushTime);
		pushCount = now == lastPushTime ? pushCount + 1 : 0;
		lastPushTime = now;
		StringBuilder key = new StringBuilder();
		for (int shift = 42; shift >= 0; shift -= 6) {
			key.append(PUSH_CHARS.charAt((int) (now >>> shift) & 63));
		}
		for (int shift = 18; shift >= 0; shift -= 6) {
			key.append(PUSH_CHARS.charAt((int) (pushCount >>> shift) & 63));
		}
		for (int i = 0; i < 8; i++) {
			key.append(PUSH_CHARS.charAt(random.nextInt(PUSH_CHARS.length())));
		}
		return key.toString();
	}

	void post(Runnable event) {
		new Handler(Looper.getMainLooper()).post(event);
	}

	void addChildListener(List<String> path, ChildEventListener listener) {
		Registration registration = new Registration(path, listener);
		registrations.add(registration);
		registration.sync();
	}

	void removeChildListener(List<String> path, ChildEventListener listener) {
		for (Iterator<Registration> it = registrations.iterator(); it.hasNext();) {
			Registration registration = it.next();
			if (registration.listener == listener && registration.path.equals(path)) {
				registration.active = false;
				it.remove();
			}
		}
	}

	/** A child listener and the children it has been told of. */
	private class Registration {
		final List<String> path;
		final ChildEventListener listener;
		boolean active = true;
		Map<String, Object> seen = Collections.emptyMap();

		Registration(List<String> path, ChildEventListener listener) {
			this.path = path;
			this.listener = listener;
		}

		/**
		 * Only added, changed and removed events are ever raised; Firebase's client also calls
		 * onCancelled when the server refuses a read, which never happens here.
		 */
		void sync() {
			Object node = valueAt(path);
			final Map<String, Object> now = node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
			for (final Map.Entry<String, Object> old : seen.entrySet()) {
				if (!now.containsKey(old.getKey())) {
					deliver(new Runnable() {
						@Override
						public void run() {
							listener.onChildRemoved(new DataSnapshot(old.getKey(), old.getValue()));
						}
					});
				}
			}
			String previous = null;
			for (final Map.Entry<String, Object> child : now.entrySet()) {
				final String before = previous;
				final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
				if (!seen.containsKey(child.getKey())) {
					deliver(new Runnable() {
						@Override
						public void run() {
							listener.onChildAdded(snapshot, before);
						}
					});
				}
				else if (!seen.get(child.getKey()).equals(child.getValue())) {
					deliver(new Runnable() {
						@Override
						public void run() {
							listener.onChildChanged(snapshot, before);
						}
					});
				}
				previous = child.getKey();
			}
			seen = now;
		}

		private void deliver(final Runnable event) {
			post(new Runnable() {
				@Override
				public void run() {
					if (active) {
						event.run();
					}
				}
			});
		}
	}
}
