// Stand-in for Firebase Auth (a sign-in service, not rebuilt): see FirebaseAuth.
package com.google.firebase.auth;

/**
 * This interface has no methods, unlike Firebase's AuthResult, which has getUser().
 */
public interface AuthResult {
}
