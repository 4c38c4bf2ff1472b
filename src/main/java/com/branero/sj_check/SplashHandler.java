/*
 * Routes the splash screen once a message with what 1 arrives: it opens the main screen if both a
 * username and a password are stored, and otherwise the welcome screen.
 */
package com.branero.sj_check;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler
{
	final Splash_Activity activity;
	
	SplashHandler(Splash_Activity act)
	{
		super();
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		 switch (msg.what) {  
         case 1:  
         	// Both keys are required; a stored username without a password still leads to the
         	// welcome screen.
         	if (activity.prefs.getString("username", null) != null &&  activity.prefs.getString("password", null) != null){
         		activity.startActivity(activity.mainIntent);
         	}else{
         		activity.startActivity(activity.welcomeIntent);
         	}
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
             // The splash screen is finished so that Back never returns to it. Messages with any
             // other what value are ignored.
             activity.finish();  
             break;
         default:  
             break;  
     }  
	}
}
