// Stand-in for the XG push service: it records whether the app is registered and nothing more.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static boolean registered = false;

	public static void registerPush(Context context) {
		// Only a flag is set here, while the real call registers the device with the push service.
		registered = true;
	}

	public static void unregisterPush(Context context) {
		registered = false;
	}
}
