// Stand-in for the Firebase Realtime Database client (not served here): see FirebaseDatabase.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;

public class DatabaseReference {
	private final FirebaseDatabase database;
	private final List<String> path;

	DatabaseReference(FirebaseDatabase database, List<String> path) {
		this.database = database;
		this.path = path;
	}

	public DatabaseReference child(String path) {
		return new DatabaseReference(database, FirebaseDatabase.segments(this.path, path));
	}

	public DatabaseReference push() {
		return child(database.pushKey());
	}

	/**
	 * This writes at once and returns nothing, where Firebase's updateChildren returns a Task that
	 * completes once the server has the write.
	 */
	public void updateChildren(Map<String, Object> values) {
		database.write(path, values);
	}

	public void removeValue() {
		database.write(path, null);
	}

	/** Reads the node once, as it is now, and gives it to the listener on the main thread. */
	public void addListenerForSingleValueEvent(final ValueEventListener listener) {
		final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), database.valueAt(path));
		database.post(new Runnable() {
			@Override
			public void run() {
				listener.onDataChange(snapshot);
			}
		});
	}

	public void addChildEventListener(ChildEventListener listener) {
		database.addChildListener(path, listener);
	}

	public void removeEventListener(ChildEventListener listener) {
		database.removeChildListener(path, listener);
	}
}
