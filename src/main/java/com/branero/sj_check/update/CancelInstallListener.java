/*
 * Negative-button handler for the plugin install dialog; it does nothing, so the dialog simply
 * closes through the button's default behaviour.
 */
package com.branero.sj_check.update;

import android.content.DialogInterface;

/**
 * 对话框取消安装
 */
class CancelInstallListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	CancelInstallListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
