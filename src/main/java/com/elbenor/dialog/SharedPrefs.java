/*
 * Stores boolean flags in the app-private "settings" preferences file; a key that was never set
 * reads as false.
 */
package com.elbenor.dialog;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	private static final String PREFS_NAME = "settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanValue(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putValue(Context context, String key, boolean value) {
		// commit writes to disk before it returns, so a read made right after sees the new value.
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
