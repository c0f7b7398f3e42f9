/*
 * Runs when the dialog is cancelled rather than clicked; like the cancel button handler, it
 * dismisses it and sets UpdateChecker's cancelled flag.
 */
package com.elbenor.dialog;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final UpdateChecker updateChecker;

    CancelListener(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        updateChecker.cancelled = true;
    }
}
