/*
 * Button handler for a dialog: it dismisses the dialog and then sets the cancelled flag on the
 * shared UpdateChecker.
 */
package com.elbenor.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker updateChecker;

    CancelClickListener(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updateChecker.cancelled = true;
    }
}
