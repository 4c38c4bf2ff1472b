/*
 * Handles the login server's JSON reply. On "_flag" "ok", it saves the user's phone, hashed
 * password and shop name to preferences. In every case except a null reply, it forwards the flag
 * to LoginResultHandler after a delay that keeps the loading dialog up for at least one second.
 */
package com.branero.sj_check;

import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {

	final Wel_Activity activity;
	/**
	 * The request parameters, kept so that the hashed password that was sent can be stored.
	 */
	private final HashMap<String, String> params;

	LoginResponseListener(Wel_Activity act, HashMap<String, String> params) {
		activity = act;
		this.params = params;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleLoginResponse(response);
	}

	public void handleLoginResponse(JSONObject response) {
		// A null reply sends no message, so LoginResultHandler is not called.
		if (response != null) {
			Log.e("ffc", response.toString());
			Message msg = activity.handler.obtainMessage();
			String result;
			try {
				// If "_flag" is missing, getString throws before obj is set. The message is still
				// sent from finally with a null obj, which LoginResultHandler treats as neither
				// success nor error.
				msg.obj = result = response.getString("_flag");
				if ("ok".equals(result)) {
					SharedPreferences.Editor editor = activity.prefs.edit();
					// The phone value is stored as the username; SplashHandler later checks this
					// key to skip the login screen.
					editor.putString("username", response.getString("phone"));
					editor.putString("phone", response.getString("phone")==null?"":response.getString("phone"));
					editor.putString("password", params.get("password"));
					String shop_name = response.has("shop_name")?response.getString("shop_name"):null;
					// A missing shop_name, or the text "null", falls back to the phone value.
					editor.putString("shop_name", shop_name==null||"null".equals(shop_name)?response.getString("phone"):shop_name);
					editor.commit();
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} finally {
				// Keep the loading dialog visible for at least one second
	            final long loadingCost = System.currentTimeMillis() - activity.loginStartTime;
	            // Example: a reply after 300 ms is held 700 ms more, while one after 1500 ms is
	            // sent at once.
	            final long sendTime = (loadingCost > 1000) ? 0 : (1000 - loadingCost);
	            activity.handler.sendMessageDelayed(msg, sendTime);
			}
		}
	}
}
