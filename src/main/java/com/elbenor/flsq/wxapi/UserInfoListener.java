/*
 * Last step of login: a user-info reply holding unionid brings a success toast and a broadcast of
 * the whole JSON to this app, then the activity finishes; otherwise an error toast shows the raw
 * reply.
 */
package com.elbenor.flsq.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.elbenor.dialog.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoListener implements Response.Listener<JSONObject> {
    final WXEntryActivity activity;

    UserInfoListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject userInfo) {
        try {
            // 仅校验响应中含有 unionid
            userInfo.getString("unionid");
            AppUtils.showToast(activity.activity, "\u5fae\u4fe1\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT);
            Intent intent = new Intent();
            intent.putExtra("json", userInfo.toString());
            intent.setAction("wechat_login");
            // setPackage limits delivery to receivers inside this app, which must listen for the
            // wechat_login action and read the json extra.
            intent.setPackage(activity.activity.getPackageName());
            activity.activity.sendBroadcast(intent);
            activity.activity.finish();
        } catch (JSONException e) {
            AppUtils.showToast(activity.activity, "\u8bf7\u6c42userinfo\u5931\u8d25 " + userInfo.toString(), Toast.LENGTH_SHORT);
            e.printStackTrace();
            // The activity finishes on both paths, so no login state stays open.
            activity.activity.finish();
        }
    }

}
