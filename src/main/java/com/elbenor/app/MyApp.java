/*
 * Sets up the WeChat SDK handle once when the process starts, and can empty the app's cache
 * directory while keeping the directory itself.
 */
package com.elbenor.app;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class MyApp extends Application {
	public static IWXAPI wxApi;
	public static String appId = "YOUR_WECHAT_APP_ID";
	public static String appSecret = "YOUR_WECHAT_APP_SECRET";

	@Override
	public void onCreate() {
		super.onCreate();
		wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		wxApi.registerApp(appId);
	}

	/**
	 * Deletes what the web view keeps under the cache directory.
	 */
	public void clearCache() {
		deleteChildren(getCacheDir());
	}

	/**
	 * Works depth-first, so a directory's children are removed before it, since File.delete fails
	 * on a non-empty directory; listFiles returns null for a plain file, which ends the recursion.
	 */
	private static void deleteChildren(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteChildren(file);
			file.delete();
		}
	}
}
