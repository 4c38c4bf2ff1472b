/*
 * Pairs a JSON response body with the URL of its request, so that ContentResultHandler can route
 * the body by the endpoint it came from.
 */
package com.branero.sj_check;

import org.json.JSONObject;

class ResponseHolder
{
	final ContentActivity activity;
	
	private String url;
	private JSONObject json;
	
	
	ResponseHolder(ContentActivity act)
	{
		activity = act;
	}
	
	public String getUrl()
	{
		return url;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public void setJson(JSONObject json)
	{
		this.json = json;
	}
	public JSONObject getJson()
	{
		return json;
	}
}
