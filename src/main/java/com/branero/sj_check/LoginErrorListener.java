package com.branero.sj_check;

import android.util.Log;
import android.widget.Toast;

import com.a.a.ab;
import com.a.a.v;

class LoginErrorListener implements v
{
	final Wel_Activity activity;
	
	LoginErrorListener(Wel_Activity act)
	{
		activity = act;
	}
	
	@Override
	public void a(ab error) {
		Log.e("ffc", "onResponse 222222222");
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
		Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
	}

}
