/*
 * Two static helpers: a short toast, and copying a map's keys into a caller's list, which is
 * cleared first so it ends up holding only those keys.
 */
package com.chat.nimbuzz;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

public class SketchwareUtil {
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
	
	public static void getAllKeysFromMap(Map<String, Object> _map, ArrayList<String> _output) {
		_output.clear();
		_output.addAll(_map.keySet());
	}
}
