/*
 * JsonObjectRequest subclass used for the user-info call; it changes only how the reply body
 * becomes a JSONObject, keeping Volley's cache headers on success.
 */
package com.elbenor.flsq.wxapi;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoRequest extends JsonObjectRequest {
    final WXEntryActivity activity;

    UserInfoRequest(WXEntryActivity activity, String url, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, requestBody, listener, errorListener);
        this.activity = activity;
    }

    // 始终按 UTF-8 解析响应内容
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed;
        try {
            // The stock JsonObjectRequest takes the charset from the Content-Type header; here the
            // bytes are decoded fixed, so a header naming another charset is ignored.
            parsed = Response.success(new JSONObject(new String(response.data, "UTF-8")), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            parsed = Response.error(new ParseError(e));
        }
        return parsed;
    }
}
