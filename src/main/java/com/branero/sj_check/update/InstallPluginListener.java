/*
 * Positive-button handler of the plugin dialog that asks UpdateManager to copy the bundled plugin
 * APK out of assets and start its installation.
 */
package com.branero.sj_check.update;

import android.content.DialogInterface;

/**
 * 对话框确定安装插件监听器
 */
class InstallPluginListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	/**
	 * 24 or 25, passed on from showInstallDialog; 25 makes checkAndInstallPlugin delete an old
	 * copy first.
	 */
	private final int installType;

	InstallPluginListener(UpdateManager manager, int installType) {
		this.manager = manager;
		this.installType = installType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String packageName = "com.hwj.cbcontentprovider";
		String assetsName = "CbContentProvider.apk";
		manager.checkAndInstallPlugin(packageName, assetsName, installType);
	}
}
