/*
 * Tests the profile screen, reached through the user search. profileOf is static so that
 * QuotesTest can reuse it, and card returns listview1's first row, which holds the fields and the
 * buttons. Opening a profile writes a visit under follow/<uid> and the follower and following
 * flags. The card's buttons block or unblock through a dialog, open the private chat, and cancel a
 * friendship, each writing both users' nodes.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class ProfileTest extends AppTestBase {
	
	@Before
	public void sara() {
		put("id/sara", "name", "sara", "author", "u2", "prof", "file:///sara.png", "pro", "Sara here", "on", "on", "om", "25", "jn", "f",
				"bl", "Iraq", "date", "01/12/26  09:30 AM", "fr", "12", "tr", "2020");
	}
	
	/** Sara's profile as the user search opens it. */
	static ShwoActivity profileOf(String name) {
		MoshtarikinActivity search = fromLauncher(R.id.button2, MoshtarikinActivity.class);
		((EditText) search.findViewById(R.id.edittext3)).setText(name);
		idle();
		click(list(search, R.id.listview1), 0);
		return open(search, ShwoActivity.class);
	}
	
	static View card(ShwoActivity profile) {
		return row(list(profile, R.id.listview1), 0);
	}
	
	@Test
	public void showsTheFieldsAndRelationAndRecordsTheVisit() {
		// This merges into the node from sara(), since the other fields still show; "f" gives the
		// pending-request text.
		put("id/sara", "ali", "f");
		// yotab3 will read 2, because only u3 and u4 are "true"; motab3in reads 1 from the single
		// follower the visit adds.
		put("follow/u2/following", "u3", "true", "u4", "true", "u5", "false");
		ShwoActivity profile = profileOf("sara");
		View card = card(profile);
		assertEquals("sara", text(card, R.id.name));
		assertEquals("25", text(card, R.id.al3mr));
		assertEquals("Iraq", text(card, R.id.albld));
		assertEquals("u2", text(card, R.id.iddd));
		assertEquals("بأنتظار الموافقة على طلب الصداقة", text(card, R.id.prof));
		// The visit is a child under a generated key, so it is found by its author and name rather
		// than by path.
		HashMap<String, Object> visits = read("follow/u2");
		boolean visited = false;
		for (Object entry : visits.values()) {
			visited |= "u1".equals(((HashMap<?, ?>) entry).get("author")) && "ali".equals(((HashMap<?, ?>) entry).get("name"));
		}
		assertTrue(visited);
		assertEquals("true", value("follow/u2/followers/u1"));
		assertEquals("true", value("follow/u1/following/u2"));
		assertEquals("1", text(profile.getWindow().getDecorView(), R.id.motab3in));
		assertEquals("2", text(profile.getWindow().getDecorView(), R.id.yotab3));
	}
	
	@Test
	public void blockAndUnblockWriteBothNodes() {
		card(profileOf("sara")).findViewById(R.id.i3dad7zr).performClick();
		// The neutral button is the one that blocks; the positive button, on the reopened profile,
		// unblocks.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("x", value("id/ali/sara"));
		assertEquals("xx", value("id/sara/ali"));
		assertEquals("tru", value("id/sara/alifrind"));
		View card = card(profileOf("sara"));
		// The reopened profile reads the block from the nodes.
		assertEquals("قمت بحظر هذا الشخص", text(card, R.id.prof));
		card.findViewById(R.id.i3dad7zr).performClick();
		assertEquals("الحظر", dialogTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("o", value("id/ali/sara"));
		assertEquals("o", value("id/sara/ali"));
		assertEquals("fals", value("id/ali/sarafrind"));
		assertEquals("fals", value("id/sara/alifrind"));
	}
	
	@Test
	public void conversationOpensThePrivateChat() {
		ShwoActivity profile = profileOf("sara");
		card(profile).findViewById(R.id.moaslh).performClick();
		idle();
		Intent chat = next(profile, Praivet0Activity.class);
		assertEquals("u1", chat.getStringExtra("firstuser"));
		assertEquals("u2", chat.getStringExtra("seconduser"));
		assertEquals("sara", chat.getStringExtra("name"));
		assertEquals("", chat.getStringExtra("x"));
		// These are the values PrivateChatTest seeds by hand before opening the chat.
		assertEquals("ch", value("id/sara/alich"));
		assertEquals("0", value("id/sara/alicht"));
		assertEquals("ch", value("id/ali/sarach"));
		// The profile closes itself once the chat is started.
		assertTrue(profile.isFinishing());
	}
	
	@Test
	public void cancellingAFriendshipReadsFalsOnBothNodesAndShowsTheAddIcon() {
		// Both sides start as friends, with "t" and "tru" on each node.
		put("id/sara", "ali", "t", "alifrind", "tru");
		put("id/ali", "sara", "t", "sarafrind", "tru");
		card(profileOf("sara")).findViewById(R.id.ading).performClick();
		idle();
		assertEquals("fals", value("id/sara/alifrind"));
		assertEquals("o", value("id/sara/ali"));
		assertEquals("fals", value("id/ali/sarafrind"));
		assertEquals("o", value("id/ali/sara"));
		// This is read from a freshly opened profile, so the icon comes from the stored state, not
		// from the click.
		ImageView icon = card(profileOf("sara")).findViewById(R.id.imageview3);
		assertEquals(R.drawable.ic_group_add_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
