/*
 * Tests the private chat screen. chatWithSara reaches it through the conversation list behind
 * button1, and send types into edittext1 and presses button1. The seeded "ali" value on sara's
 * node decides whether ali may write: "t" lets messages through, and "x" leaves the thread
 * readable but hides the input and writes nothing. The last message sent is kept in
 * id/ali/sarasend and shown as the conversation's subtitle.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PrivateChatTest extends AppTestBase {
	
	private static Praivet0Activity chatWithSara() {
		Il5aassActivity conversations = fromLauncher(R.id.button1, Il5aassActivity.class);
		click(list(conversations, R.id.il5aass), 0);
		return open(conversations, Praivet0Activity.class);
	}
	
	private static void send(Praivet0Activity chat, String message) {
		((EditText) chat.findViewById(R.id.edittext1)).setText(message);
		chat.findViewById(R.id.button1).performClick();
		idle();
	}
	
	@Test
	public void messagesOfThePairShowOnBothSidesAndTheLastIsTheSubtitle() {
		put("id/sara", "name", "sara", "author", "u2", "alich", "ch", "alicht", "0", "ali", "t");
		Praivet0Activity chat = chatWithSara();
		assertEquals("sara", text(chat.getWindow().getDecorView(), R.id.textview1));
		// An empty message is dropped, so three sends give two rows.
		send(chat, "");
		send(chat, "hello");
		send(chat, "how are you");
		ListView messages = list(chat, R.id.listview1);
		assertEquals(2, messages.getCount());
		assertEquals("hello", text(row(messages, 0), R.id.mnt));
		assertEquals("how are you", text(row(messages, 1), R.id.mnt));
		assertEquals("how are you", value("id/ali/sarasend"));
		ListView conversations = list(fromLauncher(R.id.button1, Il5aassActivity.class), R.id.il5aass);
		assertEquals("how are you", text(row(conversations, 0), R.id.pro));
		
		// The test switches the signed-in uid and the stored name to sara's and opens the chat
		// with the uids swapped. It sees the same two messages, so both sides read one thread,
		// with ali's name on his rows.
		System.setProperty("firebase.auth.uid", "u2");
		RuntimeEnvironment.getApplication().getSharedPreferences("n", Context.MODE_PRIVATE).edit().putString("name", "sara").commit();
		Praivet0Activity partner = start(Praivet0Activity.class, intent(Praivet0Activity.class, "firstuser", "u2", "seconduser", "u1", "name", "ali", "x", ""));
		messages = list(partner, R.id.listview1);
		assertEquals(2, messages.getCount());
		assertEquals("ali", text(row(messages, 1), R.id.name));
		assertEquals("how are you", text(row(messages, 1), R.id.mnt));
	}
	
	@Test
	public void aBlockedUserCanReadButSendsNothing() {
		put("id/sara", "name", "sara", "author", "u2", "alich", "ch", "alicht", "0", "ali", "x");
		put("praivet/u1_u2/-a", "sendr", "u2", "name", "sara", "mnt", "bye", "date", "01/12/26  10:00 AM");
		Praivet0Activity chat = chatWithSara();
		assertEquals(1, list(chat, R.id.listview1).getCount());
		assertEquals(View.GONE, chat.findViewById(R.id.linear2).getVisibility());
		assertEquals("لقد تم حظرك عذرا 😢😔🌷🌹🌺", text(chat.getWindow().getDecorView(), R.id.textview2));
		send(chat, "hello");
		// Still only the seeded message.
		assertEquals(1, read("praivet/u1_u2").size());
		assertEquals(null, value("id/ali/sarasend"));
	}
}
