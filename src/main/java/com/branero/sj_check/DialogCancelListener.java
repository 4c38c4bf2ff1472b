/*
 * Dialog button handler that only cancels the dialog.
 */
package com.branero.sj_check;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final SysApplication application;

    DialogCancelListener(SysApplication application) {
        this.application = application;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
