/*
 * Shows the signed-in user's chat list, built from the per-user maps stored under the database
 * node id, and lets the user open, delete, block or ignore each chat. onResume and every dialog
 * action read the whole node once, keep only entries whose map holds the current user's name plus
 * "ch" with a value containing "ch", and hand the result to a new Il5aassAdapter. The field
 * allusers is shared by the tap and long-press handlers and the adapter, and all three index it
 * from the end. Each action writes paired values into both users' maps. onStart and onStop write
 * the user's own presence and time.
 */
package com.chat.nimbuzz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class Il5aassActivity extends AppCompatActivity {
	
	/**
	 * Database handle created during field initialization. idReference below is built from it, and
	 * Java runs field initializers in textual order, so this field must stay declared above
	 * idReference.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Scratch map for writes into the other user's map. Each action replaces it with a new map
	 * before filling it, so keys from one write are not resent by the next, and clears it after
	 * updateChildren.
	 */
	private HashMap<String, Object> otherUserUpdates = new HashMap<>();
	/**
	 * Scratch map for writes into the current user's own map. It is handled the same way: replaced
	 * before use and cleared after updateChildren. onStart and onStop also use it for presence
	 * writes.
	 */
	private HashMap<String, Object> ownUpdates = new HashMap<>();
	/**
	 * Index that the filter loop walks backward in each refresh. It is kept as a double, cast to
	 * int on each use, and starts at allusers.size() - 1.
	 */
	private double lastIndex = 0;
	/**
	 * Entry count taken before filtering. The loop uses it so that it runs once per loaded entry
	 * even though removals shrink the list while the loop runs.
	 */
	private double listSize = 0;
	/**
	 * Prefix joined in front of a user name to form that user's child key under id. Every read and
	 * write here applies the same prefix, so the tap, dialog and lifecycle writes reach the same
	 * children that the refresh reads.
	 */
	private String hadee = "";
	
	
	/**
	 * Entries currently on screen. Each refresh replaces the whole list with a new one, filters it
	 * and passes it to a new adapter. The listeners and getView map a row position p to index size
	 * - 1 - p, so the last entry appears first. With three entries, row 0 reads index 2 and row 2
	 * reads index 0.
	 */
	private ArrayList<HashMap<String, Object>> allusers = new ArrayList<>();
	
	private ListView il5aass;
	/**
	 * Holds the current user's name under the key name, or an empty string when absent. That value
	 * is the key looked up in every other user's map and the base of the "ch", "cht", "frind" and
	 * "send" keys.
	 */
	private SharedPreferences userPrefs;
	private FirebaseAuth firebaseAuth;
	private AlertDialog.Builder diakfl;
	/**
	 * Read only in onStart, where its onlaine value decides whether the written presence is "on"
	 * or "m".
	 */
	private SharedPreferences onlaine;
	/**
	 * Receives rz = "1" whenever a chat is opened from this list.
	 */
	private SharedPreferences chatStatePrefs;
	
	/**
	 * Points at the node id. Its children are the per-user maps that every refresh reads and every
	 * action updates.
	 */
	private DatabaseReference idReference = _firebase.getReference("id");
	/**
	 * Kept as a field so that onDestroy can remove the exact listener added in initialize.
	 */
	private ChildEventListener _id_child_listener;
	/**
	 * One intent reused for every opened chat. Each tap sets the target class and all four extras,
	 * so no extra from an earlier tap carries over.
	 */
	private Intent navIntent = new Intent();
	/**
	 * Replaced with a new instance before each presence write, so the stored time is the moment of
	 * the write rather than the moment the activity was created.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnCompleteListener<AuthResult> _firebaseAuth_create_user_listener;
	private OnCompleteListener<AuthResult> _firebaseAuth_sign_in_listener;
	private OnCompleteListener<Void> _firebaseAuth_reset_password_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// Must come before initialize(), whose findViewById call needs this layout. Without it,
		// il5aass would be null and the first setOnItemClickListener call would throw.
		setContentView(R.layout.il5aass);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds the list view, opens the three preference files and registers the tap, long-press and
	 * database listeners. Nothing is loaded here; the first list load happens in onResume, which
	 * runs after onCreate.
	 */
	private void initialize(Bundle _savedInstanceState) {
		il5aass = findViewById(R.id.il5aass);
		userPrefs = getSharedPreferences("n", Activity.MODE_PRIVATE);
		firebaseAuth = FirebaseAuth.getInstance();
		diakfl = new AlertDialog.Builder(this);
		onlaine = getSharedPreferences("onlaine", Activity.MODE_PRIVATE);
		chatStatePrefs = getSharedPreferences("rz", Activity.MODE_PRIVATE);
		
		// A tap opens the private chat with the tapped user. The tapped entry's value under the
		// current user's name picks the path. "x" opens the chat with extra x set to "x" and
		// writes nothing; any other value, or no such key, opens it with an empty x and marks the
		// chat as listed in both users' maps.
		il5aass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				// The row is mapped from the end, so with five entries a tap on row 0 reads index
				// 4. The outer test asks whether that user's map has a key equal to the current
				// user's name.
				if (allusers.get(allusers.size() - 1 - _position).containsKey(userPrefs.getString("name", ""))) {
					if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "")).toString().equals("x")) {
						navIntent.setClass(getApplicationContext(), Praivet0Activity.class);
						// getCurrentUser() is dereferenced directly, so a signed-in user is a
						// precondition for opening any chat from this list.
						navIntent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
						// author and name are read from the tapped entry with no containsKey
						// check, so shown entries are expected to carry both keys.
						navIntent.putExtra("seconduser", allusers.get(allusers.size() - 1 - _position).get("author").toString());
						navIntent.putExtra("name", allusers.get(allusers.size() - 1 - _position).get("name").toString());
						navIntent.putExtra("x", "x");
						startActivity(navIntent);
						// commit() stores rz synchronously. Its place relative to startActivity
						// differs between branches, but the stored value is the same in each.
						chatStatePrefs.edit().putString("rz", "1").commit();
					}
					else {
						chatStatePrefs.edit().putString("rz", "1").commit();
						navIntent.setClass(getApplicationContext(), Praivet0Activity.class);
						navIntent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
						navIntent.putExtra("seconduser", allusers.get(allusers.size() - 1 - _position).get("author").toString());
						navIntent.putExtra("name", allusers.get(allusers.size() - 1 - _position).get("name").toString());
						navIntent.putExtra("x", "");
						startActivity(navIntent);
						// Marks the chat as listed in both maps. Example: current user A taps B.
						// B's map gets key Ach = "ch" and A's map gets key Bch = "ch". A's list
						// keeps B because B's map now holds Ach containing "ch", and B's list
						// keeps A for the mirror reason.
						otherUserUpdates = new HashMap<>();
						otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "ch");
						// The child key is hadee joined with B's name. updateChildren merges only
						// the listed key and leaves B's other fields as they were.
						idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
						otherUserUpdates.clear();
						ownUpdates = new HashMap<>();
						ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
						// Same merge on the current user's own child, keyed by hadee plus the
						// stored name.
						idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
						ownUpdates.clear();
					}
				}
				else {
					// Reached when the tapped map has no key for the current user's name at all.
					// It acts like the non-"x" branch above, except that rz is written last
					// instead of first.
					navIntent.setClass(getApplicationContext(), Praivet0Activity.class);
					navIntent.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
					navIntent.putExtra("seconduser", allusers.get(allusers.size() - 1 - _position).get("author").toString());
					navIntent.putExtra("name", allusers.get(allusers.size() - 1 - _position).get("name").toString());
					navIntent.putExtra("x", "");
					startActivity(navIntent);
					otherUserUpdates = new HashMap<>();
					otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "ch");
					idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
					otherUserUpdates.clear();
					ownUpdates = new HashMap<>();
					ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
					idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
					ownUpdates.clear();
					chatStatePrefs.edit().putString("rz", "1").commit();
				}
			}
		});
		
		// A long press opens an action dialog whose title and buttons depend on two values in the
		// pressed entry. The first is the value under the current user's name, where "xx" is
		// checked first. The second is the value under the name plus "cht", checked for "chtt" and
		// then "cht". Each button except cancel writes paired values into both maps and then
		// reloads the list.
		il5aass.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _parent, View _view, final int _position, long _id) {
				diakfl = new AlertDialog.Builder(Il5aassActivity.this);
				// Same reverse mapping as the tap handler. _position is final so that the button
				// callbacks, which run later, can still use it.
				if (allusers.get(allusers.size() - 1 - _position).containsKey(userPrefs.getString("name", ""))) {
					// "xx" gets the dialog with unblock, delete and cancel. The block button below
					// writes "xx" under the blocker's name into the blocked user's map, so "xx"
					// here means the current user blocked the pressed user.
					if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "")).toString().equals("xx")) {
						// diakfl is a new builder on every long press, so no button of an earlier
						// dialog, with its earlier position, stays. Each branch sets the title,
						// message and buttons before create().
						diakfl.setTitle("الحظر");
						diakfl.setMessage("قم باختيار الاجراء المناسب");
						// Undoes a block on both sides. Each map gets the other name mapped to "o"
						// and the other name plus "frind" mapped to "fals", replacing the "x"/"xx"
						// pair and the "tru" flags that the block wrote.
						diakfl.setPositiveButton("رفع الحظر", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								ownUpdates = new HashMap<>();
								ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
								ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString(), "o");
								idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
								ownUpdates.clear();
								otherUserUpdates = new HashMap<>();
								otherUserUpdates.put(userPrefs.getString("name", "").concat("frind"), "fals");
								otherUserUpdates.put(userPrefs.getString("name", ""), "o");
								idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
								otherUserUpdates.clear();
								// Reads the whole id node once after the writes are issued and
								// rebuilds the list with the same filter that onResume uses.
								idReference.addListenerForSingleValueEvent(new ValueEventListener() {
									@Override
									public void onDataChange(DataSnapshot _dataSnapshot) {
										// Built from scratch on each load, so entries no longer in
										// the database disappear from the list.
										allusers = new ArrayList<>();
										try {
											// The anonymous subclass keeps the generic type at
											// runtime, so getValue can convert each child into a
											// HashMap<String, Object>.
											GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
											for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
												HashMap<String, Object> _map = _data.getValue(_ind);
												allusers.add(_map);
											}
										}
										catch (Exception _e) {
											_e.printStackTrace();
										}
										// Filter worked through: for the list [A, B, C], where A
										// maps the key to "ch", B lacks it and C maps it to "o",
										// listSize is 3 and lastIndex starts at 2. C is removed
										// because "o" has no "ch", B is removed for the missing
										// key, and A stays, which leaves [A]. An empty load gives
										// listSize 0 and the loop does not run.
										lastIndex = allusers.size() - 1;
										listSize = allusers.size();
										// Walking from the last index down means that each removal
										// shifts only entries the loop has already visited.
										for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
											if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
												if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
													allusers.remove((int)(lastIndex));
												}
											}
											else {
												allusers.remove((int)(lastIndex));
											}
											lastIndex = lastIndex - 1;
										}
										// The ListView draws from this new adapter. getView reads
										// rows through allusers, which at this point is the same
										// list object that the adapter holds.
										il5aass.setAdapter(new Il5aassAdapter(allusers));
										((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
									}
									// A cancelled read leaves the current list and adapter as they
									// were.
									@Override
									public void onCancelled(DatabaseError _databaseError) {
									}
								});
							}
						});
						// Delete hides the chat from the current user only. Example: A deletes B.
						// A's map gets Bch = "ch" and B's map gets Ach = "o". On reload, A's
						// filter finds "o" in B's map, which has no "ch", so B drops out of A's
						// list. B's list still finds Bch = "ch" in A's map and keeps A.
						diakfl.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
								ownUpdates = new HashMap<>();
								ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
								idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
								
								ownUpdates.clear();
								otherUserUpdates = new HashMap<>();
								// The "o" value is what removes this row from the current user's
								// list, because of the contains("ch") test in the filter.
								otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "o");
								idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
								otherUserUpdates.clear();
								// Same single reload and filter as after unblocking.
								idReference.addListenerForSingleValueEvent(new ValueEventListener() {
									@Override
									public void onDataChange(DataSnapshot _dataSnapshot) {
										allusers = new ArrayList<>();
										try {
											GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
											for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
												HashMap<String, Object> _map = _data.getValue(_ind);
												allusers.add(_map);
											}
										}
										catch (Exception _e) {
											_e.printStackTrace();
										}
										lastIndex = allusers.size() - 1;
										listSize = allusers.size();
										for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
											if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
												if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
													allusers.remove((int)(lastIndex));
												}
											}
											else {
												allusers.remove((int)(lastIndex));
											}
											lastIndex = lastIndex - 1;
										}
										il5aass.setAdapter(new Il5aassAdapter(allusers));
										((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
									}
									@Override
									public void onCancelled(DatabaseError _databaseError) {
									}
								});
							}
						});
						// Cancel has an empty handler; the dialog closes on its own after any
						// button press.
						diakfl.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						// The dialog is shown, and the long-press handler then returns without
						// waiting for a choice.
						diakfl.create().show();
					}
					else {
						// Reached when the status under the current user's name exists but is not
						// "xx". The value "chtt" under the name plus "cht" selects the dialog for
						// lifting an ignore.
						if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("cht")).toString().equals("chtt")) {
							diakfl.setTitle("التجاهل");
							diakfl.setMessage("قم باختيار الاجراء المناسب");
							// Lifts the ignore on both sides by writing "0" to the name-plus-"cht"
							// key in each map. "0" matches neither "cht" nor "chtt", so afterwards
							// neither ignore dialog is chosen and getView hides the ignore label.
							diakfl.setPositiveButton("الغاء التجاهل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									ownUpdates = new HashMap<>();
									ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("cht"), "0");
									idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
									ownUpdates.clear();
									otherUserUpdates = new HashMap<>();
									otherUserUpdates.put(userPrefs.getString("name", "").concat("cht"), "0");
									idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
									otherUserUpdates.clear();
									// Reload after lifting the ignore, with the same filter as
									// every other action.
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _dataSnapshot) {
											allusers = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													allusers.add(_map);
												}
											}
											catch (Exception _e) {
												_e.printStackTrace();
											}
											lastIndex = allusers.size() - 1;
											listSize = allusers.size();
											for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
												if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
													if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
														allusers.remove((int)(lastIndex));
													}
												}
												else {
													allusers.remove((int)(lastIndex));
												}
												lastIndex = lastIndex - 1;
											}
											il5aass.setAdapter(new Il5aassAdapter(allusers));
											((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
							// Delete writes the same pair as in the block dialog: the pressed name
							// plus "ch" = "ch" in the own map, and the own name plus "ch" = "o" in
							// the other user's map.
							diakfl.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
									ownUpdates = new HashMap<>();
									ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
									idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
									
									ownUpdates.clear();
									otherUserUpdates = new HashMap<>();
									otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "o");
									idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
									otherUserUpdates.clear();
									// Reload after the delete; the pressed row is left out once
									// the "o" is read back.
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _dataSnapshot) {
											allusers = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													allusers.add(_map);
												}
											}
											catch (Exception _e) {
												_e.printStackTrace();
											}
											lastIndex = allusers.size() - 1;
											listSize = allusers.size();
											for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
												if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
													if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
														allusers.remove((int)(lastIndex));
													}
												}
												else {
													allusers.remove((int)(lastIndex));
												}
												lastIndex = lastIndex - 1;
											}
											il5aass.setAdapter(new Il5aassAdapter(allusers));
											((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
							diakfl.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							diakfl.create().show();
						}
						else {
							// "cht" here means the pressed user ignores the current user. The
							// ignore button writes "cht" into the ignorer's own map under the
							// other user's name plus "cht", and that is the map the other user's
							// list reads.
							if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("cht")).toString().equals("cht")) {
								diakfl.setTitle("هذا الشخص يتجاهلك");
								diakfl.setMessage("قم باختيار الاجراء المناسب");
								// No button in this dialog changes the "cht" values; only the "ch"
								// pair for deleting is written.
								diakfl.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										ownUpdates = new HashMap<>();
										ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
										idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
										ownUpdates.clear();
										otherUserUpdates = new HashMap<>();
										otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "o");
										idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
										otherUserUpdates.clear();
										// Reload with the common filter after the delete.
										idReference.addListenerForSingleValueEvent(new ValueEventListener() {
											@Override
											public void onDataChange(DataSnapshot _dataSnapshot) {
												allusers = new ArrayList<>();
												try {
													GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
													for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
														HashMap<String, Object> _map = _data.getValue(_ind);
														allusers.add(_map);
													}
												}
												catch (Exception _e) {
													_e.printStackTrace();
												}
												lastIndex = allusers.size() - 1;
												listSize = allusers.size();
												for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
													if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
														if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
															allusers.remove((int)(lastIndex));
														}
													}
													else {
														allusers.remove((int)(lastIndex));
													}
													lastIndex = lastIndex - 1;
												}
												il5aass.setAdapter(new Il5aassAdapter(allusers));
												((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
											}
											@Override
											public void onCancelled(DatabaseError _databaseError) {
											}
										});
									}
								});
								diakfl.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								diakfl.create().show();
							}
							else {
								// Default dialog when neither the block case nor an ignore case
								// applies. Delete is the positive button, block the neutral one
								// and ignore the negative one.
								diakfl.setTitle("المحادثات");
								diakfl.setMessage("قم باختيار الاجراء المناسب");
								diakfl.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										ownUpdates = new HashMap<>();
										ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
										idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
										ownUpdates.clear();
										otherUserUpdates = new HashMap<>();
										otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "o");
										idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
										otherUserUpdates.clear();
										// Reload with the common filter after the delete.
										idReference.addListenerForSingleValueEvent(new ValueEventListener() {
											@Override
											public void onDataChange(DataSnapshot _dataSnapshot) {
												allusers = new ArrayList<>();
												try {
													GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
													for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
														HashMap<String, Object> _map = _data.getValue(_ind);
														allusers.add(_map);
													}
												}
												catch (Exception _e) {
													_e.printStackTrace();
												}
												lastIndex = allusers.size() - 1;
												listSize = allusers.size();
												for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
													if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
														if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
															allusers.remove((int)(lastIndex));
														}
													}
													else {
														allusers.remove((int)(lastIndex));
													}
													lastIndex = lastIndex - 1;
												}
												il5aass.setAdapter(new Il5aassAdapter(allusers));
												((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
											}
											@Override
											public void onCancelled(DatabaseError _databaseError) {
											}
										});
									}
								});
								// Block writes asymmetric values. Example: A blocks B. A's map
								// gets Bfrind = "tru" and B = "x", and B's map gets Afrind = "tru"
								// and A = "xx". A's list then reads "xx" for B and offers the
								// unblock dialog. B's list reads "x" for A, so a tap there opens
								// the chat with extra x = "x" and writes no "ch" values.
								diakfl.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										ownUpdates = new HashMap<>();
										ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
										ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString(), "x");
										idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
										ownUpdates.clear();
										otherUserUpdates = new HashMap<>();
										otherUserUpdates.put(userPrefs.getString("name", "").concat("frind"), "tru");
										otherUserUpdates.put(userPrefs.getString("name", ""), "xx");
										idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
										otherUserUpdates.clear();
										// Reload after the block. The row stays, because the block
										// does not touch the "ch" keys.
										idReference.addListenerForSingleValueEvent(new ValueEventListener() {
											@Override
											public void onDataChange(DataSnapshot _dataSnapshot) {
												allusers = new ArrayList<>();
												try {
													GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
													for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
														HashMap<String, Object> _map = _data.getValue(_ind);
														allusers.add(_map);
													}
												}
												catch (Exception _e) {
													_e.printStackTrace();
												}
												lastIndex = allusers.size() - 1;
												listSize = allusers.size();
												for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
													if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
														if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
															allusers.remove((int)(lastIndex));
														}
													}
													else {
														allusers.remove((int)(lastIndex));
													}
													lastIndex = lastIndex - 1;
												}
												il5aass.setAdapter(new Il5aassAdapter(allusers));
												((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
											}
											@Override
											public void onCancelled(DatabaseError _databaseError) {
											}
										});
									}
								});
								// Ignore writes "cht" under the pressed name plus "cht" in the own
								// map, and "chtt" under the own name plus "cht" in the other
								// user's map. A's list then reads "chtt" in B's map, meaning A is
								// ignoring B. B's list reads "cht" in A's map, meaning B is being
								// ignored.
								diakfl.setNegativeButton("تجاهل", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										ownUpdates = new HashMap<>();
										ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("cht"), "cht");
										idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
										ownUpdates.clear();
										otherUserUpdates = new HashMap<>();
										otherUserUpdates.put(userPrefs.getString("name", "").concat("cht"), "chtt");
										idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
										otherUserUpdates.clear();
										// Reload after the ignore; the ignore values do not affect
										// the filter, so the row stays.
										idReference.addListenerForSingleValueEvent(new ValueEventListener() {
											@Override
											public void onDataChange(DataSnapshot _dataSnapshot) {
												allusers = new ArrayList<>();
												try {
													GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
													for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
														HashMap<String, Object> _map = _data.getValue(_ind);
														allusers.add(_map);
													}
												}
												catch (Exception _e) {
													_e.printStackTrace();
												}
												lastIndex = allusers.size() - 1;
												listSize = allusers.size();
												for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
													if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
														if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
															allusers.remove((int)(lastIndex));
														}
													}
													else {
														allusers.remove((int)(lastIndex));
													}
													lastIndex = lastIndex - 1;
												}
												il5aass.setAdapter(new Il5aassAdapter(allusers));
												((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
											}
											@Override
											public void onCancelled(DatabaseError _databaseError) {
											}
										});
									}
								});
								diakfl.create().show();
							}
						}
					}
				}
				else {
					// Reached when the pressed map has no key for the current user's name, so the
					// block dialog cannot apply. The same ignore-lifting, ignored-by and default
					// dialogs follow, in the same order.
					if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("cht")).toString().equals("chtt")) {
						diakfl.setTitle("التجاهل");
						diakfl.setMessage("قم باختيار الاجراء المناسب");
						// Same two-sided "0" write as the ignore-lifting button in the status
						// branch.
						diakfl.setPositiveButton("الغاء التجاهل", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								ownUpdates = new HashMap<>();
								ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("cht"), "0");
								idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
								ownUpdates.clear();
								otherUserUpdates = new HashMap<>();
								otherUserUpdates.put(userPrefs.getString("name", "").concat("cht"), "0");
								idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
								otherUserUpdates.clear();
								// Reload with the common filter.
								idReference.addListenerForSingleValueEvent(new ValueEventListener() {
									@Override
									public void onDataChange(DataSnapshot _dataSnapshot) {
										allusers = new ArrayList<>();
										try {
											GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
											for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
												HashMap<String, Object> _map = _data.getValue(_ind);
												allusers.add(_map);
											}
										}
										catch (Exception _e) {
											_e.printStackTrace();
										}
										lastIndex = allusers.size() - 1;
										listSize = allusers.size();
										for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
											if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
												if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
													allusers.remove((int)(lastIndex));
												}
											}
											else {
												allusers.remove((int)(lastIndex));
											}
											lastIndex = lastIndex - 1;
										}
										il5aass.setAdapter(new Il5aassAdapter(allusers));
										((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
									}
									@Override
									public void onCancelled(DatabaseError _databaseError) {
									}
								});
							}
						});
						// Same delete pair: "ch" in the own map, "o" in the pressed user's map.
						diakfl.setNeutralButton("حزف المحادثة", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
								ownUpdates = new HashMap<>();
								ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
								idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
								ownUpdates.clear();
								otherUserUpdates = new HashMap<>();
								otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "o");
								idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
								otherUserUpdates.clear();
								// Reload; the "o" just written is what drops the row.
								idReference.addListenerForSingleValueEvent(new ValueEventListener() {
									@Override
									public void onDataChange(DataSnapshot _dataSnapshot) {
										allusers = new ArrayList<>();
										try {
											GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
											for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
												HashMap<String, Object> _map = _data.getValue(_ind);
												allusers.add(_map);
											}
										}
										catch (Exception _e) {
											_e.printStackTrace();
										}
										lastIndex = allusers.size() - 1;
										listSize = allusers.size();
										for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
											if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
												if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
													allusers.remove((int)(lastIndex));
												}
											}
											else {
												allusers.remove((int)(lastIndex));
											}
											lastIndex = lastIndex - 1;
										}
										il5aass.setAdapter(new Il5aassAdapter(allusers));
										((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
									}
									@Override
									public void onCancelled(DatabaseError _databaseError) {
									}
								});
							}
						});
						diakfl.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						diakfl.create().show();
					}
					else {
						// The pressed user ignores the current user; only delete and cancel are
						// offered.
						if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("cht")).toString().equals("cht")) {
							diakfl.setTitle("هذا الشخص يتجاهلك");
							diakfl.setMessage("قم باختيار الاجراء المناسب");
							diakfl.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									ownUpdates = new HashMap<>();
									ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
									idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
									ownUpdates.clear();
									otherUserUpdates = new HashMap<>();
									otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "o");
									idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
									otherUserUpdates.clear();
									// Reload with the common filter after the delete.
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _dataSnapshot) {
											allusers = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													allusers.add(_map);
												}
											}
											catch (Exception _e) {
												_e.printStackTrace();
											}
											lastIndex = allusers.size() - 1;
											listSize = allusers.size();
											for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
												if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
													if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
														allusers.remove((int)(lastIndex));
													}
												}
												else {
													allusers.remove((int)(lastIndex));
												}
												lastIndex = lastIndex - 1;
											}
											il5aass.setAdapter(new Il5aassAdapter(allusers));
											((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
							diakfl.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							diakfl.create().show();
						}
						else {
							// Default dialog for entries without a status key, with delete, block
							// and ignore buttons.
							diakfl.setTitle("المحادثات");
							diakfl.setMessage("قم باختيار الاجراء المناسب");
							diakfl.setPositiveButton("حزف المحادثة", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									ownUpdates = new HashMap<>();
									ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("ch"), "ch");
									idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
									ownUpdates.clear();
									otherUserUpdates = new HashMap<>();
									otherUserUpdates.put(userPrefs.getString("name", "").concat("ch"), "o");
									idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
									otherUserUpdates.clear();
									// Reload with the common filter after the delete.
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _dataSnapshot) {
											allusers = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													allusers.add(_map);
												}
											}
											catch (Exception _e) {
												_e.printStackTrace();
											}
											lastIndex = allusers.size() - 1;
											listSize = allusers.size();
											for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
												if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
													if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
														allusers.remove((int)(lastIndex));
													}
												}
												else {
													allusers.remove((int)(lastIndex));
												}
												lastIndex = lastIndex - 1;
											}
											il5aass.setAdapter(new Il5aassAdapter(allusers));
											((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
							// Same block pair as in the status branch: "x" and "tru" in the own
							// map, "xx" and "tru" in the pressed user's map. After this, the
							// pressed entry gains a status key, so later long presses take the
							// status branch.
							diakfl.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
									ownUpdates = new HashMap<>();
									ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
									ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString(), "x");
									idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
									ownUpdates.clear();
									otherUserUpdates = new HashMap<>();
									otherUserUpdates.put(userPrefs.getString("name", "").concat("frind"), "tru");
									otherUserUpdates.put(userPrefs.getString("name", ""), "xx");
									idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
									otherUserUpdates.clear();
									// Reload after the block; the row stays because the "ch" keys
									// are unchanged.
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _dataSnapshot) {
											allusers = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													allusers.add(_map);
												}
											}
											catch (Exception _e) {
												_e.printStackTrace();
											}
											lastIndex = allusers.size() - 1;
											listSize = allusers.size();
											for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
												if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
													if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
														allusers.remove((int)(lastIndex));
													}
												}
												else {
													allusers.remove((int)(lastIndex));
												}
												lastIndex = lastIndex - 1;
											}
											il5aass.setAdapter(new Il5aassAdapter(allusers));
											((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
							// Same ignore pair: "cht" in the own map, "chtt" in the pressed user's
							// map.
							diakfl.setNegativeButton("تجاهل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
									ownUpdates = new HashMap<>();
									ownUpdates.put(allusers.get(allusers.size() - 1 - _position).get("name").toString().concat("cht"), "cht");
									idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
									ownUpdates.clear();
									otherUserUpdates = new HashMap<>();
									otherUserUpdates.put(userPrefs.getString("name", "").concat("cht"), "chtt");
									idReference.child(hadee.concat(allusers.get(allusers.size() - 1 - _position).get("name").toString())).updateChildren(otherUserUpdates);
									otherUserUpdates.clear();
									// Reload after the ignore with the common filter.
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _dataSnapshot) {
											allusers = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													allusers.add(_map);
												}
											}
											catch (Exception _e) {
												_e.printStackTrace();
											}
											lastIndex = allusers.size() - 1;
											listSize = allusers.size();
											for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
												if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
													if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
														allusers.remove((int)(lastIndex));
													}
												}
												else {
													allusers.remove((int)(lastIndex));
												}
												lastIndex = lastIndex - 1;
											}
											il5aass.setAdapter(new Il5aassAdapter(allusers));
											((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
							diakfl.create().show();
						}
					}
				}
				// Returning true consumes the long press, so the tap listener does not also open
				// the chat.
				return true;
			}
		});
		
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _snapshot, String _previousChildName) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _snapshot) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _snapshot.getKey();
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _error) {
				final int _errorCode = _error.getCode();
				final String _errorMessage = _error.getMessage();
			}
		};
		// Added once per activity instance and removed in onDestroy through the same field.
		idReference.addChildEventListener(_id_child_listener);
		
		_firebaseAuth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
				
			}
		};
		
		_firebaseAuth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				final boolean _success = _task.isSuccessful();
				final String _errorMessage = _task.getException() != null ? _task.getException().getMessage() : "";
				
			}
		};
		
		_firebaseAuth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				final boolean _success = _task.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ownUpdates = new HashMap<>();
		calendar = Calendar.getInstance();
		// The pattern gives a two-digit day, month and year, two spaces, then the 12-hour hour and
		// minutes with an AM/PM marker. The marker text follows the device's default locale.
		ownUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		if (onlaine.getString("onlaine", "").equals("on")) {
			ownUpdates.put("on", "on");
		}
		else {
			ownUpdates.put("on", "m");
		}
		// Merged into the own child only, so other fields such as name, prof and the per-user
		// flags stay as they were.
		idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
		ownUpdates.clear();
	}
	@Override
	public void onStop() {
		// On leaving the screen, presence becomes "p" with a new date, whatever onlaine holds. In
		// getView, "p" selects the p view only where the viewer's status contains "t"; other rows
		// show aaa333 for it.
		super.onStop();
		ownUpdates = new HashMap<>();
		calendar = Calendar.getInstance();
		ownUpdates.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		ownUpdates.put("on", "p");
		idReference.child(hadee.concat(userPrefs.getString("name", ""))).updateChildren(ownUpdates);
		ownUpdates.clear();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the child listener registered in initialize, so it stops receiving callbacks
		// once the activity is gone.
		idReference.removeEventListener(_id_child_listener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loads the list each time the activity returns to the foreground, which also makes this
		// the first load after onCreate. The read is single-shot, so changes made elsewhere appear
		// only on the next resume or dialog action.
		idReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				allusers = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (final DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						allusers.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				// Same backward filter as after each dialog action. An entry survives only if its
				// map holds the current name plus "ch" with a value containing "ch".
				lastIndex = allusers.size() - 1;
				listSize = allusers.size();
				for(int _repeatIndex = 0; _repeatIndex < (int)(listSize); _repeatIndex++) {
					if (allusers.get((int)(lastIndex)).containsKey(userPrefs.getString("name", "").concat("ch"))) {
						if (!allusers.get((int)(lastIndex)).get(userPrefs.getString("name", "").concat("ch")).toString().contains("ch")) {
							allusers.remove((int)(lastIndex));
						}
					}
					else {
						allusers.remove((int)(lastIndex));
					}
					lastIndex = lastIndex - 1;
				}
				// A new adapter is set on every resume, so the scroll position returns to the top.
				il5aass.setAdapter(new Il5aassAdapter(allusers));
				((BaseAdapter)il5aass.getAdapter()).notifyDataSetChanged();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not depend on this activity staying
		// alive.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Adapter over the filtered list. getCount uses the list it was given, while getView reads
	 * each row from the activity's allusers field with the reversed index. The two must therefore
	 * be the same list, and each refresh sets them up that way.
	 */
	public class Il5aassAdapter extends BaseAdapter {
		
		/**
		 * The list handed over at construction; only getCount and getItem read it.
		 */
		ArrayList<HashMap<String, Object>> _data;
		
		public Il5aassAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			// Uses the forward index, unlike getView's reversed lookup, so getItem(0) is the entry
			// drawn in the last row.
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The row position serves as the id, so ids are not stable across reloads.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			View _view = _v;
			// A recycled row keeps the visibility and text set for the entry it showed before. For
			// that reason, each branch below that changes presence views sets all seven of them
			// together.
			if (_view == null) {
				// Inflated with a null parent, so layout parameters on the root of praivet are not
				// resolved against the list.
				_view = _inflater.inflate(R.layout.praivet, null);
			}
			
			final LinearLayout qoz = _view.findViewById(R.id.qoz);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final LinearLayout il5as = _view.findViewById(R.id.il5as);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final ImageView prof = _view.findViewById(R.id.prof);
			final TextView name = _view.findViewById(R.id.name);
			final TextView w2 = _view.findViewById(R.id.w2);
			final ImageView on = _view.findViewById(R.id.on);
			final ImageView off = _view.findViewById(R.id.off);
			final ImageView a5 = _view.findViewById(R.id.a5);
			final ImageView p = _view.findViewById(R.id.p);
			final ImageView aaa333 = _view.findViewById(R.id.aaa333);
			final ImageView m = _view.findViewById(R.id.m);
			final ImageView r = _view.findViewById(R.id.r);
			final TextView pro = _view.findViewById(R.id.pro);
			final TextView tgahl = _view.findViewById(R.id.tgahl);
			
			// A new white background with 45-pixel rounded corners is built for every bound row;
			// setCornerRadius takes pixels, not dp.
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			
			GG.setColor(Color.parseColor("#ffffff"));
			GG.setCornerRadius(45);
			qoz.setBackground(GG);
			
			// Name, date and picture are each set only when their key is present in the entry.
			if (allusers.get(allusers.size() - 1 - _position).containsKey("name")) {
				name.setText(allusers.get(allusers.size() - 1 - _position).get("name").toString());
			}
			if (allusers.get(allusers.size() - 1 - _position).containsKey("date")) {
				w2.setText(allusers.get(allusers.size() - 1 - _position).get("date").toString());
			}
			if (allusers.get(allusers.size() - 1 - _position).containsKey("prof")) {
				// The prof value is parsed as a URI and loaded by Glide into the prof view. The
				// application context ties the request to the app rather than to this activity.
				Glide.with(getApplicationContext()).load(Uri.parse(allusers.get(allusers.size() - 1 - _position).get("prof").toString())).into(prof);
			}
			
			
			// Presence indicator. When the entry maps the current user's name to a value
			// containing "t", the on value can select one of six views (of, on, m, p, 5, r).
			// Otherwise only of and on get their own view, and any other on value shows aaa333.
			if (allusers.get(allusers.size() - 1 - _position).containsKey(userPrefs.getString("name", ""))) {
				// contains("t") is true for "t" and for any longer value with that letter; "x",
				// "xx", "o" and "f" fail it.
				if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "")).toString().contains("t")) {
					if (allusers.get(allusers.size() - 1 - _position).containsKey("on")) {
						// The six tests are separate ifs on the same string. At most one matches,
						// because the compared values all differ.
						if ("of".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("on".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("m".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("p".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("5".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
						}
						if ("r".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.VISIBLE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
					}
				}
				else {
					// Status present but without "t": three-way choice between off, on and aaa333.
					if (allusers.get(allusers.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							if ("on".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
								on.setVisibility(View.VISIBLE);
								off.setVisibility(View.GONE);
								aaa333.setVisibility(View.GONE);
								p.setVisibility(View.GONE);
								m.setVisibility(View.GONE);
								r.setVisibility(View.GONE);
								a5.setVisibility(View.GONE);
							}
							else {
								// Any on value other than of and on, including the "m" and "p"
								// written in onStart and onStop, lands here.
								on.setVisibility(View.GONE);
								off.setVisibility(View.GONE);
								aaa333.setVisibility(View.VISIBLE);
								p.setVisibility(View.GONE);
								m.setVisibility(View.GONE);
								r.setVisibility(View.GONE);
								a5.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			else {
				// No status key for the current user: the same three-way choice as the previous
				// branch.
				if (allusers.get(allusers.size() - 1 - _position).containsKey("on")) {
					if ("of".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
						on.setVisibility(View.GONE);
						off.setVisibility(View.VISIBLE);
						aaa333.setVisibility(View.GONE);
						p.setVisibility(View.GONE);
						m.setVisibility(View.GONE);
						r.setVisibility(View.GONE);
						a5.setVisibility(View.GONE);
					}
					else {
						if ("on".equals(allusers.get(allusers.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							a5.setVisibility(View.GONE);
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							aaa333.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
						}
					}
				}
			}
			// Status line. "f", "xx" and "x" each show a fixed text. Any other status, or a
			// missing status key, shows the value under the current user's name plus "send" when
			// that key exists.
			if (allusers.get(allusers.size() - 1 - _position).containsKey(userPrefs.getString("name", ""))) {
				if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "")).toString().equals("f")) {
					pro.setText("بأنتظار الموافقة على طلب الصداقة");
				}
				else {
					// The block action writes "xx" into the blocked user's map under the blocker's
					// name, so this row is a user the current user blocked.
					if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "")).toString().equals("xx")) {
						pro.setText("قمت بحظر هذا الشخص ضغطة مطولة لخيارات الحظر");
					}
					else {
						// The blocker's own map holds "x" for the blocked name, so this row is a
						// user who blocked the current user.
						if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "")).toString().equals("x")) {
							pro.setText("لقد تم حظرك عذرا 😢😔🌷🌹🌺");
						}
						else {
							// The "t" case and the fallthrough below set the same "send" text.
							if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "")).toString().equals("t")) {
								if (allusers.get(allusers.size() - 1 - _position).containsKey(userPrefs.getString("name", "").concat("send"))) {
									pro.setText(allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("send")).toString());
								}
							}
							else {
								if (allusers.get(allusers.size() - 1 - _position).containsKey(userPrefs.getString("name", "").concat("send"))) {
									pro.setText(allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("send")).toString());
								}
							}
						}
					}
				}
			}
			else {
				if (allusers.get(allusers.size() - 1 - _position).containsKey(userPrefs.getString("name", "").concat("send"))) {
					pro.setText(allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("send")).toString());
				}
			}
			// Ignore label. "cht" marks a user who ignores the current user, and "chtt" a user the
			// current user ignores. Any other value, such as the "0" written when an ignore is
			// lifted, hides the label.
			if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("cht")).toString().equals("cht")) {
				tgahl.setText("((هذا الشخص قام بتجاهل محادثتك👎))");
				tgahl.setVisibility(View.VISIBLE);
			}
			else {
				if (allusers.get(allusers.size() - 1 - _position).get(userPrefs.getString("name", "").concat("cht")).toString().equals("chtt")) {
					tgahl.setText("((انت تتجاهل هذه المحادثة👍))");
					tgahl.setVisibility(View.VISIBLE);
				}
				else {
					tgahl.setVisibility(View.GONE);
				}
			}
			
			// The same view object is returned whether it was inflated here or recycled, so the
			// ListView can reuse it again.
			return _view;
		}
	}
}
