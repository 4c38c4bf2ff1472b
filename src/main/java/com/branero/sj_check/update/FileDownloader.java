package com.branero.sj_check.update;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {
	/**
	 * Streams the response to CarbonBoss.apk in the app's files dir, which no other app can write,
	 * overwriting any existing file, and reports percent to pd. Returns null when the entity has
	 * no content stream.
	 */
	public static File download(String url, ProgressDialog pd) throws Exception {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		File file = null;
		response = client.execute(get);
		HttpEntity entity = response.getEntity();
		long fileLength = entity.getContentLength();// 取得内容长度
		InputStream is = entity.getContent();// 得到输入流
		FileOutputStream fos = null;
		if (is != null) {
			file = new File(UpdateManager.context.getFilesDir(), "CarbonBoss.apk");
			fos = new FileOutputStream(file);// 创建输出流

			byte[] buf = new byte[4096];
			int ch = -1;
			int count = 0;
			while ((ch = is.read(buf)) != -1) {// 循环从输入流读取buf字节
				fos.write(buf, 0, ch);// 将buf字节写入到输出流中
				count += ch;// 记录总共写了多少字节
				// Percent is bytes so far * 100 / content length. For example, 2,048 of 8,192
				// bytes gives 25.
				pd.setProgress((int) (count * 100L / fileLength));// 让进度条显示已经写了多少
			}

			if (is != null) {
				is.close();
			}

			fos.flush();

			if (fos != null) {
				fos.close();
			}
			file.setReadable(true, false); // for the installer
		}
		
		return file;
	}
}
