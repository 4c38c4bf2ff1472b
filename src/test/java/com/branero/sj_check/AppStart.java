/*
 * Runs the app under Robolectric the way a device starts it. It mounts external storage, opens the
 * launcher activity found through the package manager, then advances the main looper by the
 * splash's two seconds. It then opens the activity the splash started and prints the route. open
 * resolves the intent's component class and drives it through create, start and resume.
 */
package com.branero.sj_check;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, not a test: Robolectric stands in for the host, which creates SysApplication from
 * the manifest and opens the launcher activity; after the splash's 2 s the screen it routes to is
 * opened and printed. README: stubs/run mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device has it mounted
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity screen = open(shadowOf(splash).getNextStartedActivity());
		System.out.println(app.getClass().getSimpleName() + " started " + splash.getLocalClassName()
				+ ", which routed to " + screen.getLocalClassName());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the target class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
