// Stand-in for the WeChat SDK: it talks to the WeChat app (package com.tencent.mm) through intents.
// sendReq starts WeChat with the sign-in request in the intent's extras; WeChat answers by starting
// the app's wxapi.WXEntryActivity with the extra "errCode" and, for a sign-in, "code" (null when
// the user cancelled or denied it), which handleIntent turns into the answer.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored here, while the real WeChat SDK checks WeChat's signing
		// certificate when it is true.
		return new WXAPI(context, appId);
	}

	private static class WXAPI implements IWXAPI {
		private final Context context;
		private String appId;

		WXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setPackage(WECHAT_PACKAGE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("appId", appId);
			intent.putExtra("callerPackage", context.getPackageName());
			if (req instanceof SendAuth.Req) {
				intent.putExtra("scope", ((SendAuth.Req) req).scope);
				intent.putExtra("state", ((SendAuth.Req) req).state);
			}
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("errCode")) {
				return false;
			}
			BaseResp resp;
			if (intent.hasExtra("code")) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra("code");
				resp = auth;
			} else {
				resp = new BaseResp();
			}
			resp.errCode = intent.getIntExtra("errCode", 0);
			handler.onResp(resp);
			return true;
		}
	}
}
