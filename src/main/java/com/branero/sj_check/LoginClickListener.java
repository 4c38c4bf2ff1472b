/*
 * Starts a login from the welcome screen: it checks connectivity, rejects empty fields, sends the
 * username and MD5-hashed password, and shows a loading dialog.
 */
package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.branero.sj_check.update.CommonUtils;

import java.util.HashMap;

class LoginClickListener implements OnClickListener {

	final Wel_Activity activity;

	LoginClickListener(Wel_Activity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		if(activity.app.isConnected()){
			String username = activity.usernameInput.getText().toString();
			String password = activity.passwordInput.getText().toString();
			// An empty username or password shows a toast and sends no request.
			if ("".equals(password) || "".equals(username)) {
				Toast.makeText(activity, "用户名密码不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			activity.params = new HashMap<String, String>();
			activity.params.put("username", username);
			// Only the hash is sent, and LoginResponseListener later stores this same hashed
			// value.
			activity.params.put("password", CommonUtils.md5String(password));
			activity.login(activity.params);
            // Set after the request is queued. Volley delivers its callbacks on the main thread
            // after this click handler returns, so the start time and dialog are in place by then.
            activity.loginStartTime = System.currentTimeMillis();
			activity.loadingDialog = SysApplication.createLoadingDialog(activity, "正在验证..");
            activity.loadingDialog.show();
		}else{
			// With no connection, the user is offered a dialog that leads to network settings.
			activity.app.showNetworkDialog(activity);
		}
	}
}
