/*
 * Lets the signed-in user send points to another user and keeps both balances on screen. The name
 * typed in edittext1 picks the recipient. Each non-empty keystroke in the amount field reads the
 * whole "id" node: it lists the matching user, shows that user's balance in textview1, and puts
 * the signed-in user's balance in merchent. Pressing the button schedules sendTask on _timer.
 * sendTask re-reads "id", checks the fresh data through _balancesAllow, writes both new balances
 * with separate updateChildren calls, reloads the list and clears the fields two seconds later. A
 * child listener on mibin/<own name> sets merchantFlag, and that flag decides whether the button
 * runs extra local checks before scheduling the send.
 */
package com.chat.nimbuzz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MarchntBalanceActivity extends AppCompatActivity {

	/**
	 * One background timer thread runs ownBalanceTask, sendTask and clearFieldsTask. onDestroy
	 * cancels it, and after that nothing more can be scheduled on it.
	 */
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Concatenated in front of the sender's name to form the child key that the sender's balance
	 * update is written under. Nothing in this class reassigns it.
	 */
	private String idPrefix = "";
	private HashMap<String, Object> receiverUpdate = new HashMap<>();
	/**
	 * lastIndex and mapSize drive the backward filtering of userList. They are doubles, so they
	 * are cast to int at every list access.
	 */
	private double lastIndex = 0;
	private double mapSize = 0;
	private HashMap<String, Object> balanceSnapshot = new HashMap<>();
	/**
	 * Starts at 0 and becomes 100 when the per-user mibin node is seen with at least one child.
	 * The button handler only compares it with 100, and no code in this class sets it back.
	 */
	private double merchantFlag = 0;
	/**
	 * Backward-walk index and size for refreshedUserList, used the same way as lastIndex and
	 * mapSize.
	 */
	private double lastIndex1 = 0;
	private double nameListSize = 0;
	private String mibinPath = "";
	private HashMap<String, Object> senderUpdate = new HashMap<>();
	
	/**
	 * Holds the filtered user records shown in the list. Listview1Adapter.getView reads this field
	 * directly, so replacing it changes what existing rows render.
	 */
	private ArrayList<HashMap<String, Object>> userList = new ArrayList<>();
	/**
	 * Used only to find the signed-in user's own record and balance. It is never bound to the list
	 * view.
	 */
	private ArrayList<HashMap<String, Object>> refreshedUserList = new ArrayList<>();
	/**
	 * Children read from the per-user mibin node. Only whether it is empty matters.
	 */
	private ArrayList<HashMap<String, Object>> mibinList = new ArrayList<>();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private EditText edittext1;
	private EditText edittext2;
	private Button button1;
	private TextView textview1;
	private TextView merchent;
	private LinearLayout linear6;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview3;

	/**
	 * Root "id" node. Each child is one user map with "name" and, when present, a balance stored
	 * under "nikat" plus that same name, along with "pro", "prof", "on" and "author".
	 */
	private DatabaseReference idReference = _firebase.getReference("id");
	private ChildEventListener _id_child_listener;
	/**
	 * One Intent reused for every profile launch. Each launch overwrites the same four extras.
	 */
	private Intent transferIntent = new Intent();
	private DatabaseReference mibin = _firebase.getReference("mibin");
	private ChildEventListener _mibin_child_listener;
	/**
	 * Its "name" key is the signed-in user's name. It serves as the sender identity, builds the
	 * mibin path and forms the sender's balance key.
	 */
	private SharedPreferences nameSettings;
	/**
	 * A "language" value of "e" selects the English texts. Any other value, including a missing
	 * one, selects the alternate-language texts.
	 */
	private SharedPreferences language;
	/**
	 * A single builder shared by every row. Each tap sets the title, message and both buttons
	 * again before showing it.
	 */
	private AlertDialog.Builder dialo;
	private TimerTask sendTask;
	private SharedPreferences nikahoha;
	private TimerTask clearFieldsTask;
	private TimerTask ownBalanceTask;
	
	/**
	 * initialize must run first, because it creates the listener objects that initializeLogic
	 * detaches and re-registers.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.marchnt_balance);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds views and preferences, then wires the watchers and button and creates both child
	 * listeners. It attaches both listeners at its end, and initializeLogic detaches them again
	 * right away.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		listview1 = findViewById(R.id.listview1);
		edittext1 = findViewById(R.id.edittext1);
		edittext2 = findViewById(R.id.edittext2);
		button1 = findViewById(R.id.button1);
		textview1 = findViewById(R.id.textview1);
		merchent = findViewById(R.id.merchent);
		linear6 = findViewById(R.id.linear6);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		imageview1 = findViewById(R.id.imageview1);
		textview3 = findViewById(R.id.textview3);
		nameSettings = getSharedPreferences("n", Activity.MODE_PRIVATE);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		dialo = new AlertDialog.Builder(this);
		nikahoha = getSharedPreferences("nikahoha", Activity.MODE_PRIVATE);
		
		// The send button is visible only while a recipient name is typed. Clearing edittext1
		// after a send hides it again.
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSequence, int _start, int _before, int _count) {
				String _str = _charSequence.toString();
				if (_str.length() > 0) {
					button1.setVisibility(View.VISIBLE);
				}
				else {
					if (_str.length() == 0) {
						button1.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSequence, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _editable) {
				
			}
		});
		
		// Each keystroke that leaves the amount field non-empty starts two full reads of "id".
		// Typing "250" therefore issues three pairs of reads, and only changes that empty the
		// field issue none.
		edittext2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSequence, int _start, int _before, int _count) {
				if (_charSequence.toString().length() > 0) {
					// Removing before adding keeps at most one registration of _id_child_listener,
					// however many keystrokes arrive.
					idReference.removeEventListener(_id_child_listener);
					idReference.addChildEventListener(_id_child_listener);
					
					idReference.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot _dataSnapshot) {
							// Each read rebuilds the list from scratch, so earlier filtered
							// results do not carry over.
							userList = new ArrayList<>();
							try {
								GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
								for (DataSnapshot _data : _dataSnapshot.getChildren()) {
									HashMap<String, Object> _map = _data.getValue(_ind);
									userList.add(_map);
								}
								}
								catch (Exception _e) {
								_e.printStackTrace();
							}
							// walk the list from the end, dropping users whose name is not the typed one
							lastIndex = userList.size() - 1;
							mapSize = userList.size();
							// Walking from the end keeps removals from shifting the entries still
							// to be checked. With names [a, b, c] and "b" typed, index 2 (c) is
							// removed, index 1 (b) is kept and its balance is shown, and index 0
							// (a) is removed, leaving [b].
							for(int _repeat26 = 0; _repeat26 < (int)(mapSize); _repeat26++) {
								if (userList.get((int)lastIndex).containsKey("name")) {
									// Several users can share the typed name. Because the walk
									// goes backward, textview1 ends up holding the balance of the
									// match nearest the start of the list.
									if (userList.get((int)lastIndex).get("name").toString().equals(edittext1.getText().toString())) {
										// The balance key is "nikat" plus the typed name. A record
										// without that key shows "0".
										if (userList.get((int)lastIndex).containsKey("nikat".concat(edittext1.getText().toString()))) {
											textview1.setText(userList.get((int)lastIndex).get("nikat".concat(edittext1.getText().toString())).toString());
										}
										else {
											textview1.setText("0");
										}
									}
									else {
										userList.remove((int)(lastIndex));
									}
								}
								else {
									userList.remove((int)(lastIndex));
								}
								lastIndex--;
							}
							// A new adapter is built for every read. Its rows come from the
							// userList field just assigned above.
							listview1.setAdapter(new Listview1Adapter(userList));
							((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						}
						@Override
						public void onCancelled(DatabaseError _databaseError) {
						}
					});
					// After 10 ms the task hops to the UI thread and reads "id" again. It looks
					// for the record whose name equals the stored signed-in name and writes that
					// record's balance into merchent.
					ownBalanceTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _dataSnapshot) {
											refreshedUserList = new ArrayList<>();
											try {
												GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
												for (DataSnapshot _data : _dataSnapshot.getChildren()) {
													HashMap<String, Object> _map = _data.getValue(_ind);
													refreshedUserList.add(_map);
												}
												}
												catch (Exception _e) {
												_e.printStackTrace();
											}
											lastIndex1 = refreshedUserList.size() - 1;
											nameListSize = refreshedUserList.size();
											for(int _repeat70 = 0; _repeat70 < (int)(nameListSize); _repeat70++) {
												if (refreshedUserList.get((int)lastIndex1).containsKey("name")) {
													// If no record matches the stored name, merchent
													// keeps whatever text it had before.
													if (refreshedUserList.get((int)lastIndex1).get("name").toString().equals(nameSettings.getString("name", ""))) {
														if (refreshedUserList.get((int)lastIndex1).containsKey("nikat".concat(nameSettings.getString("name", "")))) {
															merchent.setText(refreshedUserList.get((int)lastIndex1).get("nikat".concat(nameSettings.getString("name", ""))).toString());
														}
														else {
															merchent.setText("0");
														}
													}
													else {
														refreshedUserList.remove((int)(lastIndex1));
													}
												}
												else {
													refreshedUserList.remove((int)(lastIndex1));
												}
												lastIndex1--;
											}
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							});
						}
					};
					// Every qualifying keystroke schedules another of these tasks. The
					// ownBalanceTask field only refers to the most recent one.
					_timer.schedule(ownBalanceTask, 10);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSequence, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _editable) {
				
			}
		});
		
		// Checks run in this order: an empty amount is refused first. In the merchant branch,
		// self-sends and amounts above merchent are refused next. Whatever passes is scheduled one
		// second later, and _balancesAllow then repeats the checks against fresh data.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edittext2.getText().toString().equals("")) {
					if (language.getString("language", "").equals("e")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Enter the number of points to send");
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "\u0627\u062f\u062e\u0644 \u0639\u062f\u062f \u0627\u0644\u0646\u0642\u0627\u0637 \u0627\u0644\u0645\u0631\u0627\u062f \u0627\u0631\u0633\u0627\u0644\u0647\u0627");
					}
				}
				else {
					// merchantFlag is set to 100 once the user's mibin node has entries
					if (merchantFlag == 100) {
						if (nameSettings.getString("name", "").equals(edittext1.getText().toString())) {
							if (language.getString("language", "").equals("e")) {
								SketchwareUtil.showMessage(getApplicationContext(), "You cannot send points to yourself ");
							}
							else {
								SketchwareUtil.showMessage(getApplicationContext(), "\u0644\u0627\u064a\u0645\u0643\u0646\u0643 \u0627\u0631\u0633\u0627\u0644 \u0646\u0642\u0627\u0637 \u0644\u0646\u0641\u0633\u0643");
							}
						}
						else {
							// Double.parseDouble throws NumberFormatException when either merchent
							// or the amount text is not numeric.
							if (Double.parseDouble(merchent.getText().toString()) < Double.parseDouble(edittext2.getText().toString())) {
								if (language.getString("language", "").equals("e")) {
									SketchwareUtil.showMessage(getApplicationContext(), "You do not have enough credit");
								}
								else {
									SketchwareUtil.showMessage(getApplicationContext(), "\u0644\u064a\u0633 \u0644\u062f\u064a\u0643 \u0631\u0635\u064a\u062f \u0643\u0627\u0641\u064a");
								}
							}
							else {
									// The task runs on the timer thread but only registers a read.
									// The data callback then runs on the main thread, where the
									// views are read and changed.
									sendTask = new TimerTask() {
										@Override
										public void run() {
											idReference.addListenerForSingleValueEvent(new ValueEventListener() {
												@Override
												public void onDataChange(DataSnapshot _balances) {
													// _balancesAllow first fills merchent and textview1
													// from this snapshot. The arithmetic below therefore
													// uses balances as stored at send time, not those
													// shown while typing.
													if (!_balancesAllow(_balances)) {
														return;
													}
													senderUpdate = new HashMap<>();
													// New sender balance is the current balance minus
													// the amount, truncated by the long cast and stored
													// as a string. For example, merchent "120" and
													// amount "35.5" give 84.5, which is stored as "84".
													senderUpdate.put("nikat".concat(nameSettings.getString("name", "")), String.valueOf((long)(Double.parseDouble(merchent.getText().toString()) - Double.parseDouble(edittext2.getText().toString()))));
													idReference.child(idPrefix.concat(nameSettings.getString("name", ""))).updateChildren(senderUpdate);
													senderUpdate.clear();

													receiverUpdate = new HashMap<>();
													// New receiver balance is the amount plus the
													// receiver's current balance: 35.5 plus "10" gives
													// 45.5, stored as "45". It is written under the
													// child keyed by the typed name, so a user's node
													// key must equal that user's name. The two writes
													// are separate calls, not one transaction.
													receiverUpdate.put("nikat".concat(edittext1.getText().toString()), String.valueOf((long)(Double.parseDouble(edittext2.getText().toString()) + Double.parseDouble(textview1.getText().toString()))));
													idReference.child(edittext1.getText().toString()).updateChildren(receiverUpdate);
													receiverUpdate.clear();

													if (language.getString("language", "").equals("e")) {
														SketchwareUtil.showMessage(getApplicationContext(), "sent succesfully");
													}
													else {
														SketchwareUtil.showMessage(getApplicationContext(), "\u062a\u0645 \u0627\u0644\u0627\u0631\u0633\u0627\u0644 \u0628\u0646\u062c\u0627\u062d");
													}

													// Reloads the list after the writes are issued. Only
													// records whose name matches the typed name are
													// kept, and textview1 is left untouched here.
													idReference.addListenerForSingleValueEvent(new ValueEventListener() {
														@Override
														public void onDataChange(DataSnapshot _dataSnapshot) {
															userList = new ArrayList<>();
															try {
																GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
																for (DataSnapshot _data : _dataSnapshot.getChildren()) {
																	HashMap<String, Object> _map = _data.getValue(_ind);
																	userList.add(_map);
																}
																}
																catch (Exception _e) {
																_e.printStackTrace();
															}
															lastIndex = userList.size() - 1;
															mapSize = userList.size();
															for(int _repeat59 = 0; _repeat59 < (int)(mapSize); _repeat59++) {
																if (userList.get((int)lastIndex).containsKey("name")) {
																	if (!userList.get((int)lastIndex).get("name").toString().equals(edittext1.getText().toString())) {
																		userList.remove((int)(lastIndex));
																	}
																}
																else {
																	userList.remove((int)(lastIndex));
																}
																lastIndex--;
															}
															listview1.setAdapter(new Listview1Adapter(userList));
															((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
														}
														@Override
														public void onCancelled(DatabaseError _databaseError) {
														}
													});
													// After two seconds the inputs are emptied on the UI
													// thread. The emptied recipient field hides the
													// button, and the emptied amount field starts no
													// reads because its length is 0.
													clearFieldsTask = new TimerTask() {
														@Override
														public void run() {
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	edittext1.setText("");
																	edittext2.setText("");
																	textview1.setText("");
																}
															});
														}
													};
													_timer.schedule(clearFieldsTask, 2000);
												}
												@Override
												public void onCancelled(DatabaseError _databaseError) {
												}
											});
										}
									};
									// The send starts one second after the tap. Tapping again
									// within that second schedules another send, and sendTask then
									// refers only to the newest one.
									_timer.schedule(sendTask, 1000);
							}
						}
					}
					else {
							// Non-merchant branch: no local self or credit check runs here.
							// _balancesAllow performs those checks on the fresh snapshot before
							// any write.
							sendTask = new TimerTask() {
								@Override
								public void run() {
									idReference.addListenerForSingleValueEvent(new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot _balances) {
											if (!_balancesAllow(_balances)) {
												return;
											}
											senderUpdate = new HashMap<>();
											senderUpdate.put("nikat".concat(nameSettings.getString("name", "")), String.valueOf((long)(Double.parseDouble(merchent.getText().toString()) - Double.parseDouble(edittext2.getText().toString()))));
											idReference.child(idPrefix.concat(nameSettings.getString("name", ""))).updateChildren(senderUpdate);
											senderUpdate.clear();

											receiverUpdate = new HashMap<>();
											receiverUpdate.put("nikat".concat(edittext1.getText().toString()), String.valueOf((long)(Double.parseDouble(edittext2.getText().toString()) + Double.parseDouble(textview1.getText().toString()))));
											idReference.child(edittext1.getText().toString()).updateChildren(receiverUpdate);
											receiverUpdate.clear();

											if (language.getString("language", "").equals("e")) {
												SketchwareUtil.showMessage(getApplicationContext(), "sent succesfully");
											}
											else {
												SketchwareUtil.showMessage(getApplicationContext(), "\u062a\u0645 \u0627\u0644\u0627\u0631\u0633\u0627\u0644 \u0628\u0646\u062c\u0627\u062d");
											}

											idReference.addListenerForSingleValueEvent(new ValueEventListener() {
												@Override
												public void onDataChange(DataSnapshot _dataSnapshot) {
													userList = new ArrayList<>();
													try {
														GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
														for (DataSnapshot _data : _dataSnapshot.getChildren()) {
															HashMap<String, Object> _map = _data.getValue(_ind);
															userList.add(_map);
														}
														}
														catch (Exception _e) {
														_e.printStackTrace();
													}
													lastIndex = userList.size() - 1;
													mapSize = userList.size();
													for(int _repeat85 = 0; _repeat85 < (int)(mapSize); _repeat85++) {
														if (userList.get((int)lastIndex).containsKey("name")) {
															if (!userList.get((int)lastIndex).get("name").toString().equals(edittext1.getText().toString())) {
																userList.remove((int)(lastIndex));
															}
														}
														else {
															userList.remove((int)(lastIndex));
														}
														lastIndex--;
													}
													listview1.setAdapter(new Listview1Adapter(userList));
													((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
												}
												@Override
												public void onCancelled(DatabaseError _databaseError) {
												}
											});
											clearFieldsTask = new TimerTask() {
												@Override
												public void run() {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															edittext1.setText("");
															edittext2.setText("");
															textview1.setText("");
														}
													});
												}
											};
											_timer.schedule(clearFieldsTask, 2000);
										}
										@Override
										public void onCancelled(DatabaseError _databaseError) {
										}
									});
								}
							};
							_timer.schedule(sendTask, 1000);
					}
				}
			}
		});
		
		// Each callback only decodes the child key and value into locals. Its registration is
		// switched by the amount watcher, initializeLogic and onDestroy.
		_id_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _childValueTypeIndicator = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_childValueTypeIndicator);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _childValueTypeIndicator = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_childValueTypeIndicator);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _childValueTypeIndicator = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_childValueTypeIndicator);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		idReference.addChildEventListener(_id_child_listener);

		// Each added child triggers a full read of the node. The flag is raised when that read
		// finds any child, and removals never lower it.
		_mibin_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _childValueTypeIndicator = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_childValueTypeIndicator);
				mibin.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// Rebuilt on every read so the emptiness check reflects the latest
						// contents only.
						mibinList = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								mibinList.add(_map);
							}
							}
							catch (Exception _e) {
							_e.printStackTrace();
						}
						if (mibinList.size() > 0) {
							merchantFlag = 100;
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _childValueTypeIndicator = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_childValueTypeIndicator);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _childValueTypeIndicator = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_childValueTypeIndicator);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Attached to the root "mibin" reference first. initializeLogic detaches it from there and
		// attaches it to the per-user path instead.
		mibin.addChildEventListener(_mibin_child_listener);
	}
	
	/**
	 * Resets the flag, then detaches the listener from the reference it was attached to before
	 * reassigning mibin. Listeners are registered per reference, so removing after the
	 * reassignment would miss the old registration.
	 */
	private void initializeLogic() {
		merchantFlag = 0;
		mibin.removeEventListener(_mibin_child_listener);
		mibinPath = "mibin/".concat(nameSettings.getString("name", ""));
		mibin = _firebase.getReference(mibinPath);
		mibin.addChildEventListener(_mibin_child_listener);
		// Rounded light fill with a grey outline: radius 35, stroke 1 px, elevation 0.
		_Stroke_color("#e0e0e0", "#616161", edittext1, 35, 1, 0);
		_Stroke_color("#e0e0e0", "#616161", edittext2, 35, 1, 0);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#fb8c00"));
		gd.setCornerRadius(45);
		button1.setBackground(gd);
		
		// Only the English texts are set here. For any other language value the layout's own texts
		// stay in place.
		if (language.getString("language", "").equals("e")) {
			textview3.setText("Transfer points");
			button1.setText("send");
			edittext1.setHint("user name");
			edittext2.setHint("Number of points");
		}
		// Undoes the registration made in initialize. The first non-empty amount keystroke adds it
		// again.
		idReference.removeEventListener(_id_child_listener);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling discards any scheduled task that has not yet run, such as a pending send or
		// field clear.
		_timer.cancel();
		idReference.removeEventListener(_id_child_listener);
		// At this point mibin is the per-user reference from initializeLogic, which is where the
		// listener is registered.
		mibin.removeEventListener(_mibin_child_listener);
	}
	
	/**
	 * Puts both balances, as the database holds them when the send goes, in merchent and textview1. Refuses, with
	 * the reason shown, a recipient that is no user, the sender, and more points than the sender holds.
	 */
	private boolean _balancesAllow(DataSnapshot _dataSnapshot) {
		// textview1 starts empty, so if it is still empty after the loop, no record's name matched
		// the recipient. merchent starts at "0", so a sender with no record counts as having zero
		// balance.
		textview1.setText("");
		merchent.setText("0");
		GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
		for (DataSnapshot _data : _dataSnapshot.getChildren()) {
			HashMap<String, Object> _map = _data.getValue(_ind);
			// Each record's key is built from its own name. A record without "name" yields the
			// string "null" through String.valueOf.
			String _nikat = "nikat".concat(String.valueOf(_map.get("name")));
			String _balance = _map.containsKey(_nikat) ? _map.get(_nikat).toString() : "0";
			// String.equals against the raw map value matches only when the stored name is a
			// String with the same text.
			if (edittext1.getText().toString().equals(_map.get("name"))) {
				textview1.setText(_balance);
			}
			if (nameSettings.getString("name", "").equals(_map.get("name"))) {
				merchent.setText(_balance);
			}
		}
		if (textview1.getText().toString().equals("")) {
			SketchwareUtil.showMessage(getApplicationContext(), language.getString("language", "").equals("e") ? "There is no user by this name" : "\u0644\u0627 \u064a\u0648\u062c\u062f \u0645\u0633\u062a\u062e\u062f\u0645 \u0628\u0647\u0630\u0627 \u0627\u0644\u0627\u0633\u0645");
			return false;
		}
		if (nameSettings.getString("name", "").equals(edittext1.getText().toString())) {
			SketchwareUtil.showMessage(getApplicationContext(), language.getString("language", "").equals("e") ? "You cannot send points to yourself " : "\u0644\u0627\u064a\u0645\u0643\u0646\u0643 \u0627\u0631\u0633\u0627\u0644 \u0646\u0642\u0627\u0637 \u0644\u0646\u0641\u0633\u0643");
			return false;
		}
		// Compares the numbers, not the text. Balance "50" against amount "60" is refused, while
		// "50" against "50" is allowed.
		if (Double.parseDouble(merchent.getText().toString()) < Double.parseDouble(edittext2.getText().toString())) {
			SketchwareUtil.showMessage(getApplicationContext(), language.getString("language", "").equals("e") ? "You do not have enough credit" : "\u0644\u064a\u0633 \u0644\u062f\u064a\u0643 \u0631\u0635\u064a\u062f \u0643\u0627\u0641\u064a");
			return false;
		}
		return true;
	}
	
	/**
	 * Radius, stroke width and elevation are truncated to int before use. Both colors must be
	 * strings that Color.parseColor accepts, such as "#e0e0e0".
	 */
	private void _Stroke_color(final String _color_back, final String _color_stroke, final View _view, final double _radius, final double _stroke, final double _elevation) {
		GradientDrawable h = new GradientDrawable();
		h.setColor(Color.parseColor(_color_back));
		h.setCornerRadius((int) _radius);
		h.setStroke((int) _stroke, Color.parseColor(_color_stroke));
		_view.setBackground(h);
		_view.setElevation((int) _elevation);
	}

	/**
	 * Counts rows from _data but draws them from the activity's userList. The two are the same
	 * list at construction, because every call site passes userList.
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
			// The row id is simply its position.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.chat_id, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear8 = _view.findViewById(R.id.linear8);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final ImageView foto = _view.findViewById(R.id.foto);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear7 = _view.findViewById(R.id.linear7);
			final TextView name = _view.findViewById(R.id.name);
			final TextView date = _view.findViewById(R.id.date);
			final ImageView on = _view.findViewById(R.id.on);
			final ImageView aaa333 = _view.findViewById(R.id.aaa333);
			final ImageView off = _view.findViewById(R.id.off);
			final ImageView r = _view.findViewById(R.id.r);
			final ImageView m = _view.findViewById(R.id.m);
			final ImageView a5 = _view.findViewById(R.id.a5);
			final ImageView p = _view.findViewById(R.id.p);
			final TextView prof = _view.findViewById(R.id.prof);
			
			// Rows are drawn in reverse order. With three records, position 0 shows the element at
			// index 2 and position 2 shows index 0.
			if (userList.get(userList.size() - 1 - _position).containsKey("name")) {
				name.setText(userList.get(userList.size() - 1 - _position).get("name").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("pro")) {
				prof.setText(userList.get(userList.size() - 1 - _position).get("pro").toString());
			}
			if (userList.get(userList.size() - 1 - _position).containsKey("prof")) {
				Glide.with(getApplicationContext()).load(Uri.parse(userList.get(userList.size() - 1 - _position).get("prof").toString())).into(foto);
			}
			// The "date" view shows the record's balance, read under "nikat" plus that record's
			// own name.
			if (userList.get(userList.size() - 1 - _position).containsKey("nikat".concat(userList.get(userList.size() - 1 - _position).get("name").toString()))) {
				date.setText(userList.get(userList.size() - 1 - _position).get("nikat".concat(userList.get(userList.size() - 1 - _position).get("name").toString())).toString());
			}
			// If the record has a key equal to the signed-in name whose value contains "t", the
			// six "on" codes each show one icon. Otherwise only "of" and "on" have their own
			// icons, and every other value shows aaa333.
			if (userList.get(userList.size() - 1 - _position).containsKey(nameSettings.getString("name", ""))) {
				if (userList.get(userList.size() - 1 - _position).get(nameSettings.getString("name", "")).toString().contains("t")) {
					if (userList.get(userList.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("on".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.VISIBLE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("m".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.VISIBLE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("p".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.VISIBLE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
							aaa333.setVisibility(View.GONE);
						}
						if ("5".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
						}
						if ("r".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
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
					if (userList.get(userList.size() - 1 - _position).containsKey("on")) {
						if ("of".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
							on.setVisibility(View.GONE);
							off.setVisibility(View.VISIBLE);
							aaa333.setVisibility(View.GONE);
							p.setVisibility(View.GONE);
							m.setVisibility(View.GONE);
							r.setVisibility(View.GONE);
							a5.setVisibility(View.GONE);
						}
						else if ("on".equals(userList.get(userList.size() - 1 - _position).get("on").toString())) {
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
			else {
				// Here the raw value is compared, so a record without "on" falls through to the
				// last branch and shows aaa333.
				if ("of".equals(userList.get(userList.size() - 1 - _position).get("on"))) {
					on.setVisibility(View.GONE);
					off.setVisibility(View.VISIBLE);
					aaa333.setVisibility(View.GONE);
					p.setVisibility(View.GONE);
					m.setVisibility(View.GONE);
					r.setVisibility(View.GONE);
					a5.setVisibility(View.GONE);
				}
				else if ("on".equals(userList.get(userList.size() - 1 - _position).get("on"))) {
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
			// Tapping the row's image asks for confirmation. The positive choice opens
			// ShwoActivity for this row's user.
			imageview2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					dialo.setTitle("\u0628\u0631\u0648\u0641\u0627\u064a\u0644");
					dialo.setMessage("\u0639\u0631\u0636 \u0645\u0644\u0641 \u0627\u0644\u062a\u0639\u0631\u064a\u0641");
					dialo.setPositiveButton("\u0646\u0639\u0645", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// The list index is recomputed from userList when the dialog button is
							// pressed, not when the row was drawn. "prof" and "pro" go through
							// String.valueOf, so a missing value is passed as the text "null".
							transferIntent.putExtra("uid", userList.get(userList.size() - 1 - _position).get("author").toString());
							transferIntent.putExtra("prof", String.valueOf(userList.get(userList.size() - 1 - _position).get("prof")));
							transferIntent.putExtra("name", userList.get(userList.size() - 1 - _position).get("name").toString());
							transferIntent.putExtra("pro", String.valueOf(userList.get(userList.size() - 1 - _position).get("pro")));
							transferIntent.setClass(getApplicationContext(), ShwoActivity.class);
							startActivity(transferIntent);
						}
					});
					dialo.setNegativeButton("\u0625\u0644\u063a\u0627\u0621", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					dialo.create().show();
				}
			});
			
			return _view;
		}
	}


    @Deprecated
	public void showMessage(String _s) {
		// Shows a short toast using the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow fills the array with x then y. This method returns x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Same window-relative lookup, returning the y coordinate.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive. With min 1 and max 6, nextInt(6) + 1 gives 1 to 6. If max is
		// below min, the bound is not positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only positions whose value is true are kept. They are returned as doubles in the array's
		// ascending key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the current display density. For example, 16 at density 2.0
		// gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width of the current display metrics in pixels.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height of the current display metrics in pixels.
		return getResources().getDisplayMetrics().heightPixels;
	}
}
