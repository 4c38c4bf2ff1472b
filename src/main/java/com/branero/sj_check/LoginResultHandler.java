/*
 * Acts on the delayed login result on the UI thread. It always closes the loading dialog, then
 * opens the main content screen on "ok" or shows a wrong-credentials toast on "error".
 */
package com.branero.sj_check;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginResultHandler extends Handler {

	final Wel_Activity activity;

	LoginResultHandler(Wel_Activity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if ("ok".equals(result)) {
			activity.startActivity(activity.mainIntent);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			// The welcome screen is finished so that Back from the content screen does not return
			// to it. Any other result, including null, leaves the user on this screen.
			activity.finish();
		} else if ("error".equals(result)) {
			Toast.makeText(activity, "用户名密码错误!", Toast.LENGTH_LONG).show();
		}
	}

}
