package com.branero.sj_check;

import android.widget.Toast;

import com.a.a.ab;
import com.a.a.v;

class ContentErrorListener implements v
{
	final ContentActivity activity;
	
	ContentErrorListener(ContentActivity act)
	{
		activity = act;
	}

	@Override
	public void a(ab error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		Toast.makeText(activity.context, "访问网络出错", Toast.LENGTH_LONG).show();
	}
}
