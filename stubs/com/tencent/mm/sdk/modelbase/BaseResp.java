// Stand-in for the WeChat SDK's answer base: WeChat's error code for a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
