/*
 * Downloads the new APK on a worker thread, checks that its package name and signatures match the
 * installed app, and only then hands the file to the system installer. It reads the update URL
 * from the shared UpdateManager and reports failure through the manager's handler.
 */
package com.branero.sj_check.update;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

/**
 * 下载更新的线程
 */
class DownloadThread extends Thread {
	final UpdateManager manager;
	private final ProgressDialog progressDialog;

	DownloadThread(UpdateManager manager, ProgressDialog pd) {
		this.manager = manager;
		this.progressDialog = pd;
	}

	// 子线程中执行此操作
	@Override
	public void run() {
		// Runs off the UI thread. Any failure, including a signature mismatch, dismisses the
		// progress dialog and sends 22, which UpdateHandler only logs.
		try {
			Log.d(manager.TAG, "info.getUrl()" + manager.updateInfo.getUrl());
			File file = FileDownloader.download(manager.updateInfo.getUrl(),progressDialog);
			// A null file means the response had no content stream.
			if (file == null || !hasInstalledSignature(file)) {
				throw new Exception("apk signature does not match installed package");
			}
			manager.launchInstaller(file);
			progressDialog.dismiss();
		} catch (Exception e) {
			progressDialog.dismiss();
			Message msg = new Message();
			msg.what = 22;
			manager.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	// 校验下载的apk与已安装应用的包名和签名一致
	private boolean hasInstalledSignature(File file) {
		// Returns false when the archive cannot be read or carries no signatures, or when the
		// installed package is not found; Arrays.equals requires the same signatures in the same
		// order.
		PackageManager pm = UpdateManager.context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(UpdateConfig.packageName, PackageManager.GET_SIGNATURES);
			return UpdateConfig.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
