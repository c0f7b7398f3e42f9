/*
 * Reuses the shared dialog layout with its title and both buttons hidden. It fills the content
 * area with the view that ShareHelper builds, so ShareHelper's own handlers close this dialog.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elbenor.dialog.ShareHelper;
import com.elbenor.flsq.R;

/**
 * Shows the share view, which brings its own title and cancel button.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.customdialog);
		findViewById(R.id.dialog_title).setVisibility(View.GONE);
		findViewById(R.id.dialog_positive_bt).setVisibility(View.GONE);
		findViewById(R.id.dialog_negative_bt).setVisibility(View.GONE);
	}

	public void setContent(ShareHelper shareHelper) {
		ViewGroup content = (ViewGroup) findViewById(R.id.dialog_content);
		// Clears earlier content, so calling setContent again replaces the share view instead of
		// stacking a second one.
		content.removeAllViews();
		// Passing this dialog lets a platform tap or the share view's cancel button dismiss it.
		content.addView(shareHelper.createShareView(this));
	}
}
