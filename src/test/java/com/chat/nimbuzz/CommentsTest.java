/*
 * Tests of the comments screen, opened on quote node q1 with the extras a profile passes. Each
 * test launches first, so the user's name is in the preferences, and seeds one comment from omar
 * (u3). The tests then check what the screen lists, and what a sent comment writes to "coments/q1"
 * and to "not". They also check how a picked picture is previewed, cancelled and uploaded, which
 * comments a long press may delete, and where a row's reply, profile, picture and download
 * controls lead.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CommentsTest extends AppTestBase {
	
	@Before
	public void thread() {
		launch();
		put("coments/q1/-A1", "sendr", "u3", "name", "omar", "prof", "file:///omar.png", "pro", "Omar here", "mnt", "first",
				"date", "01/12/26  09:00 AM", "am", "u21", "amm", "u2");
	}
	
	/** The comments of a quote, opened with the extras that the profile gives. */
	private static ActivityController<ComentsActivity> commentsScreen() {
		// With "loc" set to "/q1", the assertions below expect the screen to read and write
		// coments/q1.
		return controller(ComentsActivity.class, intent(ComentsActivity.class, "quot", "Patience is bitter", "loc", "/q1", "am", "u21", "amm", "u2"));
	}
	
	private static ComentsActivity comments() {
		return commentsScreen().get();
	}
	
	private static void send(ComentsActivity screen, String text) {
		((EditText) screen.findViewById(R.id.edittext1)).setText(text);
		// the rows hold an imageview3 too: the send image is the one in the input bar
		screen.findViewById(R.id.l2).findViewById(R.id.imageview3).performClick();
		idle();
	}
	
	private static void pick(ComentsActivity screen, File picture) {
		screen.findViewById(R.id.imageview5).performClick();
		// The pick control starts an activity for a result; the test answers that same intent with
		// a file URI, as a picker would.
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle();
	}
	
	/** The comment with that text that the user sent to the node. */
	private static HashMap<String, Object> sent(String node, String text) {
		// Matches on sender u1 and the text, so a comment with the same words from another user is
		// never returned. Gives null when nothing matches.
		for (Object comment : read(node).values()) {
			if ("u1".equals(((HashMap<?, ?>) comment).get("sendr")) && text.equals(((HashMap<?, ?>) comment).get("mnt"))) {
				return (HashMap<String, Object>) comment;
			}
		}
		return null;
	}
	
	@Test
	public void listsTheCommentsWithTheQuoteAndSendsText() throws Exception {
		put("name/u3", "name", "omar");
		ActivityController<ComentsActivity> controller = commentsScreen();
		ComentsActivity screen = controller.get();
		assertEquals("Patience is bitter", text(screen.getWindow().getDecorView(), R.id.textview2));
		ListView list = list(screen, R.id.listview1);
		// Only the seeded comment is listed at first.
		assertEquals(1, list.getCount());
		// the screen was opened an hour ago: the comment takes the time it is sent at
		Field opened = ComentsActivity.class.getDeclaredField("cal");
		opened.setAccessible(true);
		((Calendar) opened.get(screen)).add(Calendar.HOUR, -1);
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy  hh:mm a");
		String before = format.format(Calendar.getInstance().getTime());
		send(screen, "nice words");
		HashMap<String, Object> comment = sent("coments/q1", "nice words");
		// The time is read on both sides of sending, so a minute change between the two readings
		// still passes, while a date taken from the shifted opening time would match neither.
		assertTrue(comment.get("date").equals(before) || comment.get("date").equals(format.format(Calendar.getInstance().getTime())));
		assertEquals("ali", comment.get("name"));
		assertEquals("u21", comment.get("am"));
		assertEquals("u2", comment.get("amm"));
		// The same comment, with the same fields, is written to the "not" node too.
		assertEquals(comment, sent("not", "nice words"));
		assertEquals("", ((EditText) screen.findViewById(R.id.edittext1)).getText().toString());
		// The own comment arrives back through the listener as the second row.
		assertEquals(2, list.getCount());
		View own = row(list, 1);
		assertEquals("nice words", text(own, R.id.textview1));
		assertEquals(View.VISIBLE, own.findViewById(R.id.rd1).getVisibility());
		// This comment has no sendr. At row 1 it is expected to show the screen's fixed label as
		// its name, not the "guest" stored with it.
		put("coments/q1/-A3", "name", "guest", "prof", "", "pro", "", "mnt", "no sender", "date", "01/12/26  09:20 AM", "am", "u21", "amm", "u2");
		idle();
		assertEquals("مجهول", text(row(list, 1), R.id.name));
		// a closed screen hears of no more comments
		controller.pause().stop().destroy();
		put("coments/q1/-A4", "sendr", "u3", "name", "omar", "prof", "", "pro", "", "mnt", "late", "date", "01/12/26  09:30 AM", "am", "u21", "amm", "u2");
		idle();
		// The count stays 3 (-A1, the own comment, -A3): the comment written after destroy is not
		// added.
		assertEquals(3, list.getCount());
	}
	
	@Test
	public void aPickedImagePreviewsCanBeCancelledAndIsSentUploaded() throws Exception {
		String theirs = stored("pic.png");
		ComentsActivity screen = comments();
		View preview = screen.findViewById(R.id.linear27);
		pick(screen, png("pic.png"));
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertNotNull(((ImageView) screen.findViewById(R.id.imageview6)).getDrawable());
		// button2 cancels the preview, so the next send carries no "image" key.
		screen.findViewById(R.id.button2).performClick();
		assertEquals(View.GONE, preview.getVisibility());
		send(screen, "no picture");
		assertFalse(sent("coments/q1", "no picture").containsKey("image"));
		pick(screen, png("pic.png"));
		send(screen, "with picture");
		HashMap<String, Object> comment = sent("coments/q1", "with picture");
		// The stored URL parses to the path of an existing file, so the picture was uploaded
		// before the comment was written.
		assertTrue(new File(Uri.parse((String) comment.get("image")).getPath()).exists());
		// The sent picture gets its own URL, not the one an earlier upload of a file with the same
		// name received.
		assertFalse(theirs.equals(comment.get("image")));
		// Sending also closes the preview.
		assertEquals(View.GONE, preview.getVisibility());
	}
	
	@Test
	public void aLongPressDeletesOwnCommentAndItsStoredImage() throws Exception {
		String image = stored("own.png");
		put("coments/q1/-A2", "sendr", "u1", "name", "ali", "prof", "file:///ali.png", "pro", "", "mnt", "mine", "date", "01/12/26  09:10 AM",
				"am", "u21", "amm", "u2", "image", image);
		// -A0 carries the user's name but another uid, so ownership must be decided by sendr, not
		// by name.
		put("coments/q1/-A0", "sendr", "u9", "name", "ali", "prof", "", "pro", "", "mnt", "same name, other user", "date", "01/12/26  09:05 AM",
				"am", "u21", "amm", "u2");
		ComentsActivity screen = comments();
		ListView list = list(screen, R.id.listview1);
		// Rows follow the keys -A0, -A1, -A2, so row 0 is the other user's comment and no dialog
		// opens.
		longClick(list, 0);
		assertNull(dialog());
		// The edit changes the list's data before the deletion, so the test checks that the right
		// rows are still found afterwards.
		put("coments/q1/-A0", "mnt", "edited");
		idle();
		// Row 2 is the own comment -A2.
		longClick(list, 2);
		assertEquals("حزف التعليق", dialogTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(value("coments/q1/-A2"));
		// Deleting the comment also removes its uploaded picture.
		assertFalse(new File(Uri.parse(image).getPath()).exists());
		// Two rows remain: -A0 and -A1.
		assertEquals(2, list.getCount());
		// after an edit and a deletion, a later comment is still replied to and deleted under its own key
		send(screen, "another one");
		row(list, 2).findViewById(R.id.rd).performClick();
		String loc = next(screen, ComentsActivity.class).getStringExtra("loc");
		// The reply's "loc" ends with the new comment's key, and reading that key under coments/q1
		// gives the sent comment.
		assertEquals(sent("coments/q1", "another one"), read("coments/q1" + loc.substring(loc.lastIndexOf('/'))));
		longClick(list, 2);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(sent("coments/q1", "another one"));
		// -A0 keeps its edit, so the deletion removed only the own comment.
		assertEquals("edited", value("coments/q1/-A0/mnt"));
		assertEquals(2, list.getCount());
	}
	
	@Test
	public void aRowRepliesOpensTheCommentersProfileAndOpensAndSavesItsImage() throws Exception {
		String image = stored("theirs.png");
		put("coments/q1/-A1", "image", image);
		ComentsActivity screen = comments();
		ListView list = list(screen, R.id.listview1);
		View row = row(list, 0);
		row.findViewById(R.id.rd).performClick();
		Intent reply = next(screen, ComentsActivity.class);
		// A reply opens another comments screen whose "loc" is the comment's key and whose quote
		// is the comment's text.
		assertEquals("/-A1", reply.getStringExtra("loc"));
		assertEquals("first", reply.getStringExtra("quot"));
		// For this row, both "am" and "amm" become u311, not the values the comment was stored
		// with.
		assertEquals("u311", reply.getStringExtra("am"));
		assertEquals("u311", reply.getStringExtra("amm"));
		// A row click opens the commenter's profile with their uid and name.
		click(list, 0);
		Intent profile = next(screen, ShwoActivity.class);
		assertEquals("u3", profile.getStringExtra("uid"));
		assertEquals("omar", profile.getStringExtra("name"));
		row.findViewById(R.id.imageview2).performClick();
		assertEquals(image, next(screen, ImageActivity.class).getStringExtra("image"));
		// danload1 asks for confirmation, and the positive button saves the picture under its own
		// file name in the public Downloads folder.
		row.findViewById(R.id.danload1).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS), "theirs.png").exists());
	}
}
