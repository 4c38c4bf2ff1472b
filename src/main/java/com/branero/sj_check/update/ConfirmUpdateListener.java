/*
 * Positive-button handler of the update dialog; it shows the download progress dialog and starts
 * the download thread through UpdateManager.
 */
package com.branero.sj_check.update;

import android.content.DialogInterface;

/**
 * 对话框确认更新监听器
 */
class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	ConfirmUpdateListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.startDownload();
	}
}
