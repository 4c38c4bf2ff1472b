/*
 * Receives a JSON response for one request URL and hands it to the activity's messageHandler. The
 * URL and body are wrapped in a ResponseHolder so that ContentResultHandler can tell which request
 * the body answers.
 */
package com.branero.sj_check;

import android.os.Message;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class ContentResponseListener implements Response.Listener<JSONObject>
{
	final ContentActivity activity;
	/**
	 * The URL this listener was created for; it is the only link between a response and its
	 * request.
	 */
	private final String url;
	
	ContentResponseListener(ContentActivity act, String url)
	{
		super();
		activity = act;
		this.url = url;
	}
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject json)
	{
		Log.e("ffc", "response=="+ json.toString());
		Message msg = activity.messageHandler.obtainMessage();
		// what 1 selects the response branch in ContentResultHandler.
		msg.what = 1;
		ResponseHolder holder = new ResponseHolder(activity);
		holder.setUrl(url);
		holder.setJson(json);
		msg.obj = holder;
		// Delivered one second later on the handler's thread, where the loading dialog is
		// dismissed.
		activity.messageHandler.sendMessageDelayed(msg, 1000);
	}
	
}
