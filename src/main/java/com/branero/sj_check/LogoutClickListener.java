/*
 * Logs the user out by clearing every stored preference and returning to the welcome screen.
 */
package com.branero.sj_check;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

class LogoutClickListener implements OnClickListener
{
	final SettingActivity activity;
	
	LogoutClickListener(SettingActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		// clear removes the credentials, so SplashHandler sends the next launch to the welcome
		// screen; it also resets the stored "newnum" count.
		editor.clear();
		editor.commit();
		Intent intent = new Intent(activity,
				Wel_Activity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
