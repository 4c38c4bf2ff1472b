/*
 * Fetches the update XML from UpdateConfig.updateUrl on a worker thread, stores the parsed
 * UpdateInfo and the local version in the shared UpdateManager, and posts one status code to its
 * handler. It posts 20 when the server versionCode is higher, 26 when it is equal, 23 for a
 * non-200 reply and 21 for any exception; a lower server version posts nothing.
 */
package com.branero.sj_check.update;

import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查版本是否更新的线程
 */
public class VersionCheckTask implements Runnable {
	final UpdateManager manager;
	int latestVersionCode;
	public VersionCheckTask(UpdateManager manager){
		this.manager = manager;
		this.latestVersionCode = -1;
	}

	// 子线程中执行此操作
	@Override
	public void run() {
		try {
			manager.localVersionCode = manager.getCurrentVersionCode(); // 获取软件版本号
			String path = UpdateConfig.updateUrl ;
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			// -2 marks that no status was read; an IOException here leaves it, so the non-OK
			// branch runs, where a second getResponseCode failure is caught below and posts 21,
			// and otherwise 23 is posted.
			int ResponseCode = -2;
			try {
				ResponseCode = conn.getResponseCode();
			} catch (IOException e) {
				Log.e(manager.TAG, "getResponseCode IOException=" + ResponseCode);
			}
			if (ResponseCode == HttpURLConnection.HTTP_OK) {
				Log.e(manager.TAG, "ResponseCode sucessfuly");
				InputStream is = conn.getInputStream();
				manager.updateInfo = UpdateInfoParser.parse(is);
				latestVersionCode = manager.updateInfo.getVersionCode();
				// For example, server 13 against installed 12 posts 20.
				if (latestVersionCode > manager.localVersionCode) {
					System.out.println("版本不同,提示用户升级");
					Message msg = new Message();
					msg.what = 20;
					manager.handler.sendMessage(msg);
				} else if (latestVersionCode == manager.localVersionCode) {
					Message msg = new Message();
					msg.what = 26;
					manager.handler.sendMessage(msg);
				}
			} else {
				Log.e(manager.TAG, "Connect fail,ResponseCode=" + conn.getResponseCode());
				Message msg = new Message();
				msg.what = 23;
				manager.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 21;
			manager.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
