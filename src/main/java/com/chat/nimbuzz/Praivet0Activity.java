/*
 * Chat screen for two users. initialize binds the views and builds the send handler and the child
 * listener. initializeLogic then sets the adapter, derives the shared node path from both uids and
 * attaches the listener. Each message under the node arrives through onChildAdded, which appends
 * it to the list the adapter reads, so even an own message shows only once it comes back from the
 * database. The "x" extra both hides the input bar and makes the send button do nothing.
 */
package com.chat.nimbuzz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The private chat of two users. Both open the same node, "praivet/<lower uid>_<higher uid>", which holds the
 * pushed messages (sendr, name, mnt, date) oldest first. Extras: "firstuser" (own uid), "seconduser" (the
 * partner's uid), "name" (the partner's name) and "x" ("x" when the partner has blocked the user).
 */
public class Praivet0Activity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private HashMap<String, Object> msg = new HashMap<>();
	private HashMap<String, Object> send = new HashMap<>();
	/**
	 * Rows in arrival order. The adapter holds this same list, so appending and notifying is
	 * enough to show a message.
	 */
	private ArrayList<HashMap<String, Object>> messages = new ArrayList<>();
	
	private TextView textview1;
	private ListView listview1;
	private TextView textview2;
	private LinearLayout linear2;
	private EditText edittext1;
	private Button button1;
	private SharedPreferences n;
	/**
	 * Set in initializeLogic; the send button and onDestroy both rely on it being set.
	 */
	private DatabaseReference chat;
	private ChildEventListener _chat_child_listener;
	private DatabaseReference idReference = _firebase.getReference("id");
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.praivet0);
		// initialize must run first, because it creates _chat_child_listener, which
		// initializeLogic attaches.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		textview1 = findViewById(R.id.textview1);
		listview1 = findViewById(R.id.listview1);
		textview2 = findViewById(R.id.textview2);
		linear2 = findViewById(R.id.linear2);
		edittext1 = findViewById(R.id.edittext1);
		button1 = findViewById(R.id.button1);
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Sending is refused while blocked, and an empty input sends nothing.
				if (getIntent().getStringExtra("x").equals("x") || edittext1.getText().toString().equals("")) {
					return;
				}
				// A fresh Calendar stamps the message with the send time, not the time the screen
				// opened.
				calendar = Calendar.getInstance();
				msg = new HashMap<>();
				msg.put("sendr", getIntent().getStringExtra("firstuser"));
				msg.put("name", n.getString("name", ""));
				msg.put("mnt", edittext1.getText().toString());
				msg.put("date", new SimpleDateFormat("dd/MM/yy  hh:mm a").format(calendar.getTime()));
				// push() creates a child under a time-ordered key, so the messages keep the order
				// they were sent in.
				chat.push().updateChildren(msg);
				// The last message shows in each user's conversation list, read from the partner's node.
				send = new HashMap<>();
				// The key is the writer's name followed by "send", written into the partner's node
				// (the "name" extra). The second write mirrors it into the own node. For ali
				// writing to sara, the text lands in id/sara/alisend and id/ali/sarasend.
				send.put(n.getString("name", "").concat("send"), edittext1.getText().toString());
				idReference.child(getIntent().getStringExtra("name")).updateChildren(send);
				send = new HashMap<>();
				send.put(getIntent().getStringExtra("name").concat("send"), edittext1.getText().toString());
				idReference.child(n.getString("name", "")).updateChildren(send);
				// Cleared only after all three writes have read the text.
				edittext1.setText("");
			}
		});
		
		// Only additions change the list.
		_chat_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				// This also fires once for every existing message when the listener is attached,
				// so the history loads through the same path as new messages.
				messages.add(_param1.getValue(_ind));
				((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
			}
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
			}
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
			}
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
			}
			@Override
			public void onCancelled(DatabaseError _param1) {
			}
		};
	}
	
	private void initializeLogic() {
		textview1.setText(getIntent().getStringExtra("name"));
		listview1.setAdapter(new Listview1Adapter(messages));
		String _first = getIntent().getStringExtra("firstuser");
		String _second = getIntent().getStringExtra("seconduser");
		// Ordering the uids gives both users the same key. For firstuser u2 and seconduser u1,
		// "u2".compareTo("u1") > 0, so the path is praivet/u1_u2, the same one u1 computes.
		chat = _firebase.getReference("praivet/".concat(_first.compareTo(_second) < 0 ? _first.concat("_").concat(_second) : _second.concat("_").concat(_first)));
		chat.addChildEventListener(_chat_child_listener);
		// When blocked, the input bar is removed and a notice is shown; the history still loads.
		if (getIntent().getStringExtra("x").equals("x")) {
			linear2.setVisibility(View.GONE);
			textview2.setVisibility(View.VISIBLE);
			textview2.setText("لقد تم حظرك عذرا 😢😔🌷🌹🌺");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the listener would keep appending to the list of a destroyed screen.
		chat.removeEventListener(_chat_child_listener);
	}
	
	/**
	 * Reads the activity's messages list by reference, so it sees every append.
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
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row is reused as is. Text, gravity and colour are all set below in both
			// branches, so nothing of its earlier message remains.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.msg, null);
			}
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final TextView name = _view.findViewById(R.id.name);
			final TextView mnt = _view.findViewById(R.id.mnt);
			final TextView date = _view.findViewById(R.id.date);
			name.setText(_data.get(_position).get("name").toString());
			mnt.setText(_data.get(_position).get("mnt").toString());
			date.setText(_data.get(_position).get("date").toString());
			// Own messages stand on the right in gold, the partner's on the left in grey.
			if (_data.get(_position).get("sendr").toString().equals(getIntent().getStringExtra("firstuser"))) {
				linear1.setGravity(Gravity.END);
				linear1.setBackgroundColor(Color.parseColor("#fff3c4"));
			}
			else {
				linear1.setGravity(Gravity.START);
				linear1.setBackgroundColor(Color.parseColor("#eeeeee"));
			}
			return _view;
		}
	}
}
