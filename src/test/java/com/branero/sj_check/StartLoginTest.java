/*
 * Covers start-up and account flows: splash routing by saved login, the login request and what it
 * saves, failure toasts, the offline dialog, logout, the back-key toast and crash logging. submit
 * fills the login form and presses submit; most checks then wait for the server's reply.
 */
package com.branero.sj_check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;

import com.branero.sj_check.update.CommonUtils;
import com.branero.sj_check.update.ErrorReporter;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class StartLoginTest extends AppTest {

	private Intent splashRoute() {
		// Two seconds of looper time covers the splash's delay before it starts the next screen.
		Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashRoutesToLoginWithoutSavedLoginAndToContentWithOne() {
		assertEquals(Wel_Activity.class.getName(), splashRoute().getComponent().getClassName());
		// A saved username and password are enough to skip login; the password itself is not
		// checked here.
		prefs.edit().putString("username", "13800000001").putString("password", "x").commit();
		assertEquals(ContentActivity.class.getName(), splashRoute().getComponent().getClassName());
	}

	private Wel_Activity submit(String username, String password) {
		Wel_Activity login = Robolectric.buildActivity(Wel_Activity.class).setup().get();
		login.usernameInput.setText(username);
		login.passwordInput.setText(password);
		login.findViewById(R.id.submit).performClick();
		return login;
	}

	@Test
	public void loginSavesTheMerchantAndOpensContent() throws Exception {
		Wel_Activity login = submit("merchant1", "pass1234");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(ContentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The saved username is the phone number from the reply, not the name that was typed.
		assertEquals("13800000001", prefs.getString("username", null));
		assertEquals("13800000001", prefs.getString("phone", null));
		assertEquals(CommonUtils.md5String("pass1234"), prefs.getString("password", null));
		assertEquals("示例一店", prefs.getString("shop_name", null));
	}

	@Test
	public void shopNameFallsBackToThePhone() throws Exception {
		submit("merchant2", "pass5678");
		waitFor(() -> prefs.getString("shop_name", null) != null);
		// When the reply has no shop name, the phone number is saved in its place.
		assertEquals("13900000002", prefs.getString("shop_name", null));
	}

	@Test
	public void wrongPasswordToasts() throws Exception {
		Wel_Activity login = submit("merchant1", "wrong");
		waitFor(() -> "用户名密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed login must save nothing.
		assertNull(prefs.getString("username", null));
	}

	@Test
	public void emptyFieldToastsAndSendsNothing() {
		Wel_Activity login = submit("merchant1", "");
		// The empty password is caught before any request is made: the toast is immediate and
		// params stays null.
		assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(login.params);
		assertTrue(login.onCreateOptionsMenu(new RoboMenu(login))); // R.menu.main inflates
	}

	@Test
	public void offlineShowsTheNetworkDialogWhoseOkOpensSettings() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		// Reports mobile as disconnected and broadcasts the change so the application updates
		// isConnected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(app.isConnected());

		Wel_Activity login = submit("merchant1", "pass1234");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("开启网络服务", shadowOf(dialog).getTitle());
		// The positive button opens system settings, and no login parameters were built.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
		assertNull(login.params);

		app.showNetworkDialog(login);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the dialog.
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(again.isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void startsOnADeviceWithoutWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no Wi-Fi info at all, running onCreate again checks that start-up copes and still
		// reports a connection over mobile.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		app.onCreate(); // as the host starts it on such a device
		assertTrue(app.isConnected()); // over mobile
	}

	@Test
	public void logoutClearsPreferencesAndOpensLogin() {
		prefs.edit().putString("username", "13800000001").putString("shop_name", "示例一店").commit();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("商家名称:示例一店", ((android.widget.TextView) setting.findViewById(R.id.tv_setting_sjmc)).getText().toString());
		setting.findViewById(R.id.bt_logout).performClick();
		// Logout empties all preferences, opens login and finishes.
		assertTrue(prefs.getAll().isEmpty());
		assertEquals(Wel_Activity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());

		SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The back icon only finishes the screen.
		other.findViewById(R.id.top_ly_back_im).performClick();
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void firstBackOnContentToasts() {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		// The first back press warns instead of exiting.
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(content.isFinishing());
	}

	@Test
	public void crashesGoToTheReporter() throws Exception {
		// The application installs itself as the default uncaught exception handler.
		assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
		ErrorReporter reporter = new ErrorReporter(app);
		assertTrue(reporter.handleException(new IllegalStateException("boom")));
		String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()), "UTF-8");
		assertTrue(log.contains("IllegalStateException: boom"));
		// Null is rejected without writing anything.
		assertFalse(reporter.handleException(null));
	}
}
