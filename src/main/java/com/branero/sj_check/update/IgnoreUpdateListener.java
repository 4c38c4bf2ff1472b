/*
 * Negative-button handler of the update dialog; it does nothing, so declining just closes the
 * dialog and no download starts.
 */
package com.branero.sj_check.update;

import android.content.DialogInterface;

/**
 * 对话框取消更新监听器
 */
class IgnoreUpdateListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	IgnoreUpdateListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
