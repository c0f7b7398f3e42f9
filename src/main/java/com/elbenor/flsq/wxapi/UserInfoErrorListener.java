/*
 * Volley error callback for the user-info request sent by WXEntryActivity: it shows a short toast
 * with the error text appended, then finishes the activity, ending login.
 */
package com.elbenor.flsq.wxapi;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elbenor.dialog.AppUtils;

class UserInfoErrorListener implements Response.ErrorListener {
    final WXEntryActivity activity;

    UserInfoErrorListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showToast(activity.activity, "\u8bf7\u6c42userinfo\u5931\u8d25 " + error, Toast.LENGTH_SHORT);
        activity.activity.finish();
    }
}
