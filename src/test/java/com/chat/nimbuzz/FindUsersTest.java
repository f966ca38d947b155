/*
 * Tests the user search screen opened by the launcher's button2. Users are seeded under "id", text
 * typed into edittext3 filters listview1, and each step calls idle so that posted database events
 * and list updates have run before anything is checked. The first test covers the filter, the row
 * fields and the profile intent. The second toggles a friend request from a row and reads the
 * flags it writes on both users' nodes.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

public class FindUsersTest extends AppTestBase {
	
	@Before
	public void users() {
		put("id/sara", "name", "sara", "author", "u2", "prof", "file:///sara.png", "pro", "Sara here", "on", "of");
		put("id/Osama", "name", "Osama", "author", "u7", "prof", "file:///osama.png", "pro", "Osama here", "on", "p");
		put("id/omar", "name", "omar", "author", "u3", "prof", "file:///omar.png", "pro", "Omar here", "on", "on");
	}
	
	/**
	 * Returns the same screen, so a launch and a search chain in one expression.
	 */
	private static MoshtarikinActivity search(MoshtarikinActivity screen, String typed) {
		((EditText) screen.findViewById(R.id.edittext3)).setText(typed);
		idle();
		return screen;
	}
	
	@Test
	public void typingFiltersByNameWithoutCaseAndATapOpensTheProfile() {
		// "SA" keeps sara and Osama but drops omar, so the match ignores case and need not start
		// at the beginning of the name.
		MoshtarikinActivity screen = search(fromLauncher(R.id.button2, MoshtarikinActivity.class), "SA");
		ListView found = list(screen, R.id.listview1);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(2, found.getCount());
		assertEquals("sara", text(row(found, 0), R.id.name));
		assertEquals("Osama", text(row(found, 1), R.id.name));
		assertEquals("Sara here", text(row(found, 0), R.id.profail));
		// A width above zero shows the row was laid out, not only bound.
		assertTrue(found.getChildAt(0).findViewById(R.id.name).getWidth() > 0);
		click(found, 0);
		Intent profile = next(screen, ShwoActivity.class);
		assertEquals("u2", profile.getStringExtra("uid"));
		assertEquals("file:///sara.png", profile.getStringExtra("prof"));
		assertEquals("sara", profile.getStringExtra("name"));
		assertEquals("Sara here", profile.getStringExtra("pro"));
		// An empty query hides the list rather than showing every user.
		search(screen, "");
		assertEquals(View.GONE, found.getVisibility());
		// a user with no picture, status or presence lists and opens too
		put("id/zed", "name", "zed", "author", "u9");
		search(screen, "zed");
		click(found, 0);
		assertEquals("u9", next(screen, ShwoActivity.class).getStringExtra("uid"));
	}
	
	@Test
	public void aRowSendsThenCancelsThenResendsAFriendRequest() {
		MoshtarikinActivity screen = fromLauncher(R.id.button2, MoshtarikinActivity.class);
		// Each press flips sara/ali between "f" and "o", ali/sara between "ff" and "o", and both
		// frind flags between "tru" and "fals"; three presses end in the sent state.
		String[][] expected = {{"f", "tru", "ff"}, {"o", "fals", "o"}, {"f", "tru", "ff"}};
		for (String[] values : expected) {
			search(screen, "sara");
			row(list(screen, R.id.listview1), 0).findViewById(R.id.ading).performClick();
			idle();
			assertEquals(values[0], value("id/sara/ali"));
			assertEquals(values[1], value("id/sara/alifrind"));
			assertEquals(values[2], value("id/ali/sara"));
			assertEquals(values[1], value("id/ali/sarafrind"));
		}
		// the same row, pressed again, cancels the request it sent and shows so, then sends it again
		View row = row(list(screen, R.id.listview1), 0);
		row.findViewById(R.id.ading).performClick();
		idle();
		assertEquals("fals", value("id/sara/alifrind"));
		assertEquals(R.drawable.ic_group_add_black, shadowOf(((ImageView) row.findViewById(R.id.ading)).getDrawable()).getCreatedFromResId());
		row.findViewById(R.id.ading).performClick();
		idle();
		assertEquals("tru", value("id/sara/alifrind"));
	}
}
