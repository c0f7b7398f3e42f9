package com.ui.listener;

import android.view.View;
import android.webkit.WebView;

/**
 * A tap on the title scrolls the page back to its top.
 */
public class TitleClickListener implements View.OnClickListener {
	private final WebView webView;

	public TitleClickListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		// Jumps, without animation, to the page's top-left corner.
		webView.scrollTo(0, 0);
	}
}
