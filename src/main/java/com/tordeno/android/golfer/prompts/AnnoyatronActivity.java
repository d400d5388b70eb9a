/*
 * Shows one prompt full screen from an Annoyatron passed as JSON in the intent. open serializes
 * the prompt under the extra annoyatron, and onCreate parses it back to fill the title, the
 * message and two buttons. OK only closes the screen. Ignore stamps the current time in seconds as
 * ignoredAt and writes the prompt back to AnnoyatronStore, so isActive then depends on
 * ignoreDuration.
 */
package com.tordeno.android.golfer.prompts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.Calendar;

public class AnnoyatronActivity extends ProgressDialogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annoyatron);

		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		if (getActionBar() != null)
			getActionBar().hide();

		final Bundle extras = getIntent().getExtras();

		TextView tvTitle   = (TextView) findViewById( R.id.tvTitle );
		TextView tvMessage = (TextView) findViewById( R.id.tvMessage );
		Button   btnOk     = (Button)   findViewById( R.id.btnOk );
		Button   btnIgnore = (Button)   findViewById( R.id.btnIgnore );
		ImageView imageView = (ImageView) findViewById(R.id.annoyatron_image);

		Gson gson = new Gson();
		final Annoyatron annoyatron = gson.fromJson(extras.getString("annoyatron"), Annoyatron.class);

		tvTitle.setText( annoyatron.titleText );
		tvMessage.setText( annoyatron.messageText );
		btnOk.setText( annoyatron.okText );

		final AnnoyatronActivity self = this;
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				self.finish();
			}
		});

		// The drawable is looked up by name at run time, not through R, so its absence is not
		// caught at build time.
		int imageId = getResources().getIdentifier("annoyatron_image", "drawable", getPackageName());
		imageView.setImageResource(imageId);

		btnIgnore.setText( annoyatron.ignoreText );
		btnIgnore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored entry is only checked for presence. The object saved is the one
				// decoded from the intent, so its field values replace the stored ones.
				Annoyatron store = AnnoyatronStore.fetch(annoyatron.code);
				if (store != null) {
					annoyatron.ignoredAt = Calendar.getInstance().getTimeInMillis() / 1000;
					AnnoyatronStore.save(annoyatron);
				}
				self.finish();
			}
		});
	}

	/**
	 * Does nothing if either argument is null. The prompt travels as JSON, so the activity works
	 * on a new object, not the caller's instance.
	 */
	public static void open(Context from, Annoyatron annoyatron) {
		if (annoyatron == null || from == null) {
			return;
		}
		Intent intent = new Intent(from, AnnoyatronActivity.class);
		Gson gson = new Gson();
		String serialized = gson.toJson(annoyatron);
		intent.putExtra("annoyatron", serialized);
		from.startActivity(intent);
	}
}
