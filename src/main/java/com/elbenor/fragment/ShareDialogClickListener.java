/*
 * Click handler that opens the fragment's share dialog, attached to the right action-bar button
 * for type 2.
 */
package com.elbenor.fragment;

import android.view.View;

class ShareDialogClickListener implements View.OnClickListener {

	final WebViewFragment fragment;
	
	ShareDialogClickListener (WebViewFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.showShareDialog();
	}

}
