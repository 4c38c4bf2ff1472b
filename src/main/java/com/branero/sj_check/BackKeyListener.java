/*
 * Closes the calendar screen when the Back key arrives, returning a "date" extra set to the
 * literal text "null" so the caller can tell that no day was picked.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class BackKeyListener implements OnKeyListener
{
	final Calendar_Activity activity;
	
	BackKeyListener(Calendar_Activity act)
	{
		activity = act;
	}
	
	/**
	 * Any other key falls through without action. Returning false in every case leaves the key to
	 * the view's own handling after the result is set.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		Log.e("ffc", "onKey  1111");
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.e("ffc", "onKey  1111");
			Intent mIntent = new Intent();  
			mIntent.putExtra("date", "null");  
			activity.setResult(Activity.RESULT_OK, mIntent);
			activity.finish();
		}
		
		return false;
	}
}
