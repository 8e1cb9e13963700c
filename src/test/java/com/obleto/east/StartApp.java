/*
 * Launches WelcomeActivity with the launcher intent against StubServer and follows the chain of
 * screens it opens. It then prints the front screen's class and its visible texts, and saves a PNG
 * of that screen. The fixed waits before and after following the chain give timed steps and server
 * replies room to finish.
 */
package com.obleto.east;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obleto.east.tt.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/** The start command (README): the app launched as a phone's launcher would, on this machine's Android host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		AppTest.run(Duration.ofMillis(3500));
		Activity front = welcome;
		// Calls AppTest.follow(welcome) until it returns null, so front ends as the last activity
		// returned, or stays welcome when none is returned.
		for (Activity next = AppTest.follow(welcome); next != null; next = AppTest.follow(welcome)) front = next;
		AppTest.run(Duration.ofMillis(1500));
		View root = front.getWindow().getDecorView();
		System.out.println("In front: " + front.getClass().getName());
		for (String text : AppTest.texts(root)) System.out.println("  " + text);
		// The bitmap is sized from the laid-out decor view. Under the xhdpi qualifier one dp is
		// two pixels, so a full 360 by 640 dp screen gives a 720 by 1280 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create folders, so the chosen path's directory must already
		// exist.
		String png = System.getProperty("png", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png);
	}
}
