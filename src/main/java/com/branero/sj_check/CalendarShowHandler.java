/*
 * Shows the activity's popup window centred over its anchor view whenever any message is
 * delivered.
 */
package com.branero.sj_check;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

class CalendarShowHandler extends Handler
{
	final Calendar_Activity activity;
	
	CalendarShowHandler(Calendar_Activity act)
	{
		super();
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		 // The message's what and obj are ignored, so every message has the same effect.
		 activity.popupWindow.showAtLocation(activity.anchorView, Gravity.CENTER, 0, 0);
	}
}
