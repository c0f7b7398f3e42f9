/*
 * Click handler for the close button that setupActionBar wires up for type 12, which finishes the
 * fragment's host activity.
 */
package com.elbenor.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final WebViewFragment fragment;
	
	CloseClickListener(WebViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}

}
