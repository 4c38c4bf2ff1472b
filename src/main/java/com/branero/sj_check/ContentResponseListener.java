package com.branero.sj_check;

import android.os.Message;
import android.util.Log;

import com.a.a.w;

import org.json.JSONObject;

class ContentResponseListener implements w
{
	final ContentActivity activity;
	private final String url;
	
	ContentResponseListener(ContentActivity act, String url)
	{
		super();
		activity = act;
		this.url = url;
	}
	@Override
	public void a(Object response) {
		handleResponse((JSONObject)response);
	}
	
	public void handleResponse(JSONObject json)
	{
		Log.e("ffc", "response=="+ json.toString());
		Message msg = activity.messageHandler.obtainMessage();
		msg.what = 1;
		ResponseHolder holder = new ResponseHolder(activity);
		holder.setUrl(url);
		holder.setJson(json);
		msg.obj = holder;
		activity.messageHandler.sendMessageDelayed(msg, 1000);
	}
	
}
