/*
 * Base class for app tests. Before each test it mounts external storage and takes the manifest's
 * SysApplication and its Branero_SJ preferences; after each test it clears the default crash
 * handler the application installs. waitFor polls a condition while network replies arrive on
 * background threads. type feeds characters to the code field one at a time, and loggedIn seeds a
 * saved login before opening ContentActivity.
 */
package com.branero.sj_check;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.branero.sj_check.update.CommonUtils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app as the host starts it, against the stand-in servers (stubs/run). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected SysApplication app;
	protected SharedPreferences prefs;

	@Before
	public void startApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device has it mounted
		app = (SysApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("Branero_SJ", Context.MODE_PRIVATE);
	}

	@After
	public void dropCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(null); // set by this test's SysApplication
	}

	/** Runs the main looper while the stand-in servers answer on Volley's threads, until done. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs up to 100 rounds of 100 ms looper time plus 30 ms real sleep, about 13 s in all.
		// The sleep lets Volley's threads run, and the idle delivers their results on the main
		// thread.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(30);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Types keys into the code field, as the keyboard would. */
	protected static void type(ContentActivity content, String keys) {
		shadowOf(content).setCurrentFocus(content.codeInput); // the host tracks the focus
		for (char key : keys.toCharArray()) {
			// One append per character, so text listeners fire once per key.
			content.codeInput.append(String.valueOf(key));
		}
	}

	/** As a login leaves it: the username saved is the merchant's phone. */
	protected ContentActivity loggedIn(String phone, String password) {
		// The password is saved as its MD5 digest, matching how the app stores it.
		prefs.edit().putString("username", phone).putString("password", CommonUtils.md5String(password)).commit();
		return Robolectric.buildActivity(ContentActivity.class).setup().get();
	}
}
