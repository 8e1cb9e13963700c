package com.obleto.east;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obleto.east.tt.MainActivity;
import com.obleto.east.tt.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J1: the launch from WelcomeActivity, against the server stand-in, ends on MainActivity. */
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
}
