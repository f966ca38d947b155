/*
 * Shows another user's profile screen backed by Firebase: the quote posts stored under that user's
 * follow node, plus the entries of the "id" node whose name matches the "name" extra, with
 * friendship, block, chat, like and presence controls. onCreate binds views and creates every
 * listener, then, once storage permission is settled, initializeLogic moves the follow listener to
 * follow/<viewed uid> and the sfolo_ listener to follow/<current uid>. Each child added under the
 * viewed user's follow node triggers a full read that rebuilds llmap, postkeys and postdisplay and
 * feeds Yotap3Adapter. onStart loads the matching id entries into iid for Listview1Adapter.
 * onStart, onStop and onPostCreate write presence and visit records, and both adapters write
 * relationship and like flags straight back to the database.
 */
package com.chat.nimbuzz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expects the intent extras "uid" (the user whose follow node is shown) and "name" (used to filter
 * the id entries), and a signed-in FirebaseAuth user, whose uid is read in several lifecycle
 * methods and click handlers.
 */
public class ShwoActivity extends AppCompatActivity {

	public final int REQ_CD_PICKER = 101;
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();

	private LinearLayout linear1;
	private LinearLayout gone;
	private LinearLayout linear13;
	private LinearLayout linear2;
	private LinearLayout linear33;
	private ListView yotap3;
	private LinearLayout linear36;
	private LinearLayout linear3;
	private LinearLayout linear37;
	private ListView listview1;
	private TextView aaa;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private TextView textview3;
	private TextView yotab3;
	private TextView textview4;
	private TextView motab3in;

	/**
	 * Preferences n hold the viewer's display name under "name"; that name is the key both
	 * adapters use to find relationship flags inside other users' id entries, and with hadee it
	 * forms the key of the viewer's own id entry.
	 */
	private SharedPreferences n;
	private FirebaseAuth firebaseAuth;
	private Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
	private AlertDialog.Builder dialo;
	private AlertDialog.Builder diadia;
	private SharedPreferences fong;
	private SharedPreferences rz;
	private SharedPreferences language;
	/**
	 * Holds "onlaine": the value "on" makes onStart publish "on" as the viewer's presence; any
	 * other value, including a missing one, publishes "m".
	 */
	private SharedPreferences onlaine;
	private TimerTask t;

	/**
	 * Set in initializeLogic to "follow/" plus the uid extra; its last path segment is the viewed
	 * uid that the follow listener writes into the viewer's following map.
	 */
	private String foloo = "";
	/**
	 * Set in initializeLogic to "follow/" plus the signed-in user's uid; sfolo_ is repointed to
	 * this path.
	 */
	private String sfoloo = "";
	/**
	 * Double counter reused by the follow callbacks as a list index; every use casts it to int
	 * before indexing.
	 */
	private double nn = 0;
	private double ff = 0;
	private double stars = 0;
	private HashMap<String, Object> mymap = new HashMap<>();
	private HashMap<String, Object> mymap2 = new HashMap<>();
	private String test = "";
	private HashMap<String, Object> map5 = new HashMap<>();
	private double image = 0;
	private String imagename = "";
	private String imagepathe = "";
	private String mssg = "";
	private String hade = "";
	private double n_ = 0;
	private double f_ = 0;
	private HashMap<String, Object> postllike = new HashMap<>();
	private HashMap<String, Object> msg = new HashMap<>();
	private HashMap<String, Object> userdata = new HashMap<>();
	private HashMap<String, Object> thk = new HashMap<>();
	private String userss = "";
	private String uid = "";
	private double in = 0;
	private double ln = 0;
	private HashMap<String, Object> id5 = new HashMap<>();
	private HashMap<String, Object> postlike = new HashMap<>();
	private HashMap<String, Object> mssssg = new HashMap<>();
	private double n0_ = 0;
	private double f0_ = 0;
	private String hadde = "";
	/**
	 * Prefix placed in front of a user name to form child keys under "id"; every id read and write
	 * in this class uses it, so changing it moves all of those records.
	 */
	private String hadee = "";
	private ArrayList<HashMap<String, Object>> lmap = new ArrayList<>();
	private ArrayList<String> allkeys = new ArrayList<>();
	/**
	 * Deep copy of llmap cut down to the entries with a "quote"; Yotap3Adapter reads it from the
	 * end, so the last entry is shown first.
	 */
	private ArrayList<HashMap<String, Object>> postdisplay = new ArrayList<>();
	private ArrayList<String> followers = new ArrayList<>();
	private ArrayList<String> following = new ArrayList<>();
	private ArrayList<String> str = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> fmap = new ArrayList<>();
	private ArrayList<String> neew_msg = new ArrayList<>();
	/**
	 * Child keys of the follow node, appended once per completed read, so the key that triggered
	 * each read is added again every time.
	 */
	private ArrayList<String> sttr = new ArrayList<>();
	/**
	 * Keys of the quote entries in snapshot order; index k here is the database key of postdisplay
	 * entry k, which the like and comment handlers rely on.
	 */
	private ArrayList<String> postkeys = new ArrayList<>();
	private ArrayList<String> postkss = new ArrayList<>();
	/**
	 * Every child of the viewed user's follow node as a map, rebuilt from scratch on each read.
	 */
	private ArrayList<HashMap<String, Object>> llmap = new ArrayList<>();
	/**
	 * Entries of the "id" node whose "name" equals the "name" extra; Listview1Adapter reads this
	 * field directly.
	 */
	private ArrayList<HashMap<String, Object>> iid = new ArrayList<>();
	private ArrayList<String> postks = new ArrayList<>();
	private ArrayList<String> sttttr = new ArrayList<>();

	/**
	 * Starts on a placeholder path; initializeLogic removes the listener attached in initialize
	 * and repoints this reference at the viewer's own follow node.
	 */
	private DatabaseReference sfolo_ = _firebase.getReference("+sfolo+");
	private ChildEventListener _sfolo__child_listener;
	/**
	 * Starts on a placeholder path and is repointed to follow/<uid extra>; the like handler also
	 * writes through it to follow/<post key>.
	 */
	private DatabaseReference follow = _firebase.getReference("+follow+");
	private ChildEventListener _follow_child_listener;
	/**
	 * One Intent reused for every launch, so extras put for one screen (for example "image") stay
	 * on it for later launches.
	 */
	private Intent i = new Intent();
	private StorageReference f5as = _firebase_storage.getReference("f5as");
	private OnProgressListener _f5as_upload_progress_listener;
	private OnProgressListener _f5as_download_progress_listener;
	private OnSuccessListener<UploadTask.TaskSnapshot> _f5as_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _f5as_download_success_listener;
	private OnSuccessListener _f5as_delete_success_listener;
	private OnFailureListener _f5as_failure_listener;
	/**
	 * Refreshed in onStart and onStop; onPostCreate runs after onStart, so the time it formats is
	 * the one onStart set.
	 */
	private Calendar calendar = Calendar.getInstance();

	private DatabaseReference users = _firebase.getReference("users");
	private ChildEventListener _users_child_listener;
	/**
	 * The "id" node: one child per user, keyed by hadee plus that user's name, holding presence,
	 * profile fields and per-peer relationship flags read and written below.
	 */
	private DatabaseReference idReference = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	private OnCompleteListener<AuthResult> _firebaseAuth_create_user_listener;
	private OnCompleteListener<AuthResult> _firebaseAuth_sign_in_listener;
	private OnCompleteListener<Void> _firebaseAuth_reset_password_listener;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.shwo);
		// initialize must come first: it creates the listeners and view references that
		// initializeLogic detaches, repoints and reattaches.
		initialize(_savedInstanceState);
		// Both read and write storage permission must be granted; if either is missing the request
		// is made and initializeLogic waits for the result, otherwise it runs at once.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)||(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)) {
			ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Request 1000 continues to initializeLogic whatever the grant results are, so a denial
		// still loads the screen; only the image download in Yotap3Adapter touches storage here.
		switch (_requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds the views, opens the preference files, prepares the picker and dialog builders and
	 * creates every listener; the database listeners are attached to the initial field references
	 * here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		gone = findViewById(R.id.gone);
		linear13 = findViewById(R.id.linear13);
		linear2 = findViewById(R.id.linear2);
		linear33 = findViewById(R.id.linear33);
		yotap3 = findViewById(R.id.yotap3);
		linear36 = findViewById(R.id.linear36);
		linear3 = findViewById(R.id.linear3);
		linear37 = findViewById(R.id.linear37);
		listview1 = findViewById(R.id.listview1);
		aaa = findViewById(R.id.aaa);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		textview3 = findViewById(R.id.textview3);
		yotab3 = findViewById(R.id.yotab3);
		textview4 = findViewById(R.id.textview4);
		motab3in = findViewById(R.id.motab3in);
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		firebaseAuth = FirebaseAuth.getInstance();
		picker.setType("image/*");
		picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		dialo = new AlertDialog.Builder(this);
		diadia = new AlertDialog.Builder(this);
		fong = getSharedPreferences("fong", Activity.MODE_PRIVATE);
		rz = getSharedPreferences("rz", Activity.MODE_PRIVATE);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		onlaine = getSharedPreferences("onlaine", Activity.MODE_PRIVATE);
		
		// Tapping any post row hides linear36 and linear3, whichever row was tapped.
		yotap3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _position, long _param4) {
				linear36.setVisibility(View.GONE);
				linear3.setVisibility(View.GONE);
			}
		});
		
		// Listener for the viewer's own follow node; each callback only unpacks the snapshot into
		// a key and a map and changes no state.
		_sfolo__child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached to the placeholder reference; initializeLogic removes it from there before
		// reassigning sfolo_.
		sfolo_.addChildEventListener(_sfolo__child_listener);
		
		// Called for each existing child of the viewed user's follow node once the listener is
		// attached, then for each later addition; every call rereads the whole node to rebuild the
		// post list and counters, then records the viewer as a follower.
		_follow_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The whole node is read rather than _childValue alone because the post list needs
				// every sibling; the callback arrives later, after the code following this call
				// has already run.
				follow.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// Fresh lists per read, so llmap and postkeys always describe one snapshot
						// and postkeys stays aligned with the filtered postdisplay.
						llmap = new ArrayList<>();
						postkeys = new ArrayList<>();
						try {GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								llmap.add(_map);
								// the keys of the entries that carry a quote, in the order postdisplay keeps them
								if (_map.containsKey("quote")) {
									postkeys.add(_data.getKey());
								}
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						sttr.add(_childKey);
						// The Gson round trip makes postdisplay a separate deep copy, so removing
						// entries below leaves llmap intact; numbers come back from Gson as
						// Double.
						postdisplay = new Gson().fromJson(new Gson().toJson(llmap), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// keep only the entries that carry a quote
						nn = 0;
						// nn advances only when an entry is kept, because remove shifts the next
						// entry into slot nn; e.g. [quote, plain, quote] keeps index 0, removes
						// index 1, then finds the second quote at index 1 and stops at size 2.
						while (nn != postdisplay.size()) {
							if ((postdisplay.get((int)nn)).containsKey("quote")) {
								nn++;
							}
							else {
								postdisplay.remove((int)(nn));
							}
						}
						// A new adapter for every read; its getView reads the postdisplay field,
						// which this read has just replaced.
						yotap3.setAdapter(new Yotap3Adapter(postdisplay));
						((BaseAdapter)yotap3.getAdapter()).notifyDataSetChanged();
						// _childValue is the child that triggered this read, so the follower count
						// is refreshed only when that child is "followers"; values printing as
						// "true" are counted, e.g. {a:"true", b:"false", c:"true"} shows 2 in
						// motab3in.
						if (_childKey.equals("followers")) {
							SketchwareUtil.getAllKeysFromMap(_childValue, followers);
							nn = 0;
							ff = 0;
							for(int _repeat11 = 0; _repeat11 < followers.size(); _repeat11++) {
								if (_childValue.get(followers.get((int)nn)).toString().equals("true")) {
									ff++;
								}
								nn++;
							}
							motab3in.setText(String.valueOf((long)(ff)));
						}
						// Same count for the "following" child, shown in yotab3; any value other
						// than "true" is not counted.
						if (_childKey.equals("following")) {
							SketchwareUtil.getAllKeysFromMap(_childValue, following);
							nn = 0;
							stars = 0;
							for(int _repeat28 = 0; _repeat28 < following.size(); _repeat28++) {
								if (_childValue.get(following.get((int)nn)).toString().equals("true")) {
									stars++;
								}
								nn++;
							}
							yotab3.setText(String.valueOf((long)(stars)));
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
				// Runs right after the read is requested, so sttr and llmap hold what earlier
				// completed reads left. When the key was seen, its position in sttr picks an llmap
				// entry, and the viewer is switched to "true" only if that entry stores the
				// viewer's uid as "false".
				if (sttr.contains(_childKey)) {
					nn = sttr.indexOf(_childKey);
					if ((llmap.get((int)nn)).containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
						if ((llmap.get((int)nn)).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("false")) {
							mymap = new HashMap<>();
							mymap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "true");
							// updateChildren merges only the given key, so other followers under
							// the child are left untouched.
							follow.child("followers").updateChildren(mymap);
							mymap2 = new HashMap<>();
							// For foloo "follow/abc" the last path segment is "abc", the viewed
							// uid, which goes into the viewer's own following map.
							mymap2.put(Uri.parse(foloo).getLastPathSegment(), "true");
							sfolo_.child("following").updateChildren(mymap2);
						}
					}
				}
				else {
					// Key not seen yet: both sides are written unconditionally, marking the viewer
					// as a follower and the viewed uid as followed.
					mymap = new HashMap<>();
					mymap.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "true");
					follow.child("followers").updateChildren(mymap);
					mymap2 = new HashMap<>();
					mymap2.put(Uri.parse(foloo).getLastPathSegment(), "true");
					sfolo_.child("following").updateChildren(mymap2);
				}
			}
			
			// Changes to existing children are only unpacked here, so an edited like or flag
			// reaches the post list only when a new child triggers a fresh read.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached to the placeholder; initializeLogic moves it to the viewed user's node.
		follow.addChildEventListener(_follow_child_listener);
		
		_f5as_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				// Percent done; e.g. 512 of 2048 bytes gives 25.0. The arithmetic is in double, so
				// a zero total yields NaN or Infinity instead of throwing.
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_f5as_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				// Same percentage for downloads; this listener is attached to the getFile calls
				// made by the save dialog in Yotap3Adapter.
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_f5as_upload_success_listener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
					@Override
					public void onSuccess(UploadTask.TaskSnapshot _param1) {
				@SuppressWarnings("VisibleForTests") final String _downloadUrl = _param1.getDownloadUrl().toString();
				
			}
		};
		
		_f5as_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
					@Override
					public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				// Receives the saved file's byte count; the callback only reads it.
				@SuppressWarnings("VisibleForTests") final long _totalByteCount = _param1.getTotalByteCount();
				
			}
		};
		
		_f5as_delete_success_listener = new OnSuccessListener() {
					@Override
					public void onSuccess(Object _param1) {
				
			}
		};
		
		// Shared failure listener for the downloads; it reads the message and shows nothing to the
		// user.
		_f5as_failure_listener = new OnFailureListener() {
					@Override
					public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
				
			}
		};
		
		// Listener on the whole "users" node; its callbacks unpack each child but change no state,
		// and it stays attached until onDestroy.
		_users_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		users.addChildEventListener(_users_child_listener);
		
		// Listener on the "id" node; like the users listener it only unpacks snapshots, while the
		// id data shown on screen comes from the single read in onStart.
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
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
				// The error message falls back to an empty string when the task finished without
				// an exception.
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
	
	/**
	 * Styles the two header cards and moves both follow listeners from their placeholder paths to
	 * the real ones.
	 */
	private void initializeLogic() {
		gone.setVisibility(View.VISIBLE);
		// Solid white background with a corner radius of 45 pixels; the value is used as pixels,
		// not converted from dp.
		android.graphics.drawable.GradientDrawable ree = new android.graphics.drawable.GradientDrawable();
		ree.setColor(Color.parseColor("#ffffff"));ree.setCornerRadius(45);
		linear5.setBackground(ree);
		android.graphics.drawable.GradientDrawable ree2 = new android.graphics.drawable.GradientDrawable();
		ree2.setColor(Color.parseColor("#ffffff"));ree2.setCornerRadius(45);
		linear4.setBackground(ree2);
		// Each listener must be detached from the reference it was added to before the field is
		// reassigned; afterwards the old reference can no longer be reached to remove it.
		follow.removeEventListener(_follow_child_listener);
		foloo ="follow/".concat(getIntent().getStringExtra("uid"));
		sfolo_.removeEventListener(_sfolo__child_listener);
		// The viewer's own node path comes from the signed-in user's uid, so a signed-in user is
		// required at this point.
		sfoloo ="follow/".concat(FirebaseAuth.getInstance().getCurrentUser().getUid());
		follow =_firebase.getReference(foloo);
		sfolo_ =_firebase.getReference(sfoloo);
		// Reattaching makes the listener report every existing child of follow/<uid> as added,
		// which drives the first load of the post list.
		follow.addChildEventListener(_follow_child_listener);
		sfolo_.addChildEventListener(_sfolo__child_listener);
		image = 0;
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	@Override
	public void onStart() {
		super.onStart();
		idReference.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// A fresh list each time, so entries dropped by the previous filter do not linger.
				iid = new ArrayList<>();
				try {GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						iid.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				in = iid.size() - 1;
				ln = iid.size();
				// The loop walks from the last index down, so a removal never shifts an entry not
				// yet checked; e.g. [A, B, A] with name extra A keeps indices 2 and 0 and removes
				// 1, leaving [A, A]. Entries without "name" are removed as well.
				for(int _repeat22 = 0; _repeat22 < (int)(ln); _repeat22++) {
					if ((iid.get((int)in)).containsKey("name")) {
						if (!(iid.get((int)in)).get("name").toString().equals(getIntent().getStringExtra("name"))) {
							iid.remove((int)(in));
						}
					}
					else {
						iid.remove((int)(in));
					}
					in--;
				}
				// The adapter receives iid and also reads the iid field, so the rows shown are
				// this filtered result.
				listview1.setAdapter(new Listview1Adapter(iid));
				((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// Only the value "e" switches these labels to English; any other value keeps the layout's
		// text.
		if (language.getString("language", "").equals("e")) {
			textview4.setText("Followers");
			textview3.setText("Followed by");
		}
		// Presence record for the viewer's own id entry: the date in "dd/MM/yy  hh:mm a" form (two
		// spaces, 12-hour clock with AM/PM) and "on" set to "on" or "m"; Listview1Adapter maps
		// these values to presence icons.
		id5 = new HashMap<>();
		calendar = Calendar.getInstance();
		id5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		if (onlaine.getString("onlaine", "").equals("on")) {
			id5.put("on", "on");
		}
		else {
			id5.put("on", "m");
		}
		// updateChildren sets only date and on, keeping the relationship flags that handlers on
		// other devices wrote into this entry.
		idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
		id5.clear();
	}
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		// When the viewer opens someone else's profile, each visit pushes a new record under
		// follow/<uid>; push makes a fresh key every time, so repeat visits add repeat records.
		// The record has no "quote", so the post filter drops it, but the follow listener still
		// sees it as an added child.
		if (!getIntent().getStringExtra("uid").equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
			map5 = new HashMap<>();
			map5.put("author", FirebaseAuth.getInstance().getCurrentUser().getUid());
			map5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
			map5.put("name", n.getString("name", ""));
			// pro is copied from the aaa text view as it stands when this runs.
			map5.put("pro", aaa.getText().toString());
			_firebase.getReference("follow/".concat(getIntent().getStringExtra("uid"))).push().updateChildren(map5);
			map5.clear();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listeners from the current references, which after initializeLogic are the
		// repointed ones and before it are the placeholders they were attached to.
		follow.removeEventListener(_follow_child_listener);
		sfolo_.removeEventListener(_sfolo__child_listener);
		users.removeEventListener(_users_child_listener);
		idReference.removeEventListener(_id_child_listener);
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onStop() {
		// Marks the viewer as "p" with the current time whenever the screen leaves view, the
		// counterpart of the "on"/"m" record written in onStart.
		super.onStop();
		id5 = new HashMap<>();
		calendar = Calendar.getInstance();
		id5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
		id5.put("on", "p");
		idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
		id5.clear();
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
		// Inclusive range: getRandom(3, 5) calls nextInt(3) and adds 3, giving 3, 4 or 5; a max
		// below min gives nextInt a bound of zero or less, which throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array holds only positions that were recorded, and only those recorded as
		// true are returned, as doubles in ascending position order.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density; e.g. 10 at density 2.0 gives 20.0.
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
	
	private boolean _isInsideDir(File _base, File _target) {
		try {
			// Canonical paths resolve ".." and symbolic links first, so a name that climbs out of
			// the base is caught by the prefix test.
			String _basePath = _base.getCanonicalPath();
			String _targetPath = _target.getCanonicalPath();
			// The separator is appended so that a base of /x/Download does not match
			// /x/Downloads/a.jpg; the base path itself does not count as inside.
			return _targetPath.startsWith(_basePath.endsWith(File.separator) ? _basePath : _basePath + File.separator);
		}
		catch (IOException _e) {
			// Any failure to resolve either path answers false, which makes the caller skip the
			// save.
			return false;
		}
	}
	
	/**
	 * Rows for the filtered id entries in reverse: position p shows iid entry size-1-p, so with 3
	 * entries row 0 shows index 2. getCount uses _data while getView reads the iid field; both are
	 * the same list as long as iid is not reassigned while this adapter is set.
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
			// Inflates id0 only when no recycled view is passed; a recycled row keeps any text,
			// image or visibility that the branches below do not set.
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.id0, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear26 = _view.findViewById(R.id.linear26);
			final LinearLayout linear27 = _view.findViewById(R.id.linear27);
			final LinearLayout linear28merchint = _view.findViewById(R.id.linear28merchint);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear7aazerrr = _view.findViewById(R.id.linear7aazerrr);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final ImageView fofoo = _view.findViewById(R.id.fofoo);
			final ImageView on = _view.findViewById(R.id.on);
			final ImageView r = _view.findViewById(R.id.r);
			final ImageView a5 = _view.findViewById(R.id.a5);
			final ImageView p = _view.findViewById(R.id.p);
			final ImageView off = _view.findViewById(R.id.off);
			final ImageView m = _view.findViewById(R.id.m);
			final ImageView aaa333 = _view.findViewById(R.id.aaa333);
			final TextView name = _view.findViewById(R.id.name);
			final ImageView i3dad7zr = _view.findViewById(R.id.i3dad7zr);
			final LinearLayout ading = _view.findViewById(R.id.ading);
			final LinearLayout moaslh = _view.findViewById(R.id.moaslh);
			final ImageView imageview3 = _view.findViewById(R.id.imageview3);
			final LinearLayout linear25 = _view.findViewById(R.id.linear25);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView textview14 = _view.findViewById(R.id.textview14);
			final LinearLayout linear9 = _view.findViewById(R.id.linear9);
			final LinearLayout linear10 = _view.findViewById(R.id.linear10);
			final LinearLayout linear11 = _view.findViewById(R.id.linear11);
			final TextView textview7 = _view.findViewById(R.id.textview7);
			final TextView al3mr = _view.findViewById(R.id.al3mr);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			final TextView aljns = _view.findViewById(R.id.aljns);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final TextView albld = _view.findViewById(R.id.albld);
			final LinearLayout linear16 = _view.findViewById(R.id.linear16);
			final LinearLayout linear17 = _view.findViewById(R.id.linear17);
			final LinearLayout linear18 = _view.findViewById(R.id.linear18);
			final TextView textview5 = _view.findViewById(R.id.textview5);
			final TextView a5rzhor = _view.findViewById(R.id.a5rzhor);
			final TextView textview11 = _view.findViewById(R.id.textview11);
			final TextView alasdika = _view.findViewById(R.id.alasdika);
			final TextView textview13 = _view.findViewById(R.id.textview13);
			final TextView mosjalmnz = _view.findViewById(R.id.mosjalmnz);
			final TextView prof = _view.findViewById(R.id.prof);
			final TextView textview16 = _view.findViewById(R.id.textview16);
			final TextView iddd = _view.findViewById(R.id.iddd);
			final TextView marchint = _view.findViewById(R.id.marchint);
			final TextView momaizzzz = _view.findViewById(R.id.momaizzzz);
			
			// Each profile field is copied only when its key exists; a missing key leaves that
			// view as inflated or as last bound.
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("name")) {
				name.setText((iid.get(((iid.size() - 1) - _position))).get("name").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("pro")) {
				prof.setText((iid.get(((iid.size() - 1) - _position))).get("pro").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("prof")) {
				// The "prof" value is loaded as an image URI into fofoo through Glide with the
				// application context.
				Glide.with(getApplicationContext()).load(Uri.parse((iid.get(((iid.size() - 1) - _position))).get("prof").toString())).into(fofoo);
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("bl")) {
				albld.setText((iid.get(((iid.size() - 1) - _position))).get("bl").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("jn")) {
				aljns.setText((iid.get(((iid.size() - 1) - _position))).get("jn").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("om")) {
				al3mr.setText((iid.get(((iid.size() - 1) - _position))).get("om").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("date")) {
				a5rzhor.setText((iid.get(((iid.size() - 1) - _position))).get("date").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("fr")) {
				alasdika.setText((iid.get(((iid.size() - 1) - _position))).get("fr").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("tr")) {
				mosjalmnz.setText((iid.get(((iid.size() - 1) - _position))).get("tr").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("njm")) {
				momaizzzz.setText((iid.get(((iid.size() - 1) - _position))).get("njm").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("mer")) {
				marchint.setText((iid.get(((iid.size() - 1) - _position))).get("mer").toString());
			}
			else {
				
			}
			if ((iid.get(((iid.size() - 1) - _position))).containsKey("author")) {
				iddd.setText((iid.get(((iid.size() - 1) - _position))).get("author").toString());
			}
			else {
				
			}
			// Picks one presence icon from the entry's "on" value. When the entry's flag under the
			// viewer's name contains "t" (as "t" does), the six values "of", "on", "m", "p", "5"
			// and "r" each select their icon and any other value changes nothing; otherwise only
			// "of" and "on" are told apart and every other value shows aaa333.
			if ((iid.get(((iid.size() - 1) - _position))).containsKey(n.getString("name", ""))) {
				if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "")).toString().contains("t")) {
					if ((iid.get(((iid.size() - 1) - _position))).containsKey("on")) {
						if ("of".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("on".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("m".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("p".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("5".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
						}
						if ("r".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.VISIBLE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
					}
					else {
						
					}
				}
				else {
					if ((iid.get(((iid.size() - 1) - _position))).containsKey("on")) {
						if ("of".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else {
							if ("on".equals((iid.get(((iid.size() - 1) - _position))).get("on").toString())) {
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
					else {
						
					}
				}
			}
			else {
				// No flag for the viewer: the raw object is compared, so a missing "on" is simply
				// unequal and falls through to aaa333.
				if ("of".equals((iid.get(((iid.size() - 1) - _position))).get("on"))) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.VISIBLE);
					aaa333.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
				}
				else {
					if ("on".equals((iid.get(((iid.size() - 1) - _position))).get("on"))) {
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
			// Counts the entry's keys whose value prints as "tru", e.g. {x:"tru", y:"fals",
			// z:"tru"} gives f0_ = 2; n0_ runs alongside the loop counter as the index into
			// postks.
			postlike = (iid.get(((iid.size() - 1) - _position)));
			SketchwareUtil.getAllKeysFromMap(postlike, postks);
			n0_ = 0;
			f0_ = 0;
			for(int _repeat36 = 0; _repeat36 < postks.size(); _repeat36++) {
				if (postlike.get(postks.get((int)n0_)).toString().equals("tru")) {
					f0_++;
				}
				n0_++;
			}
			// Friend icon from the "<viewer name>frind" flag: "tru" shows the people icon, "fals"
			// or no flag shows the add icon, and any other value leaves the icon as it was.
			if ((iid.get(((iid.size() - 1) - _position))).containsKey(n.getString("name", "").concat("frind"))) {
				if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
					imageview3.setImageResource(R.drawable.ic_people_black);
				}
				else {
					if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "").concat("frind")).toString().equals("fals")) {
						imageview3.setImageResource(R.drawable.ic_group_add_black);
					}
					else {
						
					}
				}
			}
			else {
				imageview3.setImageResource(R.drawable.ic_group_add_black);
			}
			// Toggles friendship and mirrors it in both entries: the other user's entry gets
			// "<viewer>frind" and "<viewer>", the viewer's own entry gets "<other>frind" and
			// "<other>". From "tru" both sides become "fals"/"o"; from "fals" or no flag the other
			// side becomes "tru"/"f" and the viewer's side "tru"/"ff". Any other flag value writes
			// nothing.
			ading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if ((iid.get(((iid.size() - 1) - _position))).containsKey(n.getString("name", "").concat("frind"))) {
						if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "").concat("frind")).toString().equals("tru")) {
							mssssg = new HashMap<>();
							mssssg.put(n.getString("name", "").concat("frind"), "fals");
							mssssg.put(n.getString("name", ""), "o");
							// Written to the other user's entry and, by the next line, merged into
							// the cached iid entry so the icon update at the end of this handler
							// and the next bind see the new flag without a reload.
							idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
							(iid.get(((iid.size() - 1) - _position))).putAll(mssssg);
							mssssg.clear();
							id5 = new HashMap<>();
							id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "fals");
							id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "o");
							idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
							id5.clear();
							if (language.getString("language", "").equals("e")) {
								SketchwareUtil.showMessage(getApplicationContext(), "The friendship has been canceled");
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "تم الغاء الصداقة");
							}
						}
						else {
							if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "").concat("frind")).toString().equals("fals")) {
								mssssg = new HashMap<>();
								mssssg.put(n.getString("name", "").concat("frind"), "tru");
								mssssg.put(n.getString("name", ""), "f");
								idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
								(iid.get(((iid.size() - 1) - _position))).putAll(mssssg);
								mssssg.clear();
								id5 = new HashMap<>();
								id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "tru");
								id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "ff");
								idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
								id5.clear();
								if (language.getString("language", "").equals("e")) {
									SketchwareUtil.showMessage(getApplicationContext(), "The friendship request has been sent");
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
								}
							}
							else {
								
							}
						}
					}
					else {
						// No flag yet: the same request writes as the "fals" branch, which also
						// creates the flag in the cached entry.
						mssssg = new HashMap<>();
						mssssg.put(n.getString("name", ""), "f");
						mssssg.put(n.getString("name", "").concat("frind"), "tru");
						idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
						(iid.get(((iid.size() - 1) - _position))).putAll(mssssg);
						mssssg.clear();
						id5 = new HashMap<>();
						id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "tru");
						id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "ff");
						idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
						id5.clear();
						if (language.getString("language", "").equals("e")) {
							SketchwareUtil.showMessage(getApplicationContext(), "The friendship request has been sent");
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "تم ارسال طلب الصداقة");
						}
					}
					// Runs after every branch and reads the flag just cached, so "tru" shows the
					// people icon and anything else the add icon.
					imageview3.setImageResource((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "").concat("frind")).toString().equals("tru") ? R.drawable.ic_people_black : R.drawable.ic_group_add_black);
				}
			});
			// The viewer-keyed flag replaces the pro text with a status: "f" awaiting approval,
			// "xx" blocked by the viewer, "x" the viewer is blocked (also hiding linear7aazerrr),
			// "t" restores pro. These match the values the ading and ban handlers write into the
			// other user's entry.
			if ((iid.get(((iid.size() - 1) - _position))).containsKey(n.getString("name", ""))) {
				if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "")).toString().equals("f")) {
					if (language.getString("language", "").equals("e")) {
						prof.setText("Awaiting approval");
					}
					else {
						prof.setText("بأنتظار الموافقة على طلب الصداقة");
					}
				}
				else {
					if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "")).toString().equals("xx")) {
						if (language.getString("language", "").equals("e")) {
							prof.setText("You blocked this person");
						}
						else {
							prof.setText("قمت بحظر هذا الشخص");
						}
					}
					else {
						if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "")).toString().equals("x")) {
							linear7aazerrr.setVisibility(View.GONE);
							if (language.getString("language", "").equals("e")) {
								prof.setText("😢😔🌷🌹🌺Sorry, you are blocked");
							}
							else {
								prof.setText("لقد تم حظرك عذرا 😢😔🌷🌹🌺");
							}
						}
						else {
							if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "")).toString().equals("t")) {
								if ((iid.get(((iid.size() - 1) - _position))).containsKey("pro")) {
									prof.setText((iid.get(((iid.size() - 1) - _position))).get("pro").toString());
								}
								else {
									
								}
							}
							else {
								
							}
						}
					}
				}
			}
			else {
				
			}
			// Opens the block dialog for this row; what it offers depends on the flag stored under
			// the viewer's name in the entry.
			i3dad7zr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// A new builder per tap keeps buttons set for an earlier dialog out of this
					// one.
					dialo = new AlertDialog.Builder(ShwoActivity.this);
					if ((iid.get(((iid.size() - 1) - _position))).containsKey(n.getString("name", ""))) {
						// "xx" means the viewer blocked this user, so the dialog offers unblock,
						// which resets both sides to "fals"/"o", the same state a cancelled
						// friendship leaves.
						if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "")).toString().equals("xx")) {
							if (language.getString("language", "").equals("e")) {
								dialo.setTitle("a ban");
								dialo.setMessage("Choose an appropriate procedure");
								dialo.setPositiveButton("unblock", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										id5 = new HashMap<>();
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "fals");
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "o");
										idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
										id5.clear();
										mssssg = new HashMap<>();
										mssssg.put(n.getString("name", "").concat("frind"), "fals");
										mssssg.put(n.getString("name", ""), "o");
										idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
										mssssg.clear();
									}
								});
								dialo.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialo.create().show();
							}
							else {
								dialo.setTitle("الحظر");
								dialo.setMessage("قم باختيار الاجراء المناسب");
								dialo.setPositiveButton("رفع الحظر", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										id5 = new HashMap<>();
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "fals");
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "o");
										idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
										id5.clear();
										mssssg = new HashMap<>();
										mssssg.put(n.getString("name", "").concat("frind"), "fals");
										mssssg.put(n.getString("name", ""), "o");
										idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
										mssssg.clear();
									}
								});
								dialo.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialo.create().show();
							}
						}
						else {
							// Any other flag: the dialog offers a ban that sets the viewer's entry
							// "<other>" to "x" and the other's entry "<viewer>" to "xx", both
							// frind flags "tru"; this dialog has buttons only, no title or
							// message.
							if (language.getString("language", "").equals("e")) {
								dialo.setNeutralButton("a ban", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										id5 = new HashMap<>();
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "tru");
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "x");
										idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
										id5.clear();
										mssssg = new HashMap<>();
										mssssg.put(n.getString("name", "").concat("frind"), "tru");
										mssssg.put(n.getString("name", ""), "xx");
										idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
										mssssg.clear();
									}
								});
								dialo.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialo.create().show();
							}
							else {
								dialo.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										id5 = new HashMap<>();
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "tru");
										id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "x");
										idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
										id5.clear();
										mssssg = new HashMap<>();
										mssssg.put(n.getString("name", "").concat("frind"), "tru");
										mssssg.put(n.getString("name", ""), "xx");
										idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
										mssssg.clear();
									}
								});
								dialo.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										
									}
								});
								dialo.create().show();
							}
							// Shown together with the ban dialog when the viewer is the blocked
							// side; the ban button is still offered.
							if ((iid.get(((iid.size() - 1) - _position))).get(n.getString("name", "")).toString().equals("x")) {
								if (language.getString("language", "").equals("e")) {
									SketchwareUtil.showMessage(getApplicationContext(), "😢😔🌷🌹🌺Sorry, you are blocked");
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "لقد تم حظرك عذرا 😢😔🌷🌹🌺 لايمكن فعل شيء");
								}
							}
							else {
								
							}
						}
					}
					else {
						// No flag between the two users yet: the same ban dialog as above.
						if (language.getString("language", "").equals("e")) {
							dialo.setNeutralButton("a ban", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									id5 = new HashMap<>();
									id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "tru");
									id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "x");
									idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
									id5.clear();
									mssssg = new HashMap<>();
									mssssg.put(n.getString("name", "").concat("frind"), "tru");
									mssssg.put(n.getString("name", ""), "xx");
									idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
									mssssg.clear();
								}
							});
							dialo.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialo.create().show();
						}
						else {
							dialo.setNeutralButton("حظر", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									id5 = new HashMap<>();
									id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("frind"), "tru");
									id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString(), "x");
									idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
									id5.clear();
									mssssg = new HashMap<>();
									mssssg.put(n.getString("name", "").concat("frind"), "tru");
									mssssg.put(n.getString("name", ""), "xx");
									idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
									mssssg.clear();
								}
							});
							dialo.setNegativeButton("لاتفعل شيء إلغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialo.create().show();
						}
					}
				}
			});
			// The chat button hides when the entry's own "<name>cht" value is "cht", shows for any
			// other value, and keeps its state when the key is absent; reading "name" is safe here
			// because the onStart filter keeps only entries that have it.
			if ((iid.get(((iid.size() - 1) - _position))).containsKey((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("cht"))) {
				if ((iid.get(((iid.size() - 1) - _position))).get((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("cht")).toString().equals("cht")) {
					moaslh.setVisibility(View.GONE);
				}
				else {
					moaslh.setVisibility(View.VISIBLE);
				}
			}
			// Hides linear28merchint when the momaizzzz and marchint texts are both empty; on a
			// recycled row those texts may still hold an earlier entry's values.
			if ((momaizzzz.getText().toString().concat(marchint.getText().toString())).equals("")) {
				linear28merchint.setVisibility(View.GONE);
			}
			else {
				linear28merchint.setVisibility(View.VISIBLE);
			}
			// Marks a chat on both sides (the other entry gets "<viewer>ch" = "ch" and
			// "<viewer>cht" = "0", the viewer's entry gets "<other>ch" and "<other>cht" = "ch"),
			// then opens Praivet0Activity and closes this screen.
			moaslh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					mssssg = new HashMap<>();
					mssssg.put(n.getString("name", "").concat("ch"), "ch");
					mssssg.put(n.getString("name", "").concat("cht"), "0");
					idReference.child(hadee.concat((iid.get(((iid.size() - 1) - _position))).get("name").toString())).updateChildren(mssssg);
					mssssg.clear();
					id5 = new HashMap<>();
					id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("ch"), "ch");
					id5.put((iid.get(((iid.size() - 1) - _position))).get("name").toString().concat("cht"), "ch");
					idReference.child(hadee.concat(n.getString("name", ""))).updateChildren(id5);
					id5.clear();
					// commit writes synchronously, so "rz" is stored before the next activity
					// starts.
					rz.edit().putString("rz", "1").commit();
					i.setClass(getApplicationContext(), Praivet0Activity.class);
					// firstuser is the signed-in uid and seconduser the entry's "author" value, so
					// both users of the chat are passed.
					i.putExtra("firstuser", FirebaseAuth.getInstance().getCurrentUser().getUid());
					i.putExtra("name", (iid.get(((iid.size() - 1) - _position))).get("name").toString());
					i.putExtra("seconduser", (iid.get(((iid.size() - 1) - _position))).get("author").toString());
					i.putExtra("x", "");
					startActivity(i);
					finish();
				}
			});
			if (language.getString("language", "").equals("e")) {
				textview14.setText("conversation");
				textview7.setText("Age");
				textview5.setText("Last activity");
				textview11.setText("friends");
				textview13.setText("Registered since");
				textview3.setText("Country");
				textview9.setText("Gender");
			}
			else {
				
			}
			
			return _view;
		}
	}
	
	/**
	 * Post rows read from the postdisplay field in reverse, like Listview1Adapter; "name", "quote"
	 * and "date" are read without a check, and "quote" is guaranteed by the follow listener's
	 * filter.
	 */
	public class Yotap3Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public Yotap3Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.sopr2, null);
			}
			
			final LinearLayout linear21 = _view.findViewById(R.id.linear21);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear11 = _view.findViewById(R.id.linear11);
			final ImageView image = _view.findViewById(R.id.image);
			final LinearLayout linear16 = _view.findViewById(R.id.linear16);
			final LinearLayout pti = _view.findViewById(R.id.pti);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final LinearLayout linear8 = _view.findViewById(R.id.linear8);
			final LinearLayout linear20 = _view.findViewById(R.id.linear20);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final TextView name = _view.findViewById(R.id.name);
			final TextView date = _view.findViewById(R.id.date);
			final LinearLayout linear13 = _view.findViewById(R.id.linear13);
			final TextView mssg = _view.findViewById(R.id.mssg);
			final LinearLayout linear14 = _view.findViewById(R.id.linear14);
			final TextView ardelmazid = _view.findViewById(R.id.ardelmazid);
			final LinearLayout linear17 = _view.findViewById(R.id.linear17);
			final LinearLayout linear18 = _view.findViewById(R.id.linear18);
			final LinearLayout linear15 = _view.findViewById(R.id.linear15);
			final ImageView love = _view.findViewById(R.id.love);
			final TextView no = _view.findViewById(R.id.no);
			final LinearLayout linear9 = _view.findViewById(R.id.linear9);
			final ImageView chating = _view.findViewById(R.id.chating);
			final ImageView downloading = _view.findViewById(R.id.downloading);
			final ImageView deleting = _view.findViewById(R.id.deleting);
			
			// New rounded backgrounds on every bind: a white inner card and a light grey outer
			// panel, both with a 45 pixel radius.
			android.graphics.drawable.GradientDrawable ro = new android.graphics.drawable.GradientDrawable();
			ro.setColor(Color.parseColor("#ffffff"));ro.setCornerRadius(45);
			linear3.setBackground(ro);
			android.graphics.drawable.GradientDrawable ro2 = new android.graphics.drawable.GradientDrawable();
			ro2.setColor(Color.parseColor("#d9d9d9"));ro2.setCornerRadius(45);
			linear21.setBackground(ro2);
			name.setText((postdisplay.get(((postdisplay.size() - 1) - _position))).get("name").toString());
			mssg.setText((postdisplay.get(((postdisplay.size() - 1) - _position))).get("quote").toString());
			date.setText((postdisplay.get(((postdisplay.size() - 1) - _position))).get("date").toString());
			// The avatar is shown and loaded only when "prof" exists; otherwise it is hidden so a
			// recycled row does not keep another post's picture.
			if ((postdisplay.get(((postdisplay.size() - 1) - _position))).containsKey("prof")) {
				imageview1.setVisibility(View.VISIBLE);
				Glide.with(getApplicationContext()).load(Uri.parse((postdisplay.get(((postdisplay.size() - 1) - _position))).get("prof").toString())).into(imageview1);
			}
			else {
				imageview1.setVisibility(View.GONE);
			}
			// Posts with an "image" show the picture and the save button and get their click
			// handlers; without one both are hidden.
			if ((postdisplay.get(((postdisplay.size() - 1) - _position))).containsKey("image")) {
				image.setVisibility(View.VISIBLE);
				downloading.setVisibility(View.VISIBLE);
				Glide.with(getApplicationContext()).load(Uri.parse((postdisplay.get(((postdisplay.size() - 1) - _position))).get("image").toString())).into(image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// Uses the shared Intent, so this extra stays on it for later launches
						// such as the comments screen.
						i.putExtra("image", (postdisplay.get(((postdisplay.size() - 1) - _position))).get("image").toString());
						i.setClass(getApplicationContext(), ImageActivity.class);
						startActivity(i);
					}
				});
				downloading.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// A new builder per tap, so the buttons of an earlier dialog do not carry
						// over.
						dialo = new AlertDialog.Builder(ShwoActivity.this);
						if (language.getString("language", "").equals("e")) {
							dialo.setTitle("save photo");
							dialo.setMessage("Upload the image to the phone");
							dialo.setPositiveButton("save", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// Two getLastPathSegment passes: the first returns the decoded
									// segment, e.g. "a%2Fb.jpg" becomes "a/b.jpg", and the second
									// keeps only "b.jpg".
									imagename = Uri.parse(Uri.parse((postdisplay.get(((postdisplay.size() - 1) - _position))).get("image").toString()).getLastPathSegment()).getLastPathSegment();
									imagepathe = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imagename));
									// Saves only when the resolved target stays inside the public
									// downloads folder; otherwise the tap does nothing.
									if (!_isInsideDir(new File(FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS)), new File(imagepathe))) {
										return;
									}
									// Downloads straight to that file through the image's storage
									// URL; the shared listeners receive progress, success and
									// failure.
									_firebase_storage.getReferenceFromUrl((postdisplay.get(((postdisplay.size() - 1) - _position))).get("image").toString()).getFile(new File(imagepathe)).addOnSuccessListener(_f5as_download_success_listener).addOnFailureListener(_f5as_failure_listener).addOnProgressListener(_f5as_download_progress_listener);
								}
							});
							dialo.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialo.create().show();
						}
						else {
							dialo.setTitle("حفظ الصورة");
							dialo.setMessage("تحميل الصورة الى الهاتف؟");
							dialo.setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// Same save steps as the English branch; only the dialog text
									// differs.
									imagename = Uri.parse(Uri.parse((postdisplay.get(((postdisplay.size() - 1) - _position))).get("image").toString()).getLastPathSegment()).getLastPathSegment();
									imagepathe = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imagename));
									if (!_isInsideDir(new File(FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS)), new File(imagepathe))) {
										return;
									}
									_firebase_storage.getReferenceFromUrl((postdisplay.get(((postdisplay.size() - 1) - _position))).get("image").toString()).getFile(new File(imagepathe)).addOnSuccessListener(_f5as_download_success_listener).addOnFailureListener(_f5as_failure_listener).addOnProgressListener(_f5as_download_progress_listener);
								}
							});
							dialo.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialo.create().show();
						}
					}
				});
			}
			else {
				image.setVisibility(View.GONE);
				downloading.setVisibility(View.GONE);
			}
			// Same "tru" count as in Listview1Adapter, shown in no: a post with two keys set to
			// "tru" displays 2.
			postllike = (postdisplay.get(((postdisplay.size() - 1) - _position)));
			SketchwareUtil.getAllKeysFromMap(postllike, postkss);
			n_ = 0;
			f_ = 0;
			for(int _repeat20 = 0; _repeat20 < postkss.size(); _repeat20++) {
				if (postllike.get(postkss.get((int)n_)).toString().equals("tru")) {
					f_++;
				}
				n_++;
			}
			no.setText(String.valueOf((long)(f_)));
			// Filled heart when the viewer's uid is "tru", outline when it is "fals" or absent;
			// any other value leaves the icon from the last bind.
			if ((postdisplay.get(((postdisplay.size() - 1) - _position))).containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
				if ((postdisplay.get(((postdisplay.size() - 1) - _position))).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("tru")) {
					love.setImageResource(R.drawable.ic_favorite_black);
				}
				else {
					if ((postdisplay.get(((postdisplay.size() - 1) - _position))).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("fals")) {
						love.setImageResource(R.drawable.ic_favorite_outline_black);
					}
					else {
						
					}
				}
			}
			else {
				love.setImageResource(R.drawable.ic_favorite_outline_black);
			}
			love.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if ((postdisplay.get(((postdisplay.size() - 1) - _position))).containsKey(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
						// Toggles the viewer's like on the post at follow/<post key>; postkeys is
						// indexed with the same reversed position because it lists the quote
						// entries in postdisplay's order.
						if ((postdisplay.get(((postdisplay.size() - 1) - _position))).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("tru")) {
							msg = new HashMap<>();
							msg.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "fals");
							follow.child(postkeys.get(postdisplay.size() - 1 - _position)).updateChildren(msg);
						}
						else {
							if ((postdisplay.get(((postdisplay.size() - 1) - _position))).get(FirebaseAuth.getInstance().getCurrentUser().getUid()).toString().equals("fals")) {
								msg = new HashMap<>();
								msg.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "tru");
								follow.child(postkeys.get(postdisplay.size() - 1 - _position)).updateChildren(msg);
							}
							else {
								
							}
						}
					}
					else {
						// No like recorded yet, so the first tap sets it to "tru".
						msg = new HashMap<>();
						msg.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), "tru");
						follow.child(postkeys.get(postdisplay.size() - 1 - _position)).updateChildren(msg);
					}
					// Set after every branch, so the icon turns filled and the count red even when
					// the tap removed a like.
					love.setImageResource(R.drawable.ic_favorite_black);
					no.setTextColor(0xFFB71C1C);
				}
			});
			chating.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Opens ComentsActivity with the full quote, the post location (hade, "/" and
					// the post key), and the viewed uid both as it is and with "1" appended.
					i.putExtra("quot", (postdisplay.get(((postdisplay.size() - 1) - _position))).get("quote").toString());
					i.putExtra("loc", hade.concat("/".concat(postkeys.get(postdisplay.size() - 1 - _position))));
					i.putExtra("amm", getIntent().getStringExtra("uid"));
					i.putExtra("am", getIntent().getStringExtra("uid").concat("1"));
					i.setClass(getApplicationContext(), ComentsActivity.class);
					startActivity(i);
				}
			});
			mssg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Restores the full quote from postdisplay, undoing the shortening applied
					// below.
					mssg.setText((postdisplay.get(((postdisplay.size() - 1) - _position))).get("quote").toString());
				}
			});
			// shorten long quotes; tapping the text shows the full quote
			if (mssg.getText().toString().length() >= 80) {
				// A quote of 100 characters keeps its first 80 plus the fixed suffix; one of
				// exactly 80 also gets the suffix; 79 stays whole.
				mssg.setText(mssg.getText().toString().substring(0, 80).concat("... \u060f\u0640\u0695\u0636\u0650_\u0627\u0644\u0640\u06fe\u0640\u0632\u064a\u062f"));
			}
			// A post whose pro equals this literal hides its whole outer panel; "pro" is read
			// without a check, so it must be present.
			if ((postdisplay.get(((postdisplay.size() - 1) - _position))).get("pro").toString().equals("؟؟؟")) {
				linear21.setVisibility(View.GONE);
			}
			else {
				
			}
			// Runs last on every bind, so these controls end up hidden even where the branches
			// above made them visible or gave them listeners.
			deleting.setVisibility(View.GONE);
			chating.setVisibility(View.GONE);
			love.setVisibility(View.GONE);
			downloading.setVisibility(View.GONE);
			no.setVisibility(View.GONE);
			
			return _view;
		}
	}
}
