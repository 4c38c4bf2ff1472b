/*
 * Handles a failed login request by closing the loading dialog and showing a long toast that
 * reports a network exception.
 */
package com.branero.sj_check;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener
{
	final Wel_Activity activity;
	
	LoginErrorListener(Wel_Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("ffc", "onResponse 222222222");
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
		Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
	}

}
