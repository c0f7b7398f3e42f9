package com.elbenor.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings settings = getSettings();
		// The page's bridge calls and the javascript: URLs need JavaScript.
		settings.setJavaScriptEnabled(true);
		// DOM storage gives the page localStorage and sessionStorage.
		settings.setDomStorageEnabled(true);
	}
}
