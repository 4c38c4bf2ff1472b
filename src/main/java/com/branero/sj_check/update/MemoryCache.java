/*
 * Volley image cache that keeps bitmaps in memory, keyed by request URL, in an LruCache that
 * evicts the least recently used entries first.
 */
package com.branero.sj_check.update;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@SuppressLint("NewApi")
public class MemoryCache implements ImageLoader.ImageCache {  
	private LruCache<String, Bitmap> lruCache;  

	public MemoryCache() {  
		// 1024*1024*10 = 10485760, passed as the cache's maximum size.
		int maxSize = 1024*1024*10;
		lruCache = new LruMemoryCache(this, maxSize); 
	}  

	@Override
	public Bitmap getBitmap(String url) {
		return lruCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		lruCache.put(url, bitmap);
	}
}
