/*
 * Runs the launcher and draws its window to a PNG. Then it clicks each of the four buttons in
 * turn. For each button that started an activity, it builds that activity from the started intent
 * and draws it too. Each capture first lets the main looper run its pending work, so a database
 * callback's results can appear in the picture.
 */
package com.chat.nimbuzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the launcher under Robolectric, with the stand-ins' settings given on the command line (see
 * README). Writes target/start.png of the launcher, then opens each of its four screens and writes their PNGs.
 * Not one of the tests: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	
	@Test
	public void start() throws Exception {
		Activity launcher = show(Robolectric.buildActivity(MainActivity.class).setup().get(), "start");
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
		for (int i = 0; i < buttons.length; i++) {
			// performClick runs the listener even on a button that is not visible. Robolectric
			// only records the intent, so the next screen is built by hand from it, extras
			// included.
			launcher.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(launcher).getNextStartedActivity();
			// A button that started nothing is skipped.
			if (next != null) {
				show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), "screen" + (i + 1));
			}
		}
	}
	
	private static Activity show(Activity activity, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// A window not yet laid out can measure zero, and createBitmap rejects a zero size, so
		// each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// for the stream to open.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/" + name + ".png: " + activity.getClass().getSimpleName());
		return activity;
	}
}
