package com.elbenor.fragment;

import com.ui.dialog.TipDialog;

/**
 * The tip's confirm button closes it as its cancel button does.
 */
class TipConfirmListener extends TipCancelListener {

	/**
	 * Passes both arguments on unchanged; fragment stays reachable through the inherited field.
	 */
	TipConfirmListener(WebViewFragment fragment, TipDialog dialog){
		super(fragment, dialog);
	}

}
