/*
 * Click handler that closes the screen by finishing the fragment's host activity, whatever view
 * was clicked.
 */
package com.elbenor.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final WebViewFragment fragment;
	
	
	BackClickListener(WebViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
