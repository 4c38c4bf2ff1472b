/*
 * Button handler of the latest-version dialog that dismisses the dialog it belongs to.
 */
package com.branero.sj_check.update;

import android.content.DialogInterface;

/**
 * 关闭对话框监听器
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	DismissDialogListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
