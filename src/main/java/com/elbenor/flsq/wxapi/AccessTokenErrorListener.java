/*
 * Volley error callback for the access-token request sent by WXEntryActivity: it shows a short
 * toast with the error text appended, then finishes the activity, ending login.
 */
package com.elbenor.flsq.wxapi;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elbenor.dialog.AppUtils;

class AccessTokenErrorListener implements Response.ErrorListener {
    final WXEntryActivity activity;

    AccessTokenErrorListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showToast(activity.activity, "\u8bf7\u6c42accessToken\u5931\u8d25 " + error, Toast.LENGTH_SHORT);
        activity.activity.finish();
    }
}
