/*
 * Stand-in for Firebase Auth, a sign-in service that is not rebuilt here. The signed-in user's uid is the system
 * property "firebase.auth.uid"; without it nobody is signed in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
	private static final FirebaseAuth INSTANCE = new FirebaseAuth();

	public static FirebaseAuth getInstance() {
		return INSTANCE;
	}

	public FirebaseUser getCurrentUser() {
		String uid = System.getProperty("firebase.auth.uid");
		return uid == null || uid.isEmpty() ? null : new FirebaseUser(uid);
	}
}
