/*
 * Static helpers for picked pictures and shared folders: turning a picked URI into a file path,
 * decoding a bitmap at a reduced sample size, and resolving a public external-storage directory.
 * The methods share no state and each works on its arguments alone.
 */
package com.chat.nimbuzz;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class FileUtil {
	
	/** A picked image's path: a file:// URI's own path, or the file a content:// URI stands for. */
	public static String convertUriToFilePath(Context _context, Uri _uri) {
		if ("file".equals(_uri.getScheme())) {
			return _uri.getPath();
		}
		// A content URI is asked for its DATA column only. A null cursor or an empty result gives
		// null, and the finally block closes the cursor on both return paths.
		Cursor _cursor = _context.getContentResolver().query(_uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		if (_cursor == null) {
			return null;
		}
		try {
			return _cursor.moveToFirst() ? _cursor.getString(0) : null;
		}
		finally {
			_cursor.close();
		}
	}
	
	/** The bitmap at the path, scaled down by a power of two while it stays at least the given size. */
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options _options = new BitmapFactory.Options();
		// The first pass reads only the bounds into outWidth and outHeight, without allocating
		// pixels.
		_options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, _options);
		_options.inSampleSize = 1;
		// Doubling stops before either side would fall below the request. For a 1000x800 image
		// asked for 200x200, the sample goes 1, 2, then 4 (250x200); 8 would give a width of 125,
		// so 4 is kept.
		while (_options.outWidth / (_options.inSampleSize * 2) >= _reqWidth && _options.outHeight / (_options.inSampleSize * 2) >= _reqHeight) {
			_options.inSampleSize *= 2;
		}
		_options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(_path, _options);
	}
	
	/**
	 * Resolves a shared directory type, such as Environment.DIRECTORY_DOWNLOADS, to its absolute
	 * path.
	 */
	public static String getPublicDir(String _type) {
		return Environment.getExternalStoragePublicDirectory(_type).getAbsolutePath();
	}
}
