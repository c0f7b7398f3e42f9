/*
 * Handles hardware back presses on key-down. It steps the fragment's web view back one page in its
 * history, or finishes the host activity when no history is left. Either way it consumes the
 * event, and every other key passes through unhandled.
 */
package com.elbenor.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener{

	final WebViewFragment fragment;
	
	BackKeyListener(WebViewFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (fragment.webView.canGoBack()) {
					fragment.webView.goBack();
				} else {
					fragment.activity.finish();
				}
				handled = true;
				break;
			default:
				break;
			}
		}
		return handled;
	}
	
}
