/*
 * Shows a one-button message screen whose title, message and button text come as string extras set
 * by open. Tapping the button closes it. The screen reuses the annoyatron_image drawable when it
 * exists and reports itself to Firebase Analytics as Prompt Info each time it resumes.
 */
package com.tordeno.android.golfer.prompts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.ProgressDialogActivity;

public class InfoPromptActivity extends ProgressDialogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_info_prompt );

		if ( getSupportActionBar() != null )
			getSupportActionBar().hide();
		if ( getActionBar() != null )
			getActionBar().hide();

		final Bundle extras = getIntent().getExtras();

		TextView tvTitle   = ( TextView ) findViewById( R.id.tvTitle );
		TextView tvMessage = ( TextView ) findViewById( R.id.tvMessage );
		Button   btnOk     = ( Button )   findViewById( R.id.btnOk );
		ImageView imageView = (ImageView) findViewById(R.id.tvImage);

		int imageId = getResources().getIdentifier("annoyatron_image", "drawable", getPackageName());
		// getIdentifier returns 0 when no drawable has that name, so the image is set only when
		// one is found.
		if (imageId > 0) {
			imageView.setImageResource(imageId);
		}

		tvTitle.setText( extras.getString("titleText") );
		tvMessage.setText( extras.getString("messageText") );
		btnOk.setText( extras.getString("okText") );

		final InfoPromptActivity self = this;
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				self.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the foreground, so the screen is logged each time, not
		// only on creation.
		FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Prompt Info", null);
	}

	/**
	 * Unlike AnnoyatronActivity.open there is no null check, so from must be non-null.
	 */
	public static void open(Context from, String title, String message, String button) {
		Intent intent = new Intent(from, InfoPromptActivity.class);
		intent.putExtra("titleText", title);
		intent.putExtra("messageText", message);
		intent.putExtra("okText", button);
		from.startActivity(intent);
	}
}
