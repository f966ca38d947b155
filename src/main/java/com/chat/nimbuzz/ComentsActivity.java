/*
 * Shows a live comment thread stored in Firebase Realtime Database under "coments/" plus the "loc"
 * extra, and lets the user post text or one picked image as a comment. initialize wires the views
 * and every listener, and initializeLogic then points the coments reference at the thread path and
 * styles the screen; it only runs once storage permissions are held or after the permission dialog
 * returns. Each database event on the thread reloads the whole node into home_coments and rebuilds
 * the adapter, while str keeps the push keys so a row position can be mapped back to a key for
 * deletion and replies. Posting writes the same map to both the thread and the "not" node; image
 * posts first upload to the "cment" storage folder and post from the upload callback. Reply
 * buttons open a fresh instance of this activity on a nested path, carrying "am"/"amm" tags that
 * decide which buttons the rows of that thread show.
 */
package com.chat.nimbuzz;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ComentsActivity extends AppCompatActivity {
	
	/**
	 * Request code for the image picker; onActivityResult reacts only when the returned code
	 * equals this value, so changing it here changes both ends at once.
	 */
	public final int REQ_CD_PICK = 101;
	private Timer _timer = new Timer();
	
	private LinearLayout bodychatt;
	private LinearLayout linear6;
	private LinearLayout top_par;
	private LinearLayout chatt;
	private LinearLayout linear27;
	private LinearLayout ln1;
	private AdView adview1;
	private LinearLayout wasat;
	private TextView textview3;
	private TextView textview2;
	private ListView listview1;
	private ImageView imageview6;
	private LinearLayout linear32;
	private Button button2;
	private ProgressBar progressbar1;
	private LinearLayout l1;
	private LinearLayout l2;
	private ImageView imageview3;
	private ImageView imageview5;
	private EditText edittext1;
	
	private FirebaseAuth firebaseAuth;
	private OnCompleteListener<AuthResult> _firebaseAuth_create_user_listener;
	private OnCompleteListener<AuthResult> _firebaseAuth_sign_in_listener;
	private OnCompleteListener<Void> _firebaseAuth_reset_password_listener;
	/**
	 * Preferences file "n" holds the poster's profile values; every new comment copies its "name",
	 * "prof" and "pro" strings, falling back to "" when a key was never saved.
	 */
	private SharedPreferences n;
	private AlertDialog.Builder dialo;
	/**
	 * Picker intent for image content; initialize sets the type and allows multiple selection, but
	 * onActivityResult keeps only the first returned path.
	 */
	private Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
	private InterstitialAd comentsss;
	private AdListener _comentsss_ad_listener;
	private SharedPreferences locl;
	private SharedPreferences locz;
	private Vibrator v;
	private SharedPreferences gr1;
	private TimerTask t;
	private TimerTask t1;
	private TimerTask t2;
	private TimerTask t3;
	private TimerTask t4;
	private TimerTask t5;
	private TimerTask t6;
	private TimerTask t7;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	private ChildEventListener _coments_child_listener;
	private OnProgressListener _cment_upload_progress_listener;
	private OnProgressListener _cment_download_progress_listener;
	private OnSuccessListener<UploadTask.TaskSnapshot> _cment_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _cment_download_success_listener;
	private OnSuccessListener _cment_delete_success_listener;
	private OnFailureListener _cment_failure_listener;
	private ChildEventListener _name_child_listener;
	private ChildEventListener _not_child_listener;
	
	/**
	 * Thread path taken from the "loc" extra in initializeLogic and appended to "coments/" to form
	 * the database location of this thread.
	 */
	private String comentpathe = "";
	/**
	 * Shared map for an outgoing comment; both the text path and the upload callback replace it
	 * with a fresh map, fill it, push it twice and clear it.
	 */
	private HashMap<String, Object> map5 = new HashMap<>();
	/**
	 * Storage object name for the next upload, or the local file name for a download; the picker
	 * and the download dialogs both overwrite it.
	 */
	private String imagename = "";
	/**
	 * Local file path of the picked image before upload, or the target file in the public
	 * downloads folder during a download.
	 */
	private String imagepathe = "";
	/**
	 * Loop index kept as a field and as a double, cast to int on each use; getView resets it to 0
	 * before walking the name lists.
	 */
	private double n__ = 0;
	/**
	 * Attachment flag: 0 means the send button posts text only, 1 means a picked image is waiting
	 * and must be uploaded first; the picker sets 1, and cancel or a finished upload set 0.
	 */
	private double image = 0;
	private String hade = "";
	/**
	 * All comments of the thread in snapshot order; it is replaced by a new list on every child
	 * event, and the adapter and click handlers index it by row position.
	 */
	private ArrayList<HashMap<String, Object>> home_coments = new ArrayList<>();
	/**
	 * Keys of the "name" node, appended one per child-added event; getView reads position k here
	 * together with position k of ueser_comap, so the two lists must stay in the same order.
	 */
	private ArrayList<String> uesr_coment = new ArrayList<>();
	/**
	 * Values of the "name" node, rebuilt in full on each child-added event.
	 */
	private ArrayList<HashMap<String, Object>> ueser_comap = new ArrayList<>();
	/**
	 * Push keys of the thread's comments; handlers read str.get(position) as the key of the
	 * comment shown at that row, so its order has to match home_coments.
	 */
	private ArrayList<String> str = new ArrayList<>();
	private ArrayList<String> loc = new ArrayList<>();
	
	/**
	 * Placeholder reference that gets the child listener in initialize; initializeLogic detaches
	 * the listener, replaces this reference with "coments/" plus the thread path and attaches the
	 * listener again.
	 */
	private DatabaseReference coments = _firebase.getReference("+comentpathe+");
	private Calendar cal = Calendar.getInstance();
	private Intent i = new Intent();
	private StorageReference cment = _firebase_storage.getReference("cment");
	private DatabaseReference name = _firebase.getReference("name");
	/**
	 * Second destination for every posted comment; each post pushes an identical map here as well
	 * as into the thread.
	 */
	private DatabaseReference not = _firebase.getReference("not");
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.coments);
		initialize(_savedInstanceState);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		} else {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Looks up all views and preferences, then builds every click handler and Firebase listener;
	 * the coments, name and not listeners are attached here, and the coments one is moved to the
	 * real thread path later by initializeLogic.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		bodychatt = findViewById(R.id.bodychatt);
		linear6 = findViewById(R.id.linear6);
		top_par = findViewById(R.id.top_par);
		chatt = findViewById(R.id.chatt);
		linear27 = findViewById(R.id.linear27);
		ln1 = findViewById(R.id.ln1);
		adview1 = findViewById(R.id.adview1);
		wasat = findViewById(R.id.wasat);
		textview3 = findViewById(R.id.textview3);
		textview2 = findViewById(R.id.textview2);
		listview1 = findViewById(R.id.listview1);
		imageview6 = findViewById(R.id.imageview6);
		linear32 = findViewById(R.id.linear32);
		button2 = findViewById(R.id.button2);
		progressbar1 = findViewById(R.id.progressbar1);
		l1 = findViewById(R.id.l1);
		l2 = findViewById(R.id.l2);
		imageview3 = findViewById(R.id.imageview3);
		imageview5 = findViewById(R.id.imageview5);
		edittext1 = findViewById(R.id.edittext1);
		firebaseAuth = FirebaseAuth.getInstance();
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		dialo = new AlertDialog.Builder(this);
		pick.setType("image/*");
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		locl = getSharedPreferences("locl", Activity.MODE_PRIVATE);
		locz = getSharedPreferences("locz", Activity.MODE_PRIVATE);
		v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		gr1 = getSharedPreferences("gr1", Activity.MODE_PRIVATE);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				// Opens ShwoActivity with the tapped comment's sender uid and profile fields; each
				// extra calls toString on a map value, so a comment lacking "sendr", "prof",
				// "name" or "pro" ends in a NullPointerException here.
				i.putExtra("uid", home_coments.get(_position).get("sendr").toString());
				i.putExtra("prof", home_coments.get(_position).get("prof").toString());
				i.putExtra("name", home_coments.get(_position).get("name").toString());
				i.putExtra("pro", home_coments.get(_position).get("pro").toString());
				i.setClass(getApplicationContext(), ShwoActivity.class);
				startActivity(i);
			}
		});
		
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				
				// The delete confirmation appears only when the current user's uid equals the
				// comment's "sendr", or otherwise when the hidden textview3 (filled from the
				// "name" extra) matches the comment's "name"; for any other row the long press
				// does nothing visible.
				if (FirebaseAuth.getInstance().getCurrentUser().getUid().equals(home_coments.get(_position).get("sendr"))) {
					dialo.setTitle("حزف التعليق");
					dialo.setMessage("هل انت متاكد من حزف التعليق؟");
					dialo.setPositiveButton("حزف", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// Deletes the database node by the key stored at this row and drops
							// that key locally; the later onChildRemoved also calls str.remove
							// with the key, which finds nothing once it is gone and leaves the
							// list as it is.
							coments.child(str.get(_position)).removeValue();
							str.remove(_position);
							// When the comment carries an "image" URL, the stored file is also
							// deleted through a reference built from that URL; a failure goes to
							// the shared failure listener, which shows the exception message.
							if (home_coments.get(_position).containsKey("image")) {
								_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).delete().addOnSuccessListener(_cment_delete_success_listener).addOnFailureListener(_cment_failure_listener);
							}
						}
					});
					dialo.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialo.create().show();
				}
				else {
					// Second route to deletion, by display name instead of uid; it uses the same
					// delete steps as the owner branch above.
					if (textview3.getText().toString().equals(home_coments.get(_position).get("name").toString())) {
						dialo.setTitle("حزف");
						dialo.setMessage("هل انت متاكد من حزف التعليق .؟");
						dialo.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								coments.child(str.get(_position)).removeValue();
								str.remove(_position);
								if (home_coments.get(_position).containsKey("image")) {
									_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).delete().addOnSuccessListener(_cment_delete_success_listener).addOnFailureListener(_cment_failure_listener);
								}
							}
						});
						dialo.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						dialo.create().show();
					}
				}
				// Returning true consumes the long press, so the item click that opens the profile
				// does not also fire.
				return true;
			}
		});
		
		// Discards the pending attachment: it resets the outgoing map, returns the flag to
		// text-only mode and hides the preview row, so the next send posts text.
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				map5 = new HashMap<>();
				map5.clear();
				map5.put("image", "");
				image = 0;
				linear27.setVisibility(View.GONE);
			}
		});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Text-only post: it builds the map from the saved profile, the edit text and the
				// current time and pushes it without an "image" key, so rows for it hide the image
				// views.
				if (image == 0) {
					map5 = new HashMap<>();
					map5.put("sendr", FirebaseAuth.getInstance().getCurrentUser().getUid());
					map5.put("name",n.getString("name", ""));
					map5.put("prof",n.getString("prof",""));
					map5.put("pro",n.getString("pro", ""));
					map5.put("mnt",edittext1.getText().toString());
					cal = Calendar.getInstance();
					// Date is stored as preformatted text, day/month/two-digit year followed by a
					// 12-hour time and AM/PM marker, and rows display it exactly as stored.
					map5.put("date" ,(new SimpleDateFormat("dd/MM/yy  hh:mm a").format(cal.getTime())));
					// The "am" and "amm" extras that opened this thread are copied onto each
					// comment; getView and the reply handlers compare them to choose buttons and
					// the next thread level.
					map5.put("am", getIntent().getStringExtra("am"));
					map5.put("amm", getIntent().getStringExtra("amm"));
					// push() creates a new time-ordered key under the thread, and the same map
					// goes to "not" under a separate key; both writes are started without waiting
					// for completion.
					coments.push().updateChildren(map5);
					not.push().updateChildren(map5);
					
					// Clearing after the push is needed because map5 is shared and the next post
					// refills it; the success message is shown as soon as the writes are started,
					// not when they finish.
					map5.clear();
					edittext1.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), "تم الإرسال بنجاح");
				}
				else {
					// Image post: it uploads the picked file to "cment/" plus imagename, and the
					// comment itself is written only in the upload success listener, so the text
					// stays in the edit box until the upload finishes.
					cment.child(imagename).putFile(Uri.fromFile(new File(imagepathe))).addOnSuccessListener(_cment_upload_success_listener).addOnFailureListener(_cment_failure_listener).addOnProgressListener(_cment_upload_progress_listener);
				}
			}
		});
		
		imageview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens the picker; the result returns to onActivityResult under REQ_CD_PICK.
				startActivityForResult(pick, REQ_CD_PICK);
			}
		});
		
		// Thread listener: added, changed and removed events each trigger one full single-value
		// read of the thread and a rebuild of home_coments, then adjust str with the event's key.
		// Attaching fires onChildAdded once per existing comment, so a thread of 20 comments
		// causes 20 full reads at startup.
		_coments_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// A full read rather than using _childValue, so home_coments always mirrors the
				// whole node in snapshot order; when the read fails, onCancelled leaves the old
				// list and adapter in place.
				coments.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						home_coments = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								// A child that cannot be converted to a map throws inside the try,
								// which stops the loop; the comments read before it stay in the
								// list and the rest are skipped.
								home_coments.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// Each added comment appends its key after the reload, so str gains keys
						// in the order the add events arrive.
						str.add(_childKey);
						// A new adapter is set on every event rather than updating the old one;
						// together with the transcript mode set in initializeLogic, this keeps the
						// list pinned to the newest comment.
						listview1.setAdapter(new Listview1Adapter(home_coments));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				coments.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						home_coments = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								home_coments.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// a changed comment keeps its key where it stands
						if (!str.contains(_childKey)) {
							str.add(_childKey);
						}
						listview1.setAdapter(new Listview1Adapter(home_coments));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				coments.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						home_coments = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								home_coments.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// Removes the deleted comment's key by value, which works wherever the key
						// sits and does nothing if the delete handler already removed it.
						str.remove(_childKey);
						listview1.setAdapter(new Listview1Adapter(home_coments));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		coments.addChildEventListener(_coments_child_listener);
		
		_cment_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				// Percent done as a double, for example 512 of 2048 bytes gives 25.0; a total of 0
				// produces NaN or infinity instead of an exception, because the division is done
				// in floating point.
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				
			}
		};
		
		_cment_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				SketchwareUtil.showMessage(getApplicationContext(), "جاري تنزيل الملف");
			}
		};
		
		_cment_upload_success_listener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot _param1) {
				// Download URL of the object just uploaded; it is stored as the comment's "image"
				// and later passed to getReferenceFromUrl for deletion and download.
				final String _filePath = _param1.getDownloadUrl().toString();
				cal = Calendar.getInstance();
				map5 = new HashMap<>();
				map5.put("sendr", FirebaseAuth.getInstance().getCurrentUser().getUid());
				map5.put("name",n.getString("name", ""));
				map5.put("prof",n.getString("prof", ""));
				map5.put("pro",n.getString("pro", ""));
				map5.put("mnt", edittext1.getText().toString());
				map5.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(cal.getTime()));
				// The presence of the "image" key is what getView and the delete handlers test, so
				// only comments posted through this callback show image views.
				map5.put("image", _filePath);
				map5.put("am", getIntent().getStringExtra("am"));
				map5.put("amm", getIntent().getStringExtra("amm"));
				coments.push().updateChildren(map5);
				not.push().updateChildren(map5);
				
				map5.clear();
				// After an image post, the flag and the preview row are reset so the next send is
				// text-only unless another image is picked.
				image = 0;
				edittext1.setText("");
				SketchwareUtil.showMessage(getApplicationContext(), "تم الإرسال بنجاح");
				linear27.setVisibility(View.GONE);
			}
		};
		
		_cment_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				double _totalByteCount = _param1.getTotalByteCount();
				SketchwareUtil.showMessage(getApplicationContext(), "تم تنزيل الملف");
			}
		};
		
		// Delete success needs no action; the database removal already updates the list through
		// onChildRemoved.
		_cment_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
			}
		};
		
		// Shared by uploads, downloads and storage deletes; it shows the exception's message.
		_cment_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
				SketchwareUtil.showMessage(getApplicationContext(), _message);
			}
		};
		
		// Keeps ueser_comap and uesr_coment filled from the "name" node so getView can replace a
		// comment's stored name with a current one; only child-added events update these lists.
		_name_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				name.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						ueser_comap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								ueser_comap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// The key is appended after the full reload, so after n add events both
						// lists hold n entries, and getView can pair them by index.
						uesr_coment.add(_childKey);
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
					
				});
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
		name.addChildEventListener(_name_child_listener);
		
		// Attached to "not" only so the node is observed; none of its callbacks change the screen.
		_not_child_listener = new ChildEventListener() {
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
		not.addChildEventListener(_not_child_listener);
		
		
		_firebaseAuth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				final boolean _success = _param1.isSuccessful();
				final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : "";
				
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
			public void onComplete(Task<Void> _param1) {
				final boolean _success = _param1.isSuccessful();
				
			}
		};
		
		_comentsss_ad_listener = new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdFailedToLoad(int _param1) {
			}
			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdClosed() {
			}
		};
	}
	
	/**
	 * Runs once per screen after the permission check. It moves the thread listener to the real
	 * path, sets the scroll behavior, styles the bars and input with rounded backgrounds, loads
	 * the banner ad and stores the "name" extra used by the delete check.
	 */
	private void initializeLogic() {
		// Always-scroll transcript mode combined with stacking from the bottom keeps the latest
		// comment in view each time a new adapter is set.
		listview1.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); listview1.setStackFromBottom(true);
		textview2.setText(getIntent().getStringExtra("quot"));
		// The listener must be detached from the placeholder reference before the field is
		// replaced, or it would stay attached to a reference that onDestroy can no longer reach.
		coments.removeEventListener(_coments_child_listener);
		comentpathe = getIntent().getStringExtra("loc");
		// A "loc" extra of "abc" targets "coments/abc"; a missing extra concatenates as the text
		// "null".
		coments = _firebase.getReference("coments/" + comentpathe);
		coments.addChildEventListener(_coments_child_listener);
		GradientDrawable bgShapewasat = new GradientDrawable();
		bgShapewasat.setColor(Color.parseColor("#ffffff"));
		bgShapewasat.setCornerRadius(45);
		wasat.setBackground(bgShapewasat);
		GradientDrawable bgShapetop_par = new GradientDrawable();
		bgShapetop_par.setColor(Color.parseColor("#d4af37"));
		bgShapetop_par.setCornerRadius(45);
		top_par.setBackground(bgShapetop_par);
		
		linear27.setVisibility(View.GONE);
		
		GradientDrawable bgShapel2 = new GradientDrawable();
		bgShapel2.setColor(Color.parseColor("#ffffff"));
		bgShapel2.setCornerRadius(45);
		l2.setBackground(bgShapel2);
		GradientDrawable bgShapeln1 = new GradientDrawable();
		bgShapeln1.setColor(Color.parseColor("#d4af37"));
		bgShapeln1.setCornerRadius(45);
		ln1.setBackground(bgShapeln1);
		
		adview1.loadAd(new AdRequest.Builder().addTestDevice("F3B89056A74CEF813C8E339942C441DF").build());
		
		// textview3 is hidden but still holds the "name" extra, because the long-press handler
		// compares comment names against its text.
		textview3.setVisibility(View.GONE);
		textview3.setText(getIntent().getStringExtra("name"));
		ln1.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_PICK:
				// A cancelled picker returns without RESULT_OK, so no flag or preview changes and
				// a pending attachment stays as it was.
				if (_resultCode == Activity.RESULT_OK) {
					ArrayList<String> _filePath = new ArrayList<>();
					
					if (_data != null) {
						ClipData _clipData = _data.getClipData();
						// With several images picked the paths arrive in ClipData and are all
						// converted; with one image the path comes from getData; the steps below
						// use index 0 in both cases.
						if (_clipData != null) {
							for (int _index = 0; _index < _clipData.getItemCount(); _index++) {
								ClipData.Item _item = _clipData.getItemAt(_index);
								_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							}
						}
						else {
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						}
					}
					// From here the send button takes the upload path, and the preview row shows
					// the picked image until it is sent or cancelled.
					image = 1;
					linear27.setVisibility(View.VISIBLE);
					imageview6.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get(0), 1024, 1024));
					imagepathe = _filePath.get(0);
					// the sender and the time make the stored name unique: another picture of the same file name stays
					imagename = FirebaseAuth.getInstance().getCurrentUser().getUid().concat(String.valueOf(Calendar.getInstance().getTimeInMillis())).concat(Uri.parse(_filePath.get(0)).getLastPathSegment());
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches all three database listeners so their callbacks stop touching this activity's
		// views after it is destroyed.
		coments.removeEventListener(_coments_child_listener);
		name.removeEventListener(_name_child_listener);
		not.removeEventListener(_not_child_listener);
	}
	
	/**
	 * Binds each comment map to a row, choosing between the layout for the user's own comments and
	 * the layout for others' comments, and wires image, download, reply and profile buttons per
	 * row. It reads the activity's home_coments rather than its own _data, which holds the same
	 * list because a new adapter is set after each reload.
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
			// The row position doubles as the id; no stable ids are kept, since each reload builds
			// a new adapter.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Recycled rows are reused, which works because every branch below resets the
			// visibility of both the own and other layouts and of both image views.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.follow, null);
			}
			
			final LinearLayout linear16 = _view.findViewById(R.id.linear16);
			final LinearLayout l18 = _view.findViewById(R.id.l18);
			final TextView indam_3adr = _view.findViewById(R.id.indam_3adr);
			final LinearLayout layot1 = _view.findViewById(R.id.layot1);
			final LinearLayout a2 = _view.findViewById(R.id.a2);
			final LinearLayout o1 = _view.findViewById(R.id.o1);
			final LinearLayout aa2 = _view.findViewById(R.id.aa2);
			final LinearLayout linear10 = _view.findViewById(R.id.linear10);
			final LinearLayout kanar1 = _view.findViewById(R.id.kanar1);
			final LinearLayout l4 = _view.findViewById(R.id.l4);
			final LinearLayout linear12 = _view.findViewById(R.id.linear12);
			final ImageView pro1 = _view.findViewById(R.id.pro1);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView name1 = _view.findViewById(R.id.name1);
			final ImageView em1 = _view.findViewById(R.id.em1);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final ImageView danload1 = _view.findViewById(R.id.danload1);
			final TextView data1 = _view.findViewById(R.id.data1);
			final LinearLayout mor1 = _view.findViewById(R.id.mor1);
			final LinearLayout rd1 = _view.findViewById(R.id.rd1);
			final TextView mor = _view.findViewById(R.id.mor);
			final TextView rd = _view.findViewById(R.id.rd);
			final LinearLayout a1 = _view.findViewById(R.id.a1);
			final LinearLayout rdod1 = _view.findViewById(R.id.rdod1);
			final LinearLayout linear11 = _view.findViewById(R.id.linear11);
			final LinearLayout l3 = _view.findViewById(R.id.l3);
			final LinearLayout kanar2 = _view.findViewById(R.id.kanar2);
			final TextView data = _view.findViewById(R.id.data);
			final LinearLayout l1 = _view.findViewById(R.id.l1);
			final TextView name = _view.findViewById(R.id.name);
			final ImageView em2 = _view.findViewById(R.id.em2);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final LinearLayout linear8 = _view.findViewById(R.id.linear8);
			final ImageView daonlowding = _view.findViewById(R.id.daonlowding);
			final ImageView pro = _view.findViewById(R.id.pro);
			final TextView rdod = _view.findViewById(R.id.rdod);
			final ImageView imageview4 = _view.findViewById(R.id.imageview4);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final ImageView imageview3 = _view.findViewById(R.id.imageview3);
			
			// These elements start hidden on every bind; mor1 may be shown again by the am/amm
			// rule at the end.
			mor1.setVisibility(View.GONE);
			em1.setVisibility(View.GONE);
			em2.setVisibility(View.GONE);
			indam_3adr.setVisibility(View.GONE);
			l18.setVisibility(View.GONE);
			
			GradientDrawable bgShapel3 = new GradientDrawable();
			bgShapel3.setColor(Color.parseColor("#ffffff"));
			bgShapel3.setCornerRadius(45);
			l3.setBackground(bgShapel3);
			
			GradientDrawable bgShapel4 = new GradientDrawable();
			bgShapel4.setColor(Color.parseColor("#ffffff"));
			bgShapel4.setCornerRadius(45);
			l4.setBackground(bgShapel4);
			
			GradientDrawable bgShaperd = new GradientDrawable();
			bgShaperd.setColor(Color.parseColor("#ffffff"));
			bgShaperd.setCornerRadius(45);
			rd.setBackground(bgShaperd);
			
			GradientDrawable bgShaperdod = new GradientDrawable();
			bgShaperdod.setColor(Color.parseColor("#ffffff"));
			bgShaperdod.setCornerRadius(45);
			rdod.setBackground(bgShaperdod);
			
			GradientDrawable bgShapemor = new GradientDrawable();
			bgShapemor.setColor(Color.parseColor("#ffffff"));
			bgShapemor.setCornerRadius(45);
			mor.setBackground(bgShapemor);
			
			GradientDrawable bgShaperd1 = new GradientDrawable();
			bgShaperd1.setColor(Color.parseColor("#d4af37"));
			bgShaperd1.setCornerRadius(45);
			rd1.setBackground(bgShaperd1);
			
			GradientDrawable bgShaperdod1 = new GradientDrawable();
			bgShaperdod1.setColor(Color.parseColor("#d4af37"));
			bgShaperdod1.setCornerRadius(45);
			rdod1.setBackground(bgShaperdod1);
			
			GradientDrawable bgShapemor1 = new GradientDrawable();
			bgShapemor1.setColor(Color.parseColor("#d4af37"));
			bgShapemor1.setCornerRadius(45);
			mor1.setBackground(bgShapemor1);
			
			// Own comments fill the o1 layout (name, date, pro, textview1, imageview1) and others'
			// comments fill a2 (name1, data1, pro1, textview2, imageview2); the hidden one keeps
			// its old contents.
			if (FirebaseAuth.getInstance().getCurrentUser().getUid().equals(home_coments.get(_position).get("sendr"))) {
				a2.setVisibility(View.GONE);
				o1.setVisibility(View.VISIBLE);
				
				name.setText(home_coments.get(_position).get("name").toString());
				
				data.setText(home_coments.get(_position).get("date").toString());
				Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("prof").toString())).into(pro);
				
				textview1.setText(home_coments.get(_position).get("mnt").toString());
				// Image comments show the image and a download button; tapping the image opens
				// ImageActivity with the URL in the shared intent i, which also still carries
				// extras put on it by earlier clicks.
				if (home_coments.get(_position).containsKey("image")) {
					daonlowding.setVisibility(View.VISIBLE);
					imageview1.setVisibility(View.VISIBLE);
					Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("image").toString())).into(imageview1);
					imageview1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							i.putExtra("image", home_coments.get(_position).get("image").toString());
							i.setClass(getApplicationContext(), ImageActivity.class);
							startActivity(i);
						}
					});
					daonlowding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							
							dialo.setTitle("حفظ الصورة");
							dialo.setMessage("تحميل الصورة الى الهاتف؟");
							dialo.setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									// The last path segment comes back decoded, so parsing it
									// again and taking the last segment keeps only the text after
									// its final slash, which becomes the local file name.
									imagename = Uri.parse(Uri.parse(home_coments.get(_position).get("image").toString()).getLastPathSegment()).getLastPathSegment();
									// The file goes into the public downloads folder under that
									// name, and a second download of the same image targets the
									// same path.
									imagepathe = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imagename));
									_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).getFile(new File(imagepathe)).addOnSuccessListener(_cment_download_success_listener).addOnFailureListener(_cment_failure_listener).addOnProgressListener(_cment_download_progress_listener);
								}
							});
							dialo.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialo.create().show();
						}
					});
				}
				else {
					imageview1.setVisibility(View.GONE);
					daonlowding.setVisibility(View.GONE);
				}
			}
			else {
				o1.setVisibility(View.GONE);
				a2.setVisibility(View.VISIBLE);
				
				name1.setText(home_coments.get(_position).get("name").toString());
				
				data1.setText(home_coments.get(_position).get("date").toString());
				Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("prof").toString())).into(pro1);
				
				textview2.setText(home_coments.get(_position).get("mnt").toString());
				if (home_coments.get(_position).containsKey("image")) {
					danload1.setVisibility(View.VISIBLE);
					imageview2.setVisibility(View.VISIBLE);
					Glide.with(getApplicationContext()).load(Uri.parse(home_coments.get(_position).get("image").toString())).into(imageview2);
					imageview2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							
							i.putExtra("image", home_coments.get(_position).get("image").toString());
							i.setClass(getApplicationContext(), ImageActivity.class);
							startActivity(i);
							
						}
					});
					danload1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							
							dialo.setTitle("حفظ الصورة");
							dialo.setMessage("تحميل الصورة الى الهاتف؟");
							dialo.setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									imagename = Uri.parse(Uri.parse(home_coments.get(_position).get("image").toString()).getLastPathSegment()).getLastPathSegment();
									imagepathe = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/".concat(imagename));
									_firebase_storage.getReferenceFromUrl(home_coments.get(_position).get("image").toString()).getFile(new File(imagepathe)).addOnSuccessListener(_cment_download_success_listener).addOnFailureListener(_cment_failure_listener).addOnProgressListener(_cment_download_progress_listener);
								}
							});
							dialo.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									
								}
							});
							dialo.create().show();
						}
					});
				}
				else {
					imageview2.setVisibility(View.GONE);
					danload1.setVisibility(View.GONE);
				}
			}
			// Walks uesr_coment and, on each key equal to the sender uid, sets the name from
			// ueser_comap at the same index; if the uid appears more than once, the last match
			// wins. Only the own-layout name view is changed here, and a comment without "sendr"
			// gets the fixed fallback text instead.
			if (home_coments.get(_position).containsKey("sendr")) {
				n__ = 0;
				if (uesr_coment.size() > 0) {
					for(int _repeatIndex = 0; _repeatIndex < uesr_coment.size(); _repeatIndex++) {
						if (uesr_coment.get((int)n__).equals(home_coments.get(_position).get("sendr").toString())) {
							name.setText(ueser_comap.get((int)n__).get("name").toString());
						}
						n__++;
					}
				}
			}
			else {
				name.setText("مجهول");
			}
			// The own-layout name is gold for the current user's comments and grey for others.
			if (FirebaseAuth.getInstance().getCurrentUser().getUid().equals(home_coments.get(_position).get("sendr"))) {
				name.setTextColor(0xFFD4AF37);
			}
			else {
				name.setTextColor(0xFF9E9E9E);
			}
			
			// Reply routing: exactly one branch can match, because each compares "am" with "amm"
			// plus a different suffix. It opens a new instance of this activity on hade plus "/"
			// plus this comment's key, quoting its text, with new am/amm tags built from the
			// sender uid. Example: amm "u" and am "u8" open a thread whose am and amm are both
			// sender plus "222".
			rd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("8"))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						// The next thread's path is built from hade and the row's key in str, so
						// the reply thread is keyed by the replied comment.
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("3")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("4")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("0")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("2")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("00")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("1"))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
				}
			});
			
			// Second reply button that runs the same routing as rd; both sit in containers that
			// are hidden together by the rules at the end of getView.
			rdod.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("8"))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("222"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("3")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("33")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("4")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("44")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("0")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("0110")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("2")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("22")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("00")))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("/".concat("000")));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
					if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("1"))) {
						i.putExtra("am", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.putExtra("quot", home_coments.get(_position).get("mnt").toString());
						i.putExtra("loc", hade.concat("/".concat(str.get(_position))));
						i.putExtra("amm", home_coments.get(_position).get("sendr").toString().concat("11"));
						i.setClass(getApplicationContext(), ComentsActivity.class);
						startActivity(i);
					}
				}
			});
			
			// Opens ShwoActivity for the comment's sender with the same extras as the list item
			// click.
			mor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					i.putExtra("uid", home_coments.get(_position).get("sendr").toString());
					i.putExtra("prof", home_coments.get(_position).get("prof").toString());
					i.putExtra("name", home_coments.get(_position).get("name").toString());
					i.putExtra("pro", home_coments.get(_position).get("pro").toString());
					i.setClass(getApplicationContext(), ShwoActivity.class);
					startActivity(i);
				}
			});
			
			// When am equals amm, the comment was posted in a reply thread opened by these
			// buttons, so the reply buttons are hidden and the profile button is shown.
			if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString())) {
				rd1.setVisibility(View.GONE);
				rdod1.setVisibility(View.GONE);
				mor1.setVisibility(View.VISIBLE);
			}
			// A "/0" suffix hides all three buttons for that row.
			if (home_coments.get(_position).get("am").toString().equals(home_coments.get(_position).get("amm").toString().concat("/".concat("0")))) {
				rdod1.setVisibility(View.GONE);
				rd1.setVisibility(View.GONE);
				mor1.setVisibility(View.GONE);
			}
			
			gr1.getString("gr1", "").equals("gr1");
			
			return _view;
		}
	}
	
	/**
	 * Shows a short toast using the application context.
	 */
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
		// Inclusive range: for min 3 and max 5, nextInt(3) gives 0 to 2, so the result is 3 to 5;
		// a max below min makes the bound non-positive and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold false entries for rows that were checked and then unchecked,
		// so only true values are copied, each as its position converted to a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen's display metrics, for example 16 dp at a density
		// of 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width in pixels of the current display metrics, which follow the current orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
