/*
 * Parses the "image" extra as a URI and has Glide load it into the single ImageView. It passes the
 * application context, so the load follows the application's lifecycle rather than this
 * activity's.
 */
package com.chat.nimbuzz;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the picture whose URL the extra "image" holds.
 */
public class ImageActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.image);
		imageview1 = findViewById(R.id.imageview1);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("image"))).into(imageview1);
	}
}
