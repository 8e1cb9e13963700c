/*
 * Two launch checks on WelcomeActivity, each calling AppTest.server before any activity is built.
 * After 3.5 s of run time, the activity that follow returns for the splash must be MainActivity.
 * If back is pressed at 1 s and the splash is torn down, nothing may be started in the following 3
 * s.
 */
package com.obleto.east;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obleto.east.tt.MainActivity;
import com.obleto.east.tt.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launch from WelcomeActivity, against the server stand-in, ends on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchEndsOnMainActivity() {
		AppTest.server();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		AppTest.run(Duration.ofMillis(3500));
		Activity main = AppTest.follow(welcome);
		assertEquals(MainActivity.class, main.getClass());
	}

	@Test
	public void backOnTheSplashOpensNothingLater() {
		AppTest.server();
		// The controller is kept, not just the activity, so the test can drive pause, stop and
		// destroy itself before the remaining time runs.
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		AppTest.run(Duration.ofMillis(1000));
		c.get().onBackPressed();
		c.pause().stop().destroy();
		AppTest.run(Duration.ofMillis(3000));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}
}
