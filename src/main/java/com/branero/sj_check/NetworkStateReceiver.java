/*
 * Refreshes the application's shared connection state on each broadcast it receives.
 */
package com.branero.sj_check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

class NetworkStateReceiver extends BroadcastReceiver{
	final SysApplication application;
	
	NetworkStateReceiver(SysApplication application)
	{
		super();
		this.application = application;
	}
	
	 @Override
     public void onReceive(Context context, Intent intent)
     {
		// Reset first, so it becomes true only when a Wi-Fi or mobile network reports CONNECTED;
		// otherwise networkType keeps its previous value.
		application.connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi connection
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && State.CONNECTED == info.getState()) {
        	application.connected = true;
        	application.networkType = ConnectivityManager.TYPE_WIFI;
        }
        // Mobile connection
        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && State.CONNECTED == info.getState()) {
        	application.connected = true;
        	// The mobile check runs second, so when both networks are connected this value
        	// overwrites the Wi-Fi type.
        	application.networkType = 2;
        }
     }
	
}
