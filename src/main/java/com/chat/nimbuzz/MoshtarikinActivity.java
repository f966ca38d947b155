/*
 * Lets the user search the user records stored under the database node "id" by name, and send or
 * cancel friend requests from the results. Each change in the search field reads the whole node
 * once, keeps the records whose "name" contains the typed text (ignoring case), and gives the
 * shared list iid to Listview1Adapter. The adapter shows that list in reverse and draws a presence
 * icon and a friend toggle for each row. A row click opens ShwoActivity with the record's fields
 * as extras. onStart and onStop write a timestamp and a presence code into the current user's own
 * record, found by hadee followed by the name stored in the "n" preferences.
 */
package com.chat.nimbuzz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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

public class MoshtarikinActivity extends AppCompatActivity {

	
	private LinearLayout linear1;
	private LinearLayout zk_baza_zk;
	private ListView listview1;
	private LinearLayout linear2;
	private LinearLayout linear6;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview1;
	private ImageView imageview86;
	private EditText edittext3;
	
	private FirebaseAuth firebaseAuth;
	private OnCompleteListener<AuthResult> _firebaseAuth_create_user_listener;
	private OnCompleteListener<AuthResult> _firebaseAuth_sign_in_listener;
	private OnCompleteListener<Void> _firebaseAuth_reset_password_listener;
	
	/**
	 * Holds the current user's name under key "name". It is used both as the user's own child key
	 * and as the prefix of the friend-state keys written into other users' records.
	 */
	private SharedPreferences n;
	/**
	 * Its "language" value "e" switches the screen texts to English in initializeLogic.
	 */
	private SharedPreferences language;
	/**
	 * Its "onlaine" value decides which presence code onStart writes.
	 */
	private SharedPreferences onlaine;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	
	private HashMap<String, Object> msg = new HashMap<>();
	/**
	 * Points at the map of the row being bound in getView, not at a copy, so it is the same object
	 * held in iid.
	 */
	private HashMap<String, Object> postlike = new HashMap<>();
	/**
	 * Loop index and counter shared by the search filter and getView. Both run on the main thread,
	 * and each resets them before its loop.
	 */
	private double n_ = 0;
	private double f_ = 0;
	/**
	 * Prefix placed in front of a user name to form that user's child key under "id". Every read
	 * and write of a user record builds its key this way.
	 */
	private String hadee = "";
	/**
	 * Fields written into the current user's own record, by onStart, by onStop and by the friend
	 * toggle.
	 */
	private HashMap<String, Object> id5 = new HashMap<>();
	/**
	 * Fields written into the other user's record when the friend toggle is pressed.
	 */
	private HashMap<String, Object> mssssg = new HashMap<>();
	/**
	 * Records from the latest search. The adapter and the row click both read this field directly
	 * and index it from the end, so row 0 is the last element.
	 */
	private ArrayList<HashMap<String, Object>> iid = new ArrayList<>();
	private ArrayList<String> str = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> lmap = new ArrayList<>();
	/**
	 * Keys of the row map being bound, filled by SketchwareUtil.getAllKeysFromMap and walked by
	 * the counting loop in getView.
	 */
	private ArrayList<String> postks = new ArrayList<>();
	
	/**
	 * Parent node with one child per user; the search, the presence writes and the friend writes
	 * all go through it.
	 */
	private DatabaseReference idReference = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	/**
	 * One Intent reused for every row click. Each click sets the same four extras again before
	 * starting the activity.
	 */
	private Intent i = new Intent();
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because findViewById returns views only from
		// the current content view. initializeLogic then depends on the views and preferences that
		// initialize fills.
		setContentView(R.layout.moshtarikin);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		zk_baza_zk = findViewById(R.id.zk_baza_zk);
		listview1 = findViewById(R.id.listview1);
		linear2 = findViewById(R.id.linear2);
		linear6 = findViewById(R.id.linear6);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		imageview86 = findViewById(R.id.imageview86);
		edittext3 = findViewById(R.id.edittext3);
		firebaseAuth = FirebaseAuth.getInstance();
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		onlaine = getSharedPreferences("onlaine", Activity.MODE_PRIVATE);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				
				// Maps the list position to the reversed index. With 3 records, position 0 reads
				// iid[2]. "author" and "name" must be present because toString is called on them,
				// while "prof" and "pro" go through String.valueOf, so a missing one becomes the
				// text "null".
				i.putExtra("uid", iid.get(iid.size() - 1 - _position).get("author").toString());
				i.putExtra("prof", String.valueOf(iid.get(iid.size() - 1 - _position).get("prof")));
				i.putExtra("name", iid.get(iid.size() - 1 - _position).get("name").toString());
				i.putExtra("pro", String.valueOf(iid.get(iid.size() - 1 - _position).get("pro")));
				i.setClass(getApplicationContext(), ShwoActivity.class);
				startActivity(i);
			}
		});
		
		edittext3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// The text is captured before the asynchronous read, so each callback filters with
				// the text that triggered it, even if the user keeps typing.
				final String _charSeq = _param1.toString();
				// Every keystroke starts a fresh one-time read of the whole "id" node; no result
				// is cached between keystrokes.
				idReference.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// A new list replaces the previous results, so records from an earlier
						// query don't carry over.
						iid = new ArrayList<>();
						// If a child can't be read as a map, the exception stops the loop, and the
						// records read up to then stay in the list.
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								iid.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// Walks from the last index down to 0 so that removing an element never
						// shifts the ones not yet visited. The pass count f_ is fixed at the
						// starting size. Example: names Ali, Sara, Bob with text "a": Bob (index
						// 2) is removed, Sara and Ali are kept, giving [Ali, Sara]. Records
						// without a "name" key are always removed.
						if (_charSeq.length() > 0) {
							n_ = iid.size() - 1;
							f_ = iid.size();
							for(int _repeat16 = 0; _repeat16 < (int)(f_); _repeat16++) {
								if (iid.get((int)n_).containsKey("name")) {
									if (!iid.get((int)n_).get("name").toString().toLowerCase().contains(_charSeq.toLowerCase())) {
										iid.remove((int)(n_));
									}
								}
								else {
									iid.remove((int)(n_));
								}
								n_--;
							}
							// The list is shown only while text is present. Clearing the field
							// hides it, yet it still receives an adapter holding every record.
							listview1.setVisibility(View.VISIBLE);
						}
						else {
							if (_charSeq.length() == 0) {
								listview1.setVisibility(View.GONE);
							}
						}
						// A new adapter is built on every result, so the list always reflects the
						// latest read.
						listview1.setAdapter(new Listview1Adapter(iid));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
			}
		});
		
		// Registered on "id" below and removed in onDestroy, so it lives exactly as long as the
		// activity. Its callbacks read each snapshot's key and value.
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		idReference.addChildEventListener(_id_child_listener);
		
		_firebaseAuth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_firebaseAuth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_firebaseAuth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				
			}
		};
	}
	
	private void initializeLogic() {
		// Gives the search field a rounded background with a 1-pixel border, radius 35 and no
		// elevation. The values are passed as raw pixels.
		_Stroke_color("#e0e0e0", "#616161", edittext3, 35, 1, 0);
		// Only the exact value "e" switches the texts; any other value, or a missing one, keeps
		// the texts from the layout.
		if (language.getString("language", "").equals("e")) {
			textview1.setText("Add a friend");
			edittext3.setHint("looking for friends");
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		id5 = new HashMap<>();
		calendar = Calendar.getInstance();
		id5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		if (onlaine.getString("onlaine", "").equals("on")) {
			id5.put("on", "on");
		}
		else {
			id5.put("on", "m");
		}
		// updateChildren merges only "date" and "on", so the other fields of the user's record are
		// left intact.
		idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
		id5.clear();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		idReference.removeEventListener(_id_child_listener);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		id5 = new HashMap<>();
		calendar = Calendar.getInstance();
		id5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		id5.put("on", "p");
		idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
		id5.clear();
	}
	/**
	 * The row count comes from _data, but getView and its click handler read the outer iid field
	 * in reverse, so both must refer to the same list.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A recycled row view is reused when one is given; users_id is inflated only for the
			// first rows.
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.users_id, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final LinearLayout linear14 = _view.findViewById(R.id.linear14);
			final TextView profaill = _view.findViewById(R.id.profail);
			final LinearLayout linear13 = _view.findViewById(R.id.linear13);
			final LinearLayout linear12 = _view.findViewById(R.id.linear12);
			final ImageView ading = _view.findViewById(R.id.ading);
			final LinearLayout linear9 = _view.findViewById(R.id.linear9);
			final ImageView on = _view.findViewById(R.id.on);
			final ImageView off = _view.findViewById(R.id.off);
			final ImageView m = _view.findViewById(R.id.m);
			final ImageView p = _view.findViewById(R.id.p);
			final ImageView a5 = _view.findViewById(R.id.a5);
			final ImageView aaa333 = _view.findViewById(R.id.aaa333);
			final TextView textmotaselll = _view.findViewById(R.id.textmotaselll);
			final ImageView r = _view.findViewById(R.id.r);
			final TextView name = _view.findViewById(R.id.name);
			
			// Name, status text and picture are filled only when their keys exist. The picture URL
			// is loaded through Glide.
			if (iid.get(iid.size() - 1 - _position).containsKey("name")) {
				name.setText(iid.get(iid.size() - 1 - _position).get("name").toString());
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("pro")) {
				profaill.setText(iid.get(iid.size() - 1 - _position).get("pro").toString());
			}
			if (iid.get(iid.size() - 1 - _position).containsKey("prof")) {
				Glide.with(getApplicationContext()).load(Uri.parse(iid.get(iid.size() - 1 - _position).get("prof").toString())).into(imageview1);
			}
			// Chooses the presence icon from the row's "on" code. If the record holds a value
			// under the current user's name and that value contains "t", each of "of", "on", "m",
			// "p", "5" and "r" shows its own icon. Otherwise only "of" and "on" have their own
			// icon, and any other code shows aaa333.
			if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", ""))) {
				if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "")).toString().contains("t")) {
					if (iid.get(iid.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("on".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("m".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("p".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("5".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
						}
						if ("r".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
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
					// This branch compares with toString, so the record must contain "on" for any
					// icon to be changed.
					if (iid.get(iid.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							if ("on".equals(iid.get(iid.size() - 1 - _position).get("on").toString())) {
								on.setVisibility(View.VISIBLE);
								off.setVisibility(View.GONE);
								aaa333.setVisibility(View.GONE);
								p.setVisibility(View.GONE);
								m.setVisibility(View.GONE);
								r.setVisibility(View.GONE);
								a5.setVisibility(View.GONE);
							}
							else {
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
				// Compares the raw value rather than its text, so a record with no "on" key falls
				// through to the aaa333 icon.
				if ("of".equals(iid.get(iid.size() - 1 - _position).get("on"))) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.VISIBLE);
					aaa333.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
				}
				else {
					if ("on".equals(iid.get(iid.size() - 1 - _position).get("on"))) {
						on.setVisibility(View.VISIBLE);
						off.setVisibility(View.GONE);
						aaa333.setVisibility(View.GONE);
						p.setVisibility(View.GONE);
						m.setVisibility(View.GONE);
						r.setVisibility(View.GONE);
						a5.setVisibility(View.GONE);
					}
					else {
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
			// Counts how many values in the row's map equal "tru", stepping n_ through the key
			// list. Example: {xfrind: "tru", yfrind: "fals", name: "Ali"} leaves f_ at 1. Every
			// value must be non-null, since toString is called on each one.
			postlike = iid.get(iid.size() - 1 - _position);
			SketchwareUtil.getAllKeysFromMap(postlike, postks);
			n_ = 0;
			f_ = 0;
			for(int _repeat15 = 0; _repeat15 < postks.size(); _repeat15++) {
				if (postlike.get(postks.get((int)(n_))).toString().equals("tru")) {
					f_ = f_ + 1;
				}
				n_++;
			}
			// The friend state lives in the row's record under the current user's name plus
			// "frind". "tru" shows the people icon. "fals" or a missing key shows the add icon.
			// Any other value leaves the icon as it is.
			if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", "").concat("frind"))) {
				if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
					ading.setImageResource(R.drawable.ic_people_black);
				}
				else {
					if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("fals")) {
						ading.setImageResource(R.drawable.ic_group_add_black);
					}
				}
			}
			else {
				ading.setImageResource(R.drawable.ic_group_add_black);
			}
			// Toggles the friendship on both sides. In the other user's record it writes the
			// current user's name plus "frind" and the bare name. In the current user's record it
			// writes the other user's name plus "frind" and that bare name. The _position captured
			// at bind time is used to look up iid when the click happens.
			ading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (iid.get(iid.size() - 1 - _position).containsKey(n.getString("name", "").concat("frind"))) {
						// Currently "tru": the friendship is cancelled. Both "frind" keys become
						// "fals" and both bare-name keys become "o".
						if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
							mssssg = new HashMap<>();
							mssssg.put(n.getString("name", "").concat("frind"), "fals");
							mssssg.put(n.getString("name", ""), "o");
							// The other user's record is keyed by hadee followed by that user's
							// "name" value.
							idReference.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
							// Merging the written values into the local map lets the icon below
							// and later clicks see the new state without reading the database
							// again.
							iid.get(iid.size() - 1 - _position).putAll(mssssg);
							mssssg.clear();
							id5 = new HashMap<>();
							id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "fals");
							id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "o");
							idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
							id5.clear();
							SketchwareUtil.showMessage(getApplicationContext(), "تم الغاء الصداقة");
						}
						else {
							// Currently "fals": a request is sent. The other record gets "tru" and
							// "f", and the current user's record gets "tru" and "ff". A value that
							// is neither "tru" nor "fals" causes no write.
							if (iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("fals")) {
								mssssg = new HashMap<>();
								mssssg.put(n.getString("name", "").concat("frind"), "tru");
								mssssg.put(n.getString("name", ""), "f");
								idReference.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
								iid.get(iid.size() - 1 - _position).putAll(mssssg);
								mssssg.clear();
								id5 = new HashMap<>();
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
								id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "ff");
								idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
								id5.clear();
								SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
							}
						}
					}
					else {
						// No friend key yet: handled like the "fals" case, writing the same four
						// values.
						mssssg = new HashMap<>();
						mssssg.put(n.getString("name", ""), "f");
						mssssg.put(n.getString("name", "").concat("frind"), "tru");
						idReference.child(hadee.concat(iid.get(iid.size() - 1 - _position).get("name").toString())).updateChildren(mssssg);
						iid.get(iid.size() - 1 - _position).putAll(mssssg);
						mssssg.clear();
						id5 = new HashMap<>();
						id5.put(iid.get(iid.size() - 1 - _position).get("name").toString().concat("frind"), "tru");
						id5.put(iid.get(iid.size() - 1 - _position).get("name").toString(), "ff");
						idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
						id5.clear();
						SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
					}
					// Redraws the icon from the local map just updated. "tru" gives the people
					// icon; any other value gives the add icon.
					ading.setImageResource(iid.get(iid.size() - 1 - _position).get(n.getString("name", "").concat("frind")).toString().equals("tru") ? R.drawable.ic_people_black : R.drawable.ic_group_add_black);
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * Builds a GradientDrawable with the given fill, corner radius and border, then sets it as the
	 * view's background. Radius, stroke and elevation are cast to int and used as pixels.
	 * Color.parseColor throws IllegalArgumentException for a string it can't parse.
	 */
	private void _Stroke_color(final String _color_back, final String _color_stroke, final View _view, final double _radius, final double _stroke, final double _elevation) {
		android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable(); 
		SketchUi.setColor(Color.parseColor(_color_back));
		SketchUi.setCornerRadius((int)_radius);
		SketchUi.setStroke((int) _stroke,Color.parseColor(_color_stroke));
		_view.setBackground(SketchUi);
		_view.setElevation((int)_elevation);
	}
	
	@Deprecated
	public void showMessage(String _s) {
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
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
