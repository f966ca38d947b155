/*
 * Tests the points transfer screen behind button4. Balances are stored as nikat<name> on each
 * user's node, type fills in the recipient and the points, and send presses button1. The tests
 * wait in real milliseconds rather than only idling: 200 after typing, 1300 after a send, and 2200
 * more in the first test before the fields are found cleared. A mibin/ali child is seeded where
 * ali sends as a merchant.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TransferTest extends AppTestBase {
	
	@Before
	public void balances() {
		put("id/ali", "nikatali", "500");
		put("id/sara", "name", "sara", "author", "u2", "prof", "file:///sara.png", "pro", "Sara here", "on", "on", "nikatsara", "20");
	}
	
	/** Types the recipient and the points; the screen looks both balances up. */
	private static MarchntBalanceActivity type(MarchntBalanceActivity screen, String recipient, String points) throws InterruptedException {
		((EditText) screen.findViewById(R.id.edittext1)).setText(recipient);
		((EditText) screen.findViewById(R.id.edittext2)).setText(points);
		waitMillis(200);
		return screen;
	}
	
	private static void send(MarchntBalanceActivity screen) throws InterruptedException {
		screen.findViewById(R.id.button1).performClick();
		waitMillis(1300);
	}
	
	@Test
	public void aMerchantSendMovesThePointsAndListsTheRecipient() throws InterruptedException {
		put("mibin/ali/-m1", "date", "01/11/26");
		MarchntBalanceActivity screen = type(fromLauncher(R.id.button4, MarchntBalanceActivity.class), "sara", "50");
		// merchent shows the sender's balance and textview1 shows the typed recipient's.
		assertEquals("500", text(screen.getWindow().getDecorView(), R.id.merchent));
		assertEquals("20", text(screen.getWindow().getDecorView(), R.id.textview1));
		send(screen);
		assertEquals("450", value("id/ali/nikatali"));
		// Worked: 500 - 50 = 450 for ali and 20 + 50 = 70 for sara.
		assertEquals("70", value("id/sara/nikatsara"));
		assertEquals("تم الارسال بنجاح", ShadowToast.getTextOfLatestToast());
		ListView recipients = list(screen, R.id.listview1);
		assertEquals(1, recipients.getCount());
		assertEquals("sara", text(row(recipients, 0), R.id.name));
		// The recipients list shows the new balance, 70, in its date view.
		assertEquals("70", text(row(recipients, 0), R.id.date));
		assertTrue(recipients.getChildAt(0).findViewById(R.id.name).getWidth() > 0);
		waitMillis(2200);
		assertEquals("", ((EditText) screen.findViewById(R.id.edittext1)).getText().toString());
		assertEquals("", ((EditText) screen.findViewById(R.id.edittext2)).getText().toString());
		row(recipients, 0).findViewById(R.id.imageview2).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("u2", next(screen, ShwoActivity.class).getStringExtra("uid"));
	}
	
	@Test
	public void eachRefusalShowsItsMessageAndWritesNothing() throws InterruptedException {
		put("mibin/ali/-m1", "date", "01/11/26");
		MarchntBalanceActivity screen = fromLauncher(R.id.button4, MarchntBalanceActivity.class);
		// Each case stops at a different check: no points, sending to oneself, 900 above the 500
		// held, and an unknown name.
		String[][] cases = {
			{"sara", "", "ادخل عدد النقاط المراد ارسالها"},
			{"ali", "5", "لايمكنك ارسال نقاط لنفسك"},
			{"sara", "900", "ليس لديك رصيد كافي"},
			{"nobody", "5", "لا يوجد مستخدم بهذا الاسم"},
		};
		for (String[] refused : cases) {
			type(screen, refused[0], refused[1]);
			send(screen);
			assertEquals(refused[2], ShadowToast.getTextOfLatestToast());
			assertEquals("500", value("id/ali/nikatali"));
			assertEquals("20", value("id/sara/nikatsara"));
		}
	}
	
	@Test
	public void aSendTakesTheBalancesAsTheyStandWhenItGoes() throws InterruptedException {
		put("mibin/ali/-m1", "date", "01/11/26");
		put("id/omar", "name", "omar", "author", "u3", "nikatomar", "40");
		MarchntBalanceActivity screen = type(fromLauncher(R.id.button4, MarchntBalanceActivity.class), "sara", "50");
		((EditText) screen.findViewById(R.id.edittext1)).setText("omar");
		put("id/ali", "nikatali", "300");
		send(screen);
		// Omar gets 40 + 50 = 90 and ali keeps 300 - 50 = 250, so the send reads the recipient and
		// both balances again when pressed rather than using the looked-up values.
		assertEquals("90", value("id/omar/nikatomar"));
		assertEquals("250", value("id/ali/nikatali"));
		assertEquals("20", value("id/sara/nikatsara"));
		assertEquals("90", text(row(list(screen, R.id.listview1), 0), R.id.date));
	}
	
	@Test
	public void aNonMerchantSendPaysFromItsOwnBalanceToo() throws InterruptedException {
		MarchntBalanceActivity screen = type(fromLauncher(R.id.button4, MarchntBalanceActivity.class), "sara", "50");
		send(screen);
		assertEquals("70", value("id/sara/nikatsara"));
		assertEquals("450", value("id/ali/nikatali"));
		// 451 is one above the 450 left, and it is refused with the balance unchanged.
		type(screen, "sara", "451");
		send(screen);
		assertEquals("ليس لديك رصيد كافي", ShadowToast.getTextOfLatestToast());
		assertEquals("450", value("id/ali/nikatali"));
	}
}
