// Stand-in for the Firebase Realtime Database client (not served here): see FirebaseDatabase.
package com.google.firebase.database;

/** Names the type that DataSnapshot.getValue returns; only maps and plain values are kept in the tree. */
public abstract class GenericTypeIndicator<T> {
}
