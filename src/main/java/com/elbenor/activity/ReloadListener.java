/*
 * Reloads the main page whenever the fragment reports a login state change; the state value itself
 * is not used.
 */
package com.elbenor.activity;

import com.elbenor.fragment.WebViewFragment;

/**
 * 重新加载页面
 * 
 */
class ReloadListener implements WebViewFragment.OnLoginStateListener {
	final MainActivity activity;

	ReloadListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onLoginStateChanged(int loginState) {
		activity.reloadWebPage();
	}
}
