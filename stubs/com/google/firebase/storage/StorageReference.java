// Stand-in for Firebase Storage (not served here): see FirebaseStorage.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;

public class StorageReference {
	private final FirebaseStorage storage;
	private final String path;

	StorageReference(FirebaseStorage storage, String path) {
		this.storage = storage;
		this.path = path;
	}

	public StorageReference child(String path) {
		return new StorageReference(storage, this.path + "/" + path);
	}

	private File file() {
		return new File(storage.root, path);
	}

	/** Copies the file in; the snapshot carries its download URL. */
	public UploadTask putFile(Uri uri) {
		// The copy runs on the calling thread before this returns, unlike Firebase, which uploads
		// in the background.
		File file = file();
		file.getParentFile().mkdirs();
		try (InputStream in = storage.app.getContentResolver().openInputStream(uri)) {
			long size = copy(in, file);
			return new UploadTask(new UploadTask.TaskSnapshot(size, Uri.fromFile(file)), null);
		}
		catch (IOException e) {
			return new UploadTask(null, e);
		}
	}

	/** Copies the file out to the destination. */
	public FileDownloadTask getFile(File destination) {
		try (InputStream in = new FileInputStream(file())) {
			return new FileDownloadTask(new FileDownloadTask.TaskSnapshot(copy(in, destination)), null);
		}
		catch (IOException e) {
			return new FileDownloadTask(null, e);
		}
	}

	public Task<Void> delete() {
		if (file().delete()) {
			return Tasks.forResult(null);
		}
		// A missing file fails with FileNotFoundException here, where Firebase reports a
		// StorageException.
		return Tasks.forException(new FileNotFoundException("no stored file " + path));
	}

	private static long copy(InputStream in, File destination) throws IOException {
		long size = 0;
		try (OutputStream out = new FileOutputStream(destination)) {
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) > 0; size += read) {
				out.write(buffer, 0, read);
			}
		}
		return size;
	}
}
