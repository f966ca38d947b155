/*
 * Tests the merchant list behind the launcher's button3. Only nodes whose "mr" is "t" are listed,
 * and con, fon and em fill the row's pld, fon and em views. The "on" value picks which of the m, p
 * and aaa333 views show, and a row's ading icon sends or cancels a friend request.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class MerchantsTest extends AppTestBase {
	
	@Test
	public void listsOnlyMerchantsEachWithItsOwnPresenceAndOpensTheProfile() {
		put("id/omar", "name", "omar", "author", "u3", "prof", "file:///omar.png", "pro", "Omar here", "mr", "t", "on", "m", "ali", "t",
				"con", "Iraq", "fon", "0770", "em", "omar@example.com");
		put("id/nour", "name", "nour", "author", "u8", "prof", "file:///nour.png", "pro", "Nour here", "mr", "t", "on", "p");
		put("id/sara", "name", "sara", "author", "u2", "mr", "f");
		AddmarchintActivity screen = fromLauncher(R.id.button3, AddmarchintActivity.class);
		ListView merchants = list(screen, R.id.listview1);
		// sara has mr "f", so two of the three seeded users are listed.
		assertEquals(2, merchants.getCount());
		View omar = row(merchants, 0);
		assertEquals("omar", text(omar, R.id.name));
		assertEquals("Iraq", text(omar, R.id.pld));
		assertEquals("0770", text(omar, R.id.fon));
		assertEquals("omar@example.com", text(omar, R.id.em));
		assertEquals(View.VISIBLE, omar.findViewById(R.id.m).getVisibility());
		assertEquals(View.GONE, omar.findViewById(R.id.aaa333).getVisibility());
		View nour = row(merchants, 1);
		assertEquals("nour", text(nour, R.id.name));
		// nour's "on" is "p", yet the p view is hidden and aaa333 is shown, while omar's "m" shows
		// m and hides aaa333.
		assertEquals(View.VISIBLE, nour.findViewById(R.id.aaa333).getVisibility());
		assertEquals(View.GONE, nour.findViewById(R.id.p).getVisibility());
		click(merchants, 1);
		assertEquals("u8", next(screen, ShwoActivity.class).getStringExtra("uid"));
	}
	
	@Test
	public void aRowSendsThenCancelsAFriendRequestAndItsIconFollows() {
		put("id/zaid", "name", "zaid", "author", "u9", "mr", "t");
		View zaid = row(list(fromLauncher(R.id.button3, AddmarchintActivity.class), R.id.listview1), 0);
		ImageView icon = zaid.findViewById(R.id.ading);
		icon.performClick();
		idle();
		// These are the same values a send from the user search writes: the request lands on both
		// nodes.
		assertEquals("tru", value("id/zaid/alifrind"));
		assertEquals("ff", value("id/ali/zaid"));
		assertEquals(R.drawable.ic_people_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		idle();
		assertEquals("fals", value("id/zaid/alifrind"));
		assertEquals("o", value("id/ali/zaid"));
		assertEquals(R.drawable.ic_group_add_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
