/*
 * Process-wide singleton: onCreate stores the instance, so getInstance returns null before the
 * application is created. It keeps every registered activity for exitApp and records whether Wi-Fi
 * or mobile data was connected at startup. It registers a connectivity receiver and installs
 * itself as the default uncaught exception handler, in front of the previous one and an
 * ErrorReporter. createLoadingDialog is a static helper that needs no instance.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.sj_check.update.ErrorReporter;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于监听网络状态的应用程序单例
 * 
 */
public class SysApplication extends Application implements
		Thread.UncaughtExceptionHandler {
	private static SysApplication instance = null;
	/**
	 * Only appended to in this class; exitApp walks all entries and finishes each non-null one.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	
	private ErrorReporter crashReporter;

	/**
	 * Builds a dialog with a running animation and the given message. It is not cancelable, so the
	 * back key cannot close it and the caller must dismiss it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.load_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;

	}

	public static SysApplication getInstance() {
		return instance;
	}

	protected boolean connected = false;
	protected int networkType;

	/**
	 * Wi-Fi is checked before mobile, so when both are connected networkType ends with the mobile
	 * value. This method only ever sets connected to true.
	 */
	private void checkNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getActiveNetworkInfo();
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = info == null ? null : info.getState();
		if (NetworkInfo.State.CONNECTED == state) {
			connected = true;
			networkType = ConnectivityManager.TYPE_WIFI;

		}
		info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		state = info == null ? null : info.getState();

		if (NetworkInfo.State.CONNECTED == state) {
			connected = true;
			networkType = 2;
		}
	}

	// 添加Activitiy到Activities中
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 显示网络停止的提示对话框
	 * @param context 
	 */
	public void showNetworkDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("开启网络服务");
		builder.setMessage("网络没有连接，请到设置进行网络设置！");
		builder.setPositiveButton("确定", new NetworkSettingsDialogListener(this,context));		
		builder.setNegativeButton("取消", new DialogCancelListener(this));
		builder.show();
	}

	private BroadcastReceiver connectivityReceiver;
	private IntentFilter connectivityFilter;

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Uses instance and the fields from initReceiver, so onCreate and initReceiver must run first;
	 * onCreate calls them in that order.
	 */
	public void registerNetReceiver() {
		instance.registerReceiver(connectivityReceiver, connectivityFilter);
	}

	public void unregisterNetReceiver() {
		instance.unregisterReceiver(connectivityReceiver);
	}

	public void initReceiver() {

		connectivityFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		connectivityReceiver = new NetworkStateReceiver(this);

	}

	// 关闭每个存储的Activity
	public void exitApp() {
		// System.exit in finally ends the process even when finishing or unregistering throws, for
		// example when the receiver was not registered.
		try {
			for (Activity activity : activities) {
				if (activity != null)
					activity.finish();
			}

			unregisterNetReceiver();

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			System.exit(0);
		}
	}
	/**
	 * The previous handler is saved before this one replaces it, so uncaughtException can still
	 * delegate to it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		SysApplication.instance = this;
		crashReporter = new ErrorReporter(this);
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		checkNetwork();
		
		initReceiver();		
		registerNetReceiver();
		
	}

	/**
	 * If ErrorReporter handles the exception or there is no previous handler, the previous handler
	 * runs if present and then the process is killed. Otherwise the exception is simply passed on
	 * to the previous handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (crashReporter.handleException(ex) || defaultHandler == null) {
			Log.e("ffc", "System exit!!");
			if (defaultHandler != null)
				defaultHandler.uncaughtException(thread, ex);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			Log.e("ffc", "System exit!!111111111");
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private Thread.UncaughtExceptionHandler defaultHandler;

}
