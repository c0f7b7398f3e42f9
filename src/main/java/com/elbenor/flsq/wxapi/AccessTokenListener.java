/*
 * Volley success callback for the access-token request: it reads access_token and openid from the
 * reply and passes them to WXEntryActivity.requestUserInfo, which starts the second step of login.
 */
package com.elbenor.flsq.wxapi;

import android.widget.Toast;

import com.android.volley.Response;
import com.elbenor.dialog.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenListener implements Response.Listener<JSONObject> {
    final WXEntryActivity activity;

    AccessTokenListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            String accessToken = jsonObject.getString("access_token");
            String openId = jsonObject.getString("openid");
            // 仅校验响应中含有 refresh_token
            jsonObject.getString("refresh_token");
            activity.requestUserInfo(accessToken, openId);
        } catch (JSONException e) {
            AppUtils.showToast(activity.activity, "\u8bf7\u6c42accessToken\u5931\u8d25 " + jsonObject.toString(), Toast.LENGTH_SHORT);
            e.printStackTrace();
            activity.activity.finish();
        }
    }
}
