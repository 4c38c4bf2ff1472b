/*
 * Drives the app's self-update and its plugin install. checkUpdate runs VersionCheckTask on a new
 * thread, which fills updateInfo and localVersionCode and posts a status code to handler;
 * UpdateHandler then calls showUpdateDialog, showLatestVersionDialog or showInstallDialog. The
 * dialog listeners continue the flow: confirming an update calls startDownload, which runs
 * DownloadThread, and confirming the plugin dialog calls checkAndInstallPlugin. Dialogs and the
 * plugin copy use the static context set by init, so init must run first.
 */
package com.branero.sj_check.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// 检查版本是否更新
public class UpdateManager{
	String TAG ="UpdateManager";
	/**
	 * Only the value 1 lets a same-version result show the latest-version dialog.
	 */
	int updateFlag;
	public static Context context;
	public static UpdateManager instance;
	protected static final String EMPTY_VALUE = null;
	/**
	 * Built with the default Handler constructor while the manager is constructed, so messages run
	 * on the constructing thread, which must have a Looper.
	 */
	Handler handler = new UpdateHandler(this);
	int localVersionCode;
	UpdateInfo updateInfo;

	/**
	 * 初始化
	 */
	public UpdateManager init(Context ctx){
		// Replaces the static context on every call but creates the shared instance only once;
		// callers should use the returned instance, which need not be this one.
		context = ctx;
		if(instance == null){
			instance = new UpdateManager();
		}
		return instance;
	}

	public void checkUpdate() {
		new Thread(new VersionCheckTask(this)).start();
	}

	/**
	 * 是否安装    apkInstalledFlag  25表示已安装    24表示未安装
	 */
	protected void showInstallDialog(int apkInstalledFlag)
	{
		Log.d(TAG, "apkinstallDialog!!");
		String msgTitle="";
		String msg="";

		// 25 asks to update an installed plugin; any other value is treated as not installed.
		if (apkInstalledFlag== 25)	{
			msgTitle="应用程序检测到系统中的咖本通讯录插件已更新";
			msg="请更新咖本通信录插件";
		} else	{
			msgTitle="应用程序检测到系统中未安装咖本通讯录插件";
			msg="请安装咖本通讯录插件";
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(msgTitle);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new InstallPluginListener(this,apkInstalledFlag));
        builder.setNegativeButton("取消", new CancelInstallListener(this));
        builder.create().show();
    }
	
	//启动插件的安装
	public void installApk(Context context, String filePath) {
		try {
			// chmod 777 opens the copied file to the installer, which runs as another app;
			// FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
			String cmd = "chmod 777 " + filePath;
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + filePath),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 检测系统中是否安装插件，并提示安装插件或更新插件
	 * @param packageName 插件包名
	 * @param assetsName  插件在assets目录中的名字
	 * @param apkInstalledFlag  是否安装过插件    apkInstalledFlag  25表示已安装 24表示未安装
	 */
	public void checkAndInstallPlugin(String packageName,String assetsName,int apkInstalledFlag)
	{   
		String downloadPath ="";
		// Null names only log an error, and nothing is copied or installed.
		if ((packageName == null) || (assetsName == null))  {	
			Log.e(TAG, "error,packagename is NULL");
		} else  {				
			Log.d(TAG, "apkinstallcheck!!");
			
			//将插件复制到应用关联的私有文件目录
			File downLoadFile = context.getFilesDir();    
			downloadPath = downLoadFile.getAbsolutePath() + "/" + assetsName;
			Log.d(TAG, "cachePath=============" + downloadPath);
			//更新文件
			if (apkInstalledFlag == 25)	{   
				File downLoadPulginApk = new File(downloadPath);		
				if (downLoadPulginApk.exists())	{
					downLoadPulginApk.delete();
				}
			}
            if (copyAssetToFile(context,assetsName, downloadPath)) {
				this.installApk(context, downloadPath);
            }
		}	
	}
	
	/**
	 * 复制assets里的插件到私有目录
	 */
	public boolean copyAssetToFile(Context context, String assetsName,
									String filePath) {
		try {
			File pluginCacheFile = new File(filePath);
			// An existing file counts as success without copying.
			if (!pluginCacheFile.exists()) {
				pluginCacheFile.createNewFile();
				InputStream is = context.getAssets().open(assetsName);  //打开asset
				FileOutputStream fos = new FileOutputStream(pluginCacheFile);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			}
			return true;
		} catch (IOException e) {
			new File(filePath).delete(); // no partial copy is reused
			// The error is shown as both a Toast and a dialog, which needs the UI thread.
			Toast.makeText(context, e.getMessage(), 2000).show();
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
			alertBuilder.setMessage(e.getMessage());
			alertBuilder.show();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 是否更新
	 */
	protected void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("系统发现更新版本:" + updateInfo.getVersion());
        // Update notes use | as a line separator; updateInfo and its content must be non-null, so
        // this only follows a successful parse.
        builder.setMessage(updateInfo.getUpdateContent().replace("|","\n"));
        builder.setPositiveButton("确定", new ConfirmUpdateListener(this));
        builder.setNegativeButton("取消", new IgnoreUpdateListener(this));
        builder.create().show();
    }

	public void setUpdateFlag(int flag)	{
		updateFlag = flag;	
	}

	protected void showLatestVersionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("系统已经是最新版本");
		builder.setPositiveButton("确定", new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * 下载更新
	 */
	protected void startDownload() {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Must be called on the UI thread. DownloadThread dismisses the dialog after launching the
		// installer or on a failure.
		pd.setCancelable(false);// 必须一直下载完，不可取消
		// A maximum of 100 matches the percentage FileDownloader reports.
		pd.setMax(100);
		pd.setMessage("正在下载更新");
		pd.show();
		new DownloadThread(this,pd).start();
	}

	/**
	 * 获取当前apk软件的版本号
	 */
	public int getCurrentVersionCode() {
		// -1 when UpdateConfig.packageName is not installed, in which case any parsed VersionCode
		// of 0 or more counts as newer.
		int curVersionCode = -1;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(UpdateConfig.packageName,0);
			curVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		Log.d(TAG,"Current apk versionCode="+curVersionCode);
		return curVersionCode;
	}
	
	/**
	 * 启动安装
	 */
	protected void launchInstaller(File file) {
		Intent i = new Intent();
		i.setAction("android.intent.action.VIEW");
		// Opens the installer on the downloaded APK through a file URI; DownloadThread calls this
		// only after the signature check passes.
		i.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
