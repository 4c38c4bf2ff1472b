/*
 * Turns the status codes posted by worker threads into dialogs on the handler's thread; 26 shows
 * the latest-version dialog only when updateFlag is 1, and codes without a case, such as 21 and
 * 23, do nothing.
 */
package com.branero.sj_check.update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UpdateHandler extends Handler {
	final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 24:
			manager.showInstallDialog(24);
			break;

		case 26:
			if (manager.updateFlag == 1) {
				manager.showLatestVersionDialog();
			}
			break;

		case 20:
			manager.showUpdateDialog();
			break;
		case 22:
			Log.d(manager.TAG, "下载失败");
			break;

		case 25:
			manager.showInstallDialog(25);
			break;

		}
	}
}
