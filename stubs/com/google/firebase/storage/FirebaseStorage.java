/*
 * Stand-in for Firebase Storage, a service that is not to be had here. Files are kept in a local folder: the one
 * that the system property "firebase.storage" names, or else a new temporary folder for each running app.
 * A file's download URL is its file:// URL, which Glide loads and getReferenceFromUrl turns back into the file.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FirebaseStorage {
	private static FirebaseStorage instance;

	final Application app;
	final File root;

	public static synchronized FirebaseStorage getInstance() {
		Application app = ActivityThread.currentApplication();
		if (instance == null || instance.app != app) {
			instance = new FirebaseStorage(app);
		}
		return instance;
	}

	private FirebaseStorage(Application app) {
		this.app = app;
		String folder = System.getProperty("firebase.storage");
		try {
			root = (folder == null || folder.isEmpty() ? Files.createTempDirectory("storage").toFile() : new File(folder)).getCanonicalFile();
		}
		catch (IOException e) {
			throw new IllegalStateException("no folder for the stored files", e);
		}
	}

	public StorageReference getReference(String path) {
		return new StorageReference(this, path);
	}

	public StorageReference getReferenceFromUrl(String url) {
		String path = Uri.parse(url).getPath();
		if (path == null || !path.startsWith(root.getPath() + "/")) {
			throw new IllegalArgumentException("not a URL of this storage: " + url);
		}
		return new StorageReference(this, path.substring(root.getPath().length()));
	}
}
