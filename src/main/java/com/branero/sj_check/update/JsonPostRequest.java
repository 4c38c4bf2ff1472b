/*
 * Volley request that posts the given map as form fields and hands the reply, parsed as one JSON
 * object, to the listener. A body that is not valid JSON, or that has an unsupported charset,
 * becomes a ParseError sent to the error listener instead.
 */
package com.branero.sj_check.update;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以表单字段POST参数，返回JSON对象的请求
 */
public class JsonPostRequest extends Request<JSONObject> {
	private final Response.Listener<JSONObject> listener;
	private final Map<String, String> params;

	public JsonPostRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes the body with the charset named in the Content-Type header, so non-ASCII
			// text reads as the server declared it.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
