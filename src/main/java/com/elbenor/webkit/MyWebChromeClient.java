/*
 * Forwards each page load progress change to an optional callback, after the default
 * WebChromeClient handling.
 */
package com.elbenor.webkit;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
	private ChromeCallback chromeCallback;

	public MyWebChromeClient(Context context) {
	}

	public void setChromeCallback(ChromeCallback chromeCallback) {
		this.chromeCallback = chromeCallback;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The callback may still be null before setChromeCallback is called, and then the progress
		// is dropped.
		if (chromeCallback != null) {
			chromeCallback.onProgressChanged(view, newProgress);
		}
	}

	public interface ChromeCallback {
		void onProgressChanged(WebView view, int newProgress);
	}
}
