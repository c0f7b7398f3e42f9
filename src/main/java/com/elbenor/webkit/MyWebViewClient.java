/*
 * Reports page starts and finishes to an optional PageCallback and load errors to an optional
 * PageLoadListener. On an error it then replaces the failed page with the error page bundled in
 * the app's assets. Either listener may be unset, and then its events are skipped.
 */
package com.elbenor.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
	/**
	 * Loaded from the APK's assets folder, so it shows even without a network.
	 */
	public static final String ERROR_PAGE = "file:///android_asset/error.html";

	private PageCallback pageCallback;
	private PageLoadListener pageLoadListener;

	public MyWebViewClient(Context context) {
	}

	public void setPageCallback(PageCallback pageCallback) {
		this.pageCallback = pageCallback;
	}

	public void setPageLoadListener(PageLoadListener pageLoadListener) {
		this.pageLoadListener = pageLoadListener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (pageCallback != null) {
			pageCallback.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (pageCallback != null) {
			pageCallback.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (pageLoadListener != null) {
			pageLoadListener.onReceivedError(view, errorCode, description, failingUrl);
		}
		// The listener runs before this load. The load itself then passes through onPageStarted
		// and onPageFinished, so PageCallback also sees ERROR_PAGE as a URL.
		view.loadUrl(ERROR_PAGE);
	}

	public interface PageCallback {
		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);
	}

	public interface PageLoadListener {
		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}
}
