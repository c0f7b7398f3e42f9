/*
 * Static helpers that read the installed version name, or give an empty string when the package
 * lookup fails, and show a toast at once.
 */
package com.elbenor.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class AppUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
