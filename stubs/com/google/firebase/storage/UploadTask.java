// Stand-in for Firebase Storage (not served here): see FirebaseStorage.
package com.google.firebase.storage;

import android.net.Uri;

/**
 * Unlike the SDK's task, which runs an upload, this one is given its snapshot or error when made.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
	UploadTask(TaskSnapshot result, Exception error) {
		super(result, error);
	}

	public static class TaskSnapshot extends StorageTask.SnapshotBase {
		private final Uri downloadUrl;

		TaskSnapshot(long bytes, Uri downloadUrl) {
			super(bytes);
			this.downloadUrl = downloadUrl;
		}

		public Uri getDownloadUrl() {
			return downloadUrl;
		}
	}
}
