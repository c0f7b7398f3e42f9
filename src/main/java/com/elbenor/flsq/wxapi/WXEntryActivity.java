/*
 * Activity opened by the WeChat SDK with auth or share results; each intent goes to
 * IWXAPI.handleIntent, which calls onResp. A successful login runs two chained Volley requests on
 * one RequestQueue: code to access token, then token and openid to user info, with the listener
 * classes moving to the next step or finishing this activity. Share results show a toast and
 * finish.
 */
package com.elbenor.flsq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elbenor.app.MyApp;
import com.elbenor.dialog.AppUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private RequestQueue requestQueue;
    /**
     * Alias of this activity, set in onCreate, which the listener classes use to show toasts and
     * to finish.
     */
    Activity activity;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestQueue = Volley.newRequestQueue(this);
        // 获取api
        api = WXAPIFactory.createWXAPI(this, MyApp.appId, false);
        // The launching intent carries the SDK result; handleIntent dispatches it to onReq or
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a reused instance receives a later result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // 不处理
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            // 登录授权的回调；分享回调不是 SendAuth.Resp，会进入 catch
            SendAuth.Resp response = (SendAuth.Resp) resp;
            switch (response.errCode) {
                case ErrCode.ERR_USER_CANCEL:
                    //发送取消
                    AppUtils.showToast(this, "\u5fae\u4fe1\u767b\u9646\u5df2\u88ab\u53d6\u6d88", Toast.LENGTH_SHORT);
                    activity.finish();
                    break;
                case ErrCode.ERR_AUTH_DENIED:
                    //发送被拒绝
                    AppUtils.showToast(this, "\u5fae\u4fe1\u767b\u9646\u5df2\u88ab\u53d6\u6d88", Toast.LENGTH_SHORT);
                    activity.finish();
                    break;
                // Only on this branch does the activity stay open; a network listener finishes it
                // later.
                case ErrCode.ERR_OK:
                    //发送成功
                    requestAccessToken(response.code);
                    break;
                default:
                    activity.finish();
                    break;
            }
        } catch (ClassCastException e) {
            switch (resp.errCode) {
                case ErrCode.ERR_OK:
                    AppUtils.showToast(this, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT);
                    break;
                case ErrCode.ERR_USER_CANCEL:
                    AppUtils.showToast(this, "\u5df2\u53d6\u6d88\u64cd\u4f5c", Toast.LENGTH_SHORT);
                    break;
            }
            finish();
        }
    }

    //用于获取accessToken
    private void requestAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?";
        // Exchanges the SDK's code for a token; the null body makes JsonObjectRequest send a GET,
        // and the reply goes to AccessTokenListener or AccessTokenErrorListener.
        String parameters = "appid=" + MyApp.appId + "&secret=" + MyApp.appSecret + "&code=" + code + "&grant_type=authorization_code";
        JsonObjectRequest requestObj = new JsonObjectRequest(url + parameters, null, new AccessTokenListener(this), new AccessTokenErrorListener(this));
        requestQueue.add(requestObj);
    }

    //用于在获取accessToken之后获取用户信息
    final void requestUserInfo(String token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?";
        String parameters = "access_token=" + token + "&openid=" + openid;
        // UserInfoRequest is used here rather than a plain JsonObjectRequest for its fixed UTF-8
        // decoding of the reply.
        UserInfoRequest requestObj = new UserInfoRequest(this, url + parameters, null,
                new UserInfoListener(this), new UserInfoErrorListener(this));
        requestQueue.add(requestObj);
    }

}
