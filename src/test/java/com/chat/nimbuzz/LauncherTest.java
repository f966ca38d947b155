/*
 * Tests the launcher. With a signed-in user whose node exists, it shows the name, keeps name, prof
 * and pro in the "n" preferences, and its four buttons open the four screens. Without a user, or
 * with a uid that has no node, it shows a message, hides the buttons and stores nothing.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class LauncherTest extends AppTestBase {
	
	@Test
	public void storesTheUserAndOpensTheFourScreens() {
		put("id/sara", "name", "sara", "author", "u2");
		MainActivity launcher = launch();
		assertEquals("ali", text(launcher.getWindow().getDecorView(), R.id.textview1));
		assertEquals("ali", pref("n", "name"));
		assertEquals("file:///ali.png", pref("n", "prof"));
		assertEquals("ali's status", pref("n", "pro"));
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
		Class<?>[] screens = {Il5aassActivity.class, MoshtarikinActivity.class, AddmarchintActivity.class, MarchntBalanceActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			launcher.findViewById(buttons[i]).performClick();
			// start launches the captured intent, so each screen must also open, not only be asked
			// for.
			start((Class) screens[i], next(launcher, (Class) screens[i]));
		}
	}
	
	@Test
	public void opensNothingWithoutASignedInUserOrItsNode() {
		System.clearProperty("firebase.auth.uid");
		MainActivity launcher = launch();
		assertEquals("Nobody is signed in", text(launcher.getWindow().getDecorView(), R.id.textview1));
		assertEquals(View.GONE, launcher.findViewById(R.id.button1).getVisibility());
		// u9 has no node in this test, so a signed-in uid alone is not enough.
		System.setProperty("firebase.auth.uid", "u9");
		launcher = launch();
		assertEquals("No user node for this account", text(launcher.getWindow().getDecorView(), R.id.textview1));
		assertEquals(View.GONE, launcher.findViewById(R.id.button4).getVisibility());
		assertEquals(null, pref("n", "name"));
	}
}
