/*
 * Builds an already started Volley RequestQueue with a disk cache and an HTTP stack chosen by
 * platform level. Its static newRequestQueue has the same signature as Volley's, so calls made
 * through RequestQueueFactory get this version.
 */
package com.branero.sj_check.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

public class RequestQueueFactory extends Volley{
	@SuppressWarnings("unused")  
	public static RequestQueue newRequestQueue(Context context,HttpStack stack){  
		// Null when external storage is not mounted; the queue then caches in a branero folder
		// under the app's cache dir.
		File cacheDir = getCacheDirectory();
		// Fallback user agent if the package lookup fails. Otherwise it becomes
		// package/versionCode, such as "com.branero.sj_check/12".
		String userAgent = "volley/0";  
		try {  
			String packageName = context.getPackageName();  
			PackageInfo packageInfo = context.getPackageManager().  
					getPackageInfo(packageName, 0);  
			userAgent = packageName + "/" + packageInfo.versionCode;  
		} catch (PackageManager.NameNotFoundException e) {  
		}  

		if (stack == null) {  
			// HurlStack on Gingerbread and later; earlier levels use AndroidHttpClient, which is
			// the only place the user agent is applied.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {  
				stack = new HurlStack();  
			} else {  
				AndroidHttpClient httpClient = AndroidHttpClient.  
						newInstance(userAgent);  
				stack = new HttpClientStack(httpClient); 
			}  
		}  

		BasicNetwork network = new BasicNetwork(stack);  
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir != null ? cacheDir : new File(context.getCacheDir(), "branero")),   
				network);   
		// The queue is returned running, so requests that callers add are dispatched without a
		// further start call.
		queue.start();
		return queue;  
	}  

	private static File getCacheDirectory(){
		File sdDir = null;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			sdDir = Environment.getExternalStorageDirectory();
			// The cache lives in an "branero" folder at the external storage root.
			return new File(sdDir, "branero");
		}
		return null;
	}  
}
