// Stand-in for Firebase Storage (not served here): see FirebaseStorage.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
	FileDownloadTask(TaskSnapshot result, Exception error) {
		super(result, error);
	}

	public static class TaskSnapshot extends StorageTask.SnapshotBase {
		TaskSnapshot(long bytes) {
			super(bytes);
		}
	}
}
