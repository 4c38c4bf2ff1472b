/*
 * Closes the settings screen and returns to the activity beneath it in the back stack.
 */
package com.branero.sj_check;

import android.view.View;
import android.view.View.OnClickListener;

class SettingBackClickListener implements OnClickListener
{
	final SettingActivity activity;
	
	SettingBackClickListener(SettingActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
