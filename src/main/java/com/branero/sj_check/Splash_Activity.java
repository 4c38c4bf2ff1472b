/*
 * Shows the splash layout and registers with SysApplication so exitApp can finish it. It prepares
 * intents for the welcome and main screens and posts message 1 to SplashHandler after 2000 ms.
 * onDestroy removes that message so it cannot arrive after the activity is gone.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

/**
 * app闪屏界面
 * 
 */
public class Splash_Activity extends Activity {

	/**
	 * Both are built before the delayed message is posted, so they are ready when the handler
	 * runs.
	 */
	Intent welcomeIntent, mainIntent;
	
	SharedPreferences prefs;
	private Handler delayHandler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		welcomeIntent = new Intent(this, Wel_Activity.class);
		mainIntent = new Intent(this, ContentActivity.class);

		SysApplication.getInstance().addActivity(this);

		// 屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		prefs = getSharedPreferences("Branero_SJ", MODE_PRIVATE);
	
		delayHandler.sendEmptyMessageDelayed(1, 2000);

		
	}

	@Override
	protected void onDestroy() {
		delayHandler.removeMessages(1);
		super.onDestroy();
	}

	
}
