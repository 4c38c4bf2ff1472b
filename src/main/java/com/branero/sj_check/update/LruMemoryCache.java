/*
 * LRU cache of bitmaps by string key. Each entry's size is counted in bytes, so maxSize is a byte
 * budget. The cache also keeps the MemoryCache it was built with.
 */
package com.branero.sj_check.update;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按图片字节数计算大小的LruCache
 */
@SuppressLint("NewApi")
public class LruMemoryCache extends LruCache<String, Bitmap> {
	final MemoryCache memoryCache;

	public LruMemoryCache(MemoryCache memoryCache, int maxSize) {
		super(maxSize);
		this.memoryCache = memoryCache;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
