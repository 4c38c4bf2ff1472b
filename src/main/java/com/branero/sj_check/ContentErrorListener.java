/*
 * Handles a failed network request on the content screen by closing any loading dialog and showing
 * a long toast that reports a network error.
 */
package com.branero.sj_check;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ContentErrorListener implements Response.ErrorListener
{
	final ContentActivity activity;
	
	ContentErrorListener(ContentActivity act)
	{
		activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			// Nulled after dismissing, so the isShowing check short-circuits on later errors or
			// responses.
			activity.loadingDialog = null;
		}
		Toast.makeText(activity.context, "访问网络出错", Toast.LENGTH_LONG).show();
	}
}
