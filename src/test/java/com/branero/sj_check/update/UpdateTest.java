package com.branero.sj_check.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;

import com.branero.sj_check.AppTest;
import com.branero.sj_check.ContentActivity;
import com.branero.sj_check.SettingActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class UpdateTest extends AppTest {

	private AlertDialog updateOffer() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aHigherVersionIsOfferedAndAnEqualOneStaysSilent() throws Exception {
		loggedIn("13800000001", "pass1234");
		AlertDialog offer = updateOffer();
		assertEquals("系统发现更新版本:1.1", shadowOf(offer).getTitle());
		assertEquals("修复已知问题\n验证更快", shadowOf(offer).getMessage());

		ShadowAlertDialog.reset();
		PackageManager pm = app.getPackageManager();
		PackageInfo installed = pm.getPackageInfo(app.getPackageName(), 0);
		installed.versionCode = 2; // the stand-in's VersionCode
		shadowOf(pm).installPackage(installed);
		UpdateManager.instance = null;
		loggedIn("13800000001", "pass1234");
		waitFor(() -> UpdateManager.instance.updateInfo != null);
		Thread.sleep(200);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Confirms the offer and returns the installer started, if any, once the download is checked. */
	private Intent download(String archiveSignature) throws Exception {
		PackageManager pm = app.getPackageManager();
		PackageInfo installed = pm.getPackageInfo(app.getPackageName(), 0);
		installed.signatures = new Signature[] {new Signature("0a0b")};
		shadowOf(pm).installPackage(installed);
		// what the device would read from the downloaded archive
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] {new Signature(archiveSignature)};
		File apk = new File(app.getFilesDir(), "CarbonBoss.apk"); // no other app can replace it there
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		ContentActivity content = loggedIn("13800000001", "pass1234");
		updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(content).peekNextStartedActivity() != null
				|| ShadowLog.getLogsForTag("UpdateManager").stream().anyMatch(log -> log.msg.equals("下载失败")));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update.apk")), Files.readAllBytes(apk.toPath()));
		return shadowOf(content).getNextStartedActivity();
	}

	@Test
	public void confirmingDownloadsTheArchiveAndInstallsAMatchingOne() throws Exception {
		Intent installer = download("0a0b");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(new File(app.getFilesDir(), "CarbonBoss.apk")), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void anArchiveSignedOtherwiseIsNotInstalled() throws Exception {
		assertNull(download("0c0d"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the download's progress dialog
	}

	@Test
	public void thePluginOfferCopiesTheAssetAndStartsItsInstaller() throws Exception {
		Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		UpdateManager manager = new UpdateManager().init(screen);
		manager.handler.sendEmptyMessage(24);
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File plugin = new File(app.getFilesDir(), "CbContentProvider.apk");
		assertTrue(new String(Files.readAllBytes(plugin.toPath()), "UTF-8").startsWith("Stand-in for the CbContentProvider plugin"));
		Intent installer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Uri.parse("file://" + plugin.getAbsolutePath()), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void theImageCacheKeepsWhatItHoldsAndDropsTheEldestPast10MiB() {
		MemoryCache cache = new MemoryCache();
		Bitmap first = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888); // 4 MiB each
		Bitmap second = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
		cache.putBitmap("first", first);
		cache.putBitmap("second", second);
		assertSame(first, cache.getBitmap("first"));
		cache.getBitmap("second");
		cache.putBitmap("third", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
		assertNull(cache.getBitmap("first"));
		assertSame(second, cache.getBitmap("second"));
	}
}
