/*
 * Click handler for a TipDialog's confirm action: it closes the tip dialog first, then asks the
 * UpdateChecker to show its progress dialog instead.
 */
package com.elbenor.dialog;

import android.view.View;

import com.ui.dialog.TipDialog;

class ConfirmClickListener implements View.OnClickListener {
    final UpdateChecker updateChecker;
    private final TipDialog tipDialog;

    ConfirmClickListener(UpdateChecker updateChecker, TipDialog tipDialog) {
        this.updateChecker = updateChecker;
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View v) {
        tipDialog.dismiss();
        updateChecker.showProgressDialog();
    }
}
