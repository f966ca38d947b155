/*
 * Wires the four launcher buttons to their screens first. Then, only when a user is signed in, it
 * reads the whole "id" node once. It commits the matching node's values to the preferences before
 * it shows the buttons. The code here only ever makes the buttons visible and never hides them.
 */
package com.chat.nimbuzz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * The launcher. It finds the signed-in user's node in "id" (the one whose "author" is the uid), stores its
 * "name", "prof" and "pro" in the "n" preferences that every screen reads, and opens the four main screens.
 */
public class MainActivity extends AppCompatActivity {
	
	private TextView textview1;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private SharedPreferences n;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		button3 = findViewById(R.id.button3);
		button4 = findViewById(R.id.button4);
		n = getSharedPreferences("n", Activity.MODE_PRIVATE);
		// Listeners are attached before the sign-in check, so every button is wired even when
		// nobody is signed in; only their visibility changes later.
		_opens(button1, Il5aassActivity.class);
		_opens(button2, MoshtarikinActivity.class);
		_opens(button3, AddmarchintActivity.class);
		_opens(button4, MarchntBalanceActivity.class);
		final FirebaseUser _user = FirebaseAuth.getInstance().getCurrentUser();
		// With no user, the screen stops here and no database read is started.
		if (_user == null) {
			textview1.setText("Nobody is signed in");
			return;
		}
		// This is a single-value read, so later changes under "id" do not update this screen.
		FirebaseDatabase.getInstance().getReference("id").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				// Children are scanned in order. The first one whose "author" equals the uid and
				// that has a "name" wins, and a matching node without a name is passed over.
				for (DataSnapshot _data : _dataSnapshot.getChildren()) {
					HashMap<String, Object> _map = _data.getValue(_ind);
					if (_map != null && _user.getUid().equals(_map.get("author")) && _map.containsKey("name")) {
						// commit() writes synchronously, so the values are stored before any
						// button is shown and another screen can read them. A missing "prof" or
						// "pro" is stored as an empty string.
						n.edit().putString("name", _map.get("name").toString()).putString("prof", _map.containsKey("prof") ? _map.get("prof").toString() : "").putString("pro", _map.containsKey("pro") ? _map.get("pro").toString() : "").commit();
						textview1.setText(_map.get("name").toString());
						button1.setVisibility(View.VISIBLE);
						button2.setVisibility(View.VISIBLE);
						button3.setVisibility(View.VISIBLE);
						button4.setVisibility(View.VISIBLE);
						return;
					}
				}
				// Reached only when no child matched; the buttons are left untouched.
				textview1.setText("No user node for this account");
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	/**
	 * Each button starts its screen with the application context and no extras.
	 */
	private void _opens(Button _button, final Class<?> _screen) {
		_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivity(new Intent(getApplicationContext(), _screen));
			}
		});
	}
}
