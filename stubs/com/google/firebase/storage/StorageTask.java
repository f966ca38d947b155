// Stand-in for Firebase Storage (not served here): see FirebaseStorage.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/** A transfer that has already run; each listener added is called on the main thread. */
public class StorageTask<R> {
	private final R result;
	private final Exception error;

	StorageTask(R result, Exception error) {
		this.result = result;
		this.error = error;
	}

	public StorageTask<R> addOnSuccessListener(final OnSuccessListener<? super R> listener) {
		if (error == null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(result);
				}
			});
		}
		return this;
	}

	public StorageTask<R> addOnFailureListener(final OnFailureListener listener) {
		if (error != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure(error);
				}
			});
		}
		return this;
	}

	/**
	 * Progress comes once, with the final snapshot, and never after a failure, unlike Firebase,
	 * which reports while bytes move.
	 */
	public StorageTask<R> addOnProgressListener(final OnProgressListener<? super R> listener) {
		if (error == null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onProgress(result);
				}
			});
		}
		return this;
	}

	private static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	public static class SnapshotBase {
		private final long bytes;

		SnapshotBase(long bytes) {
			this.bytes = bytes;
		}

		public long getBytesTransferred() {
			return bytes;
		}

		public long getTotalByteCount() {
			return bytes;
		}
	}
}
