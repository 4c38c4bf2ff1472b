/*
 * Dialog button handler that opens the system settings so the user can turn on a network
 * connection, then dismisses the dialog.
 */
package com.branero.sj_check;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

class NetworkSettingsDialogListener implements DialogInterface.OnClickListener {
    final SysApplication application;
    private final Context context;

    NetworkSettingsDialogListener(SysApplication application, Context act) {
        this.application = application;
        context = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Above API level 10 the general settings screen opens; on older releases the wireless
        // settings screen opens instead.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // Started from the Context passed in, not from the application, so the context must
            // stay valid until the click.
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            context.startActivity(intent);
        }
        // Cancelled after launching, so the dialog is gone when the user returns.
        dialog.cancel();
    }
}
