package com.elbenor.dialog;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.elbenor.flsq.R;

/**
 * QQ sign-in on QQ's web authorization page (OAuth 2.0). QQ sends the user back to the main site
 * with the code, and the site finishes the sign-in.
 */
public class QqLogin {
	public static final String AUTHORIZE_URL = "https://graph.qq.com/oauth2.0/authorize";
	public static final String APP_ID = "YOUR_QQ_APP_ID";

	private final Activity activity;
	private final WebView webView;

	private QqLogin(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Makes a new QqLogin on each call; nothing is kept between calls.
	 */
	public static QqLogin getInstance(Activity activity, WebView webView) {
		return new QqLogin(activity, webView);
	}

	public void authorize() {
		// appendQueryParameter encodes each value, so url_main may hold its own query characters
		// without breaking this URL.
		final String url = Uri.parse(AUTHORIZE_URL).buildUpon()
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("client_id", APP_ID)
				.appendQueryParameter("redirect_uri", activity.getString(R.string.url_main))
				.build().toString();
		// The page's bridge calls come on another thread; the web view takes calls on its own.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
