// Stand-in for ShareSDK's entry point: it keeps the app key it was started with and hands out platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static String appKey;

	public static void initSDK(Context context, String key) {
		appKey = key;
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
