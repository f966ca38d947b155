/*
 * Tests of the conversations screen, reached from the launcher's first button. Five partner nodes
 * are seeded, and their fields keyed by the user's name "ali" hold the relation to ali. The tests
 * check the listing order and subtitles, which dialog a long press opens, and what each dialog
 * button writes to both users' nodes. They also check the presence value written as the screen
 * starts, stops and restarts.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ConversationsTest extends AppTestBase {
	
	/**
	 * Subtitles expected for a pending request, a partner the user blocked, and a partner who
	 * blocked the user.
	 */
	private static final String PENDING = "بأنتظار الموافقة على طلب الصداقة";
	private static final String YOU_BLOCKED = "قمت بحظر هذا الشخص ضغطة مطولة لخيارات الحظر";
	private static final String BLOCKED = "لقد تم حظرك عذرا 😢😔🌷🌹🌺";
	
	@Before
	public void partners() {
		put("id/kim", "name", "kim", "author", "u5", "alich", "ch", "alicht", "0", "ali", "xx");
		put("id/lee", "name", "lee", "author", "u6", "alich", "ch", "alicht", "0", "ali", "x");
		put("id/mona", "name", "mona", "author", "u4", "alich", "ch", "alicht", "0", "ali", "f");
		// omar's "alich" is "o", unlike the others' "ch", and he is the one partner left out of
		// the list.
		put("id/omar", "name", "omar", "author", "u3", "alich", "o", "alicht", "0", "ali", "t");
		put("id/sara", "name", "sara", "author", "u2", "alich", "ch", "alicht", "0", "ali", "t", "alisend", "hi", "on", "on");
	}
	
	private static ListView conversations() {
		return list(fromLauncher(R.id.button1, Il5aassActivity.class), R.id.il5aass);
	}
	
	@Test
	public void listsOpenConversationsLastFirstAndOpensTheChat() {
		ListView list = conversations();
		// Four rows: omar is left out, and the rest come in reverse seeding order, sara, mona,
		// lee, kim.
		assertEquals(4, list.getCount());
		String[] names = {"sara", "mona", "lee", "kim"};
		// sara shows her "alisend" text. mona ("ali" = "f") is pending, lee ("x") shows BLOCKED,
		// and kim ("xx") shows YOU_BLOCKED.
		String[] subtitles = {"hi", PENDING, BLOCKED, YOU_BLOCKED};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(list, i), R.id.name));
			assertEquals(subtitles[i], text(row(list, i), R.id.pro));
		}
		click(list, 0);
		Intent chat = next((Activity) list.getContext(), Praivet0Activity.class);
		assertEquals("u1", chat.getStringExtra("firstuser"));
		assertEquals("u2", chat.getStringExtra("seconduser"));
		assertEquals("sara", chat.getStringExtra("name"));
		assertEquals("", chat.getStringExtra("x"));
		// Opening a chat marks "ch" on both nodes and sets the "rz" preference to "1".
		assertEquals("ch", value("id/sara/alich"));
		assertEquals("ch", value("id/ali/sarach"));
		assertEquals("1", pref("rz", "rz"));
		click(list, 2);
		// Row 2 is lee, whose "ali" is "x", so his chat opens with "x" set to "x".
		assertEquals("x", next((Activity) list.getContext(), Praivet0Activity.class).getStringExtra("x"));
	}
	
	@Test
	public void longPressChoosesTheDialogByRelationAndIgnoreState() {
		// omar is now listed, so the rows are sara, omar, mona, lee, kim. omar's alicht is "chtt"
		// and mona's is "cht", and each state gets its own dialog title.
		put("id/omar", "alich", "ch", "alicht", "chtt", "ali", "t");
		put("id/mona", "alicht", "cht", "ali", "t");
		ListView list = conversations();
		String[] titles = {"المحادثات", "التجاهل", "هذا الشخص يتجاهلك", "الحظر"};
		int[] positions = {0, 1, 2, 4};
		for (int i = 0; i < titles.length; i++) {
			longClick(list, positions[i]);
			assertEquals(titles[i], dialogTitle());
		}
		// the ignored dialog keeps no button of the block dialog before it
		longClick(list, 2);
		assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
	}
	
	@Test
	public void eachActionWritesBothNodesAndTheListReloads() {
		ListView list = conversations();
		longClick(list, 0);
		// The negative button marks the ignore on both sides: "cht" in the user's node and "chtt"
		// in the partner's.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("cht", value("id/ali/saracht"));
		assertEquals("chtt", value("id/sara/alicht"));
		longClick(list, 0);
		assertEquals("التجاهل", dialogTitle());
		// The positive button of the ignore dialog resets both values to "0".
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", value("id/ali/saracht"));
		assertEquals("0", value("id/sara/alicht"));
		longClick(list, 0);
		// The neutral button blocks: "x" in the user's node, "xx" and "alifrind" "tru" in the
		// partner's.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("x", value("id/ali/sara"));
		assertEquals("xx", value("id/sara/ali"));
		assertEquals("tru", value("id/sara/alifrind"));
		// The row changes to YOU_BLOCKED without reopening the screen, because the list reloads.
		assertEquals(YOU_BLOCKED, text(row(list, 0), R.id.pro));
		longClick(list, 0);
		// The positive button unblocks: both sides become "o" and both friend flags become "fals".
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("o", value("id/ali/sara"));
		assertEquals("o", value("id/sara/ali"));
		assertEquals("fals", value("id/ali/sarafrind"));
		assertEquals("fals", value("id/sara/alifrind"));
		longClick(list, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("ch", value("id/ali/sarach"));
		assertEquals("o", value("id/sara/alich"));
		// sara's alich is now "o", the value that kept omar out, so she leaves the list and mona
		// is first.
		assertEquals(3, list.getCount());
		assertEquals("mona", text(row(list, 0), R.id.name));
	}
	
	@Test
	public void presenceIsPublishedOnStartAndStop() {
		// Launch first so the name is stored; the screen then writes presence under id/ali.
		launch();
		ActivityController<Il5aassActivity> screen = controller(Il5aassActivity.class, intent(Il5aassActivity.class));
		// Starting writes "m" and a date, and stopping writes "p". With the "onlaine" preference
		// set to "on", a restart writes "on".
		assertEquals("m", value("id/ali/on"));
		assertNotNull(value("id/ali/date"));
		screen.pause().stop();
		assertEquals("p", value("id/ali/on"));
		RuntimeEnvironment.getApplication().getSharedPreferences("onlaine", Context.MODE_PRIVATE).edit().putString("onlaine", "on").commit();
		screen.restart();
		assertEquals("on", value("id/ali/on"));
	}
}
