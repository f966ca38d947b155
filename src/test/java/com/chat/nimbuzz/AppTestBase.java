/*
 * Shared fixture and helpers for the Robolectric screen tests. Before each test, it sets the
 * firebase.auth.uid property to u1, grants storage permissions and writes the user's own node. The
 * helpers then drive the app as a user would: launch, click, take the intent that was started,
 * build that screen from it, and read database nodes back. Every step that can post work ends in
 * idle(), so callbacks queued on the main looper have run before a test asserts.
 */
package com.chat.nimbuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the screen tests share: the signed-in user "ali" (uid u1), data put through the Database stand-in's own
 * API, the app started from its launcher, and the screens each one opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	
	@Before
	public void signIn() {
		System.setProperty("firebase.auth.uid", "u1");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The author u1 is what the launcher matches, so launching stores the name "ali" in the
		// "n" preferences.
		put("id/ali", "name", "ali", "author", "u1", "prof", "file:///ali.png", "pro", "ali's status", "on", "of");
	}
	
	static void idle() {
		// read() relies on this to have its listener called before it returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Waits for the screens' Timer tasks, which come back through runOnUiThread. */
	static void waitMillis(long millis) throws InterruptedException {
		Thread.sleep(millis);
		idle();
	}
	
	/**
	 * Arguments come in key, value pairs. updateChildren merges them, so keys that are not named
	 * keep their values. An odd count throws at the last key, and a non-String key fails the cast.
	 */
	static void put(String path, Object... keysAndValues) {
		HashMap<String, Object> values = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		FirebaseDatabase.getInstance().getReference(path).updateChildren(values);
	}
	
	/**
	 * The listener fills a one-element array, and idle() lets the callback run. A missing node
	 * yields an empty map rather than null.
	 */
	static HashMap<String, Object> read(String path) {
		final HashMap<String, Object>[] node = new HashMap[1];
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				node[0] = snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {});
			}
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		idle();
		return node[0] == null ? new HashMap<String, Object>() : node[0];
	}
	
	/**
	 * Splits at the last slash: "id/ali/on" reads node id/ali and returns its "on" entry. The
	 * result is null when either the node or the entry is absent.
	 */
	static Object value(String path) {
		int slash = path.lastIndexOf('/');
		return read(path.substring(0, slash)).get(path.substring(slash + 1));
	}
	
	/** The launcher, as the app starts it for the signed-in user. */
	static MainActivity launch() {
		// setup() takes the activity through create, start and resume, and idle() then lets its
		// user-node read finish.
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return launcher;
	}
	
	/** Presses a launcher button and starts the screen it opens. */
	static <T extends Activity> T fromLauncher(int button, Class<T> screen) {
		MainActivity launcher = launch();
		launcher.findViewById(button).performClick();
		return open(launcher, screen);
	}
	
	/** The intent the activity started last, checked to open the given screen. */
	static Intent next(Activity from, Class<? extends Activity> screen) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
		// can be checked once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
	
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		return start(screen, next(from, screen));
	}
	
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return controller(screen, intent).get();
	}
	
	static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
		// Returned as a controller so tests can drive the lifecycle further, such as pause, stop,
		// restart or destroy.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller;
	}
	
	static Intent intent(Class<? extends Activity> screen, String... keysAndValues) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Every extra is put as a String.
			intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
		}
		return intent;
	}
	
	static ListView list(Activity screen, int id) {
		return screen.findViewById(id);
	}
	
	static View row(ListView list, int position) {
		// Asks the adapter for a fresh view with nothing to recycle, so the row shows the current
		// data even though the ListView is never laid out.
		return list.getAdapter().getView(position, null, list);
	}
	
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
	
	static void click(ListView list, int position) {
		// The item id passed is the position, matching adapters whose getItemId returns the index.
		list.performItemClick(row(list, position), position, position);
		idle();
	}
	
	static void longClick(ListView list, int position) {
		// Calls the list's long-click listener directly, so a list without one throws a
		// NullPointerException here.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		idle();
	}
	
	static AlertDialog dialog() {
		// The latest AlertDialog shown in this test, or null if none was.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	static String dialogTitle() {
		return shadowOf(dialog()).getTitle().toString();
	}
	
	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
	
	static String pref(String file, String key) {
		// Gives null, not an empty string, when the key was never written.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}
	
	/** A real PNG file, made on the JVM. */
	static File png(String name) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// An 8x8 RGB image left at its default black, written with ImageIO and no Android classes.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}
	
	/** Uploads a PNG through the Storage stand-in, as the comments screen does, and gives its download URL. */
	static String stored(String name) throws IOException {
		final String[] url = new String[1];
		// The success listener runs during idle(); if the upload has not succeeded by then, the
		// returned URL is null.
		FirebaseStorage.getInstance().getReference("cment").child(name).putFile(Uri.fromFile(png(name))).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot snapshot) {
				url[0] = snapshot.getDownloadUrl().toString();
			}
		});
		idle();
		return url[0];
	}
	
	/** Glide loads on its own threads and sets the picture on the main thread. */
	static void waitForPicture(ImageView view) throws InterruptedException {
		// Polls at most 200 times, 20 ms each, so about four seconds in all. It returns without
		// failing if no drawable appeared, leaving that check to the caller.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
