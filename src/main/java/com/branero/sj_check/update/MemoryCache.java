package com.branero.sj_check.update;

import android.annotation.SuppressLint;
import android.util.LruCache;

@SuppressLint("NewApi")
public class MemoryCache implements com.a.a.a.m {  
	private LruCache lruCache;  

	public MemoryCache() {  
		// maxSize is 1024*1024*10 = 10,485,760, counted in LruMemoryCache's units.
		int maxSize = 1024*1024*10;
		lruCache = new LruMemoryCache(this, maxSize); 
	}  
}
