/*
 * Dismisses the tip dialog on click; the fragment is kept in a package-visible field, but onClick
 * itself uses only the dialog.
 */
package com.elbenor.fragment;

import android.view.View;

import com.ui.dialog.TipDialog;

class TipCancelListener implements View.OnClickListener {

	final WebViewFragment fragment;
	private final TipDialog dialog;

	TipCancelListener(WebViewFragment fragment, TipDialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
