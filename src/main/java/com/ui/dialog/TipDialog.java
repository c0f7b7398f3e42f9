/*
 * Fills the shared dialog layout's title, message and two buttons, which stay visible here.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbenor.flsq.R;

/**
 * A message with a title, a confirm and a cancel button.
 */
public class TipDialog extends Dialog {

	public TipDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.customdialog);
	}

	/**
	 * Writes into the layout's title view rather than the window title that Dialog.setTitle would
	 * set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.dialog_title)).setText(title);
	}

	/**
	 * Expects the content area's first child to be a TextView; with any other first child, the
	 * cast fails.
	 */
	public void setMessage(String message) {
		ViewGroup content = (ViewGroup) findViewById(R.id.dialog_content);
		((TextView) content.getChildAt(0)).setText(message);
	}

	public void setConfirmText(String text) {
		((TextView) findViewById(R.id.dialog_positive_bt)).setText(text);
	}

	public void setCancelText(String text) {
		((TextView) findViewById(R.id.dialog_negative_bt)).setText(text);
	}

	/**
	 * The listener replaces any earlier one and the dialog does not close by itself, so the
	 * listener must call dismiss, as the cancel listener in UpdateChecker does.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_positive_bt).setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_negative_bt).setOnClickListener(listener);
	}
}
