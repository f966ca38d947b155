/*
 * Tests the quotes on a profile, shown in yotap3. The @Before seeds a visit and a quote with likes
 * under follow/u2, and quoteRow checks that only the quote is listed. A like toggles the signed-in
 * uid on that quote alone, the chating button opens the quote's comment thread, and the quote's
 * image opens in the viewer and saves to the public Downloads folder.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class QuotesTest extends AppTestBase {
	
	/**
	 * The path that stored() returns for the picture; the viewer intent and the saved file name
	 * are both checked against it.
	 */
	private String image;
	
	/** A profile visit stands before the quote, as visits are pushed too. */
	@Before
	public void quote() throws Exception {
		image = stored("sea.png");
		put("id/sara", "name", "sara", "author", "u2", "prof", "file:///sara.png", "pro", "Sara here", "on", "on");
		put("follow/u2/-A0visit", "author", "u3", "name", "omar", "pro", "", "date", "01/12/26  08:00 AM");
		// Likes are uid keys on the quote: u3 "tru" counts and u4 "fals" does not, so the row
		// shows 1.
		put("follow/u2/-B0quote", "name", "sara", "pro", "Sara here", "date", "01/12/26  09:00 AM", "quote", "Patience is bitter",
				"image", image, "u3", "tru", "u4", "fals");
	}
	
	private static View quoteRow(ShwoActivity profile) {
		ListView quotes = list(profile, R.id.yotap3);
		assertEquals(1, quotes.getCount());
		return row(quotes, 0);
	}
	
	@Test
	public void quotesListWithLikesAndALikeTogglesOnThatQuote() {
		View quote = quoteRow(ProfileTest.profileOf("sara"));
		assertEquals("Patience is bitter", ((android.widget.TextView) quote.findViewById(R.id.mssg)).getText().toString());
		assertEquals("1", ((android.widget.TextView) quote.findViewById(R.id.no)).getText().toString());
		quote.findViewById(R.id.love).performClick();
		idle();
		assertEquals("tru", value("follow/u2/-B0quote/u1"));
		// The visit gets no like key, so the love button writes only to the quote's own key.
		assertFalse(read("follow/u2/-A0visit").containsKey("u1"));
		quoteRow(ProfileTest.profileOf("sara")).findViewById(R.id.love).performClick();
		idle();
		assertEquals("fals", value("follow/u2/-B0quote/u1"));
	}
	
	@Test
	public void chatingOpensTheQuotesOwnCommentThread() {
		ShwoActivity profile = ProfileTest.profileOf("sara");
		quoteRow(profile).findViewById(R.id.chating).performClick();
		Intent comments = next(profile, ComentsActivity.class);
		// loc is the quote's key with a leading slash, and amm is the profile's uid.
		assertEquals("/-B0quote", comments.getStringExtra("loc"));
		assertEquals("Patience is bitter", comments.getStringExtra("quot"));
		assertEquals("u2", comments.getStringExtra("amm"));
		assertEquals("u21", comments.getStringExtra("am"));
	}
	
	@Test
	public void anImageOpensInTheViewerAndSavesToDownloads() throws Exception {
		ShwoActivity profile = ProfileTest.profileOf("sara");
		View quote = quoteRow(profile);
		quote.findViewById(R.id.image).performClick();
		ImageActivity viewer = open(profile, ImageActivity.class);
		assertEquals(image, viewer.getIntent().getStringExtra("image"));
		ImageView picture = viewer.findViewById(R.id.imageview1);
		waitForPicture(picture);
		assertNotNull(picture.getDrawable());
		quote.findViewById(R.id.downloading).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// The saved file takes the last path segment of the image's URI.
		File saved = new File(FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(image).getLastPathSegment());
		assertTrue(saved.length() > 0);
	}
}
