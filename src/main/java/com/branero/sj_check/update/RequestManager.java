/*
 * Lazily creates one process-wide Volley queue. getInstance is synchronized, so concurrent first
 * calls build only one queue. Only the application context is kept, so no activity is held, and
 * contexts passed in later calls are ignored.
 */
package com.branero.sj_check.update;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * 全局唯一的请求队列
 */
public class RequestManager {
	private static RequestManager instance;
	private final RequestQueue requestQueue;

	private RequestManager(Context context) {
		requestQueue = RequestQueueFactory.newRequestQueue(context, null);
	}

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context.getApplicationContext());
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
