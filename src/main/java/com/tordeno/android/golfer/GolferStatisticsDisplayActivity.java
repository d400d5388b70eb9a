/*
 * Shows one statistics result. The stat_details JSON from the starting intent supplies stat_type
 * and stat_detail, and loadStats requests golfers/{id}/stats with them as the type and q
 * parameters. The JSON response fills the title, score, driving accuracy, greens in regulation,
 * putts and pace views. The pace row is hidden when the IsPOPEnabled setting is false, though its
 * text is still set.
 */
package com.tordeno.android.golfer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.json.JSONObject;

public class GolferStatisticsDisplayActivity extends ProgressDialogActivity {	
	private String statDetailsJSON;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_golfer_statistics_display);
		
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {
		}
	
		// Expects a stat_details extra holding the JSON built by
		// GolferStatisticsActivity.onItemClick.
		Bundle statisticsBundle = getIntent().getExtras(); 
		statDetailsJSON = statisticsBundle.getString("stat_details");
		
		loadStats();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.golfer_statistics_display, menu);
		return true;
	}
	
	private void loadStats() {		
		final TextView statTitle = (TextView) findViewById(R.id.golfer_statistics_display_title);
		final TextView statSubtitle = (TextView) findViewById(R.id.golfer_statistics_display_subtitle);
		
		final TextView statScore = (TextView) findViewById(R.id.golfer_statistics_display_score);
		
		final TextView statAccuracyHit = (TextView) findViewById(R.id.golfer_statistics_display_driving_accuracy_hit);
		final TextView statAccuracyLeft = (TextView) findViewById(R.id.golfer_statistics_display_driving_accuracy_left);
		final TextView statAccuracyRight = (TextView) findViewById(R.id.golfer_statistics_display_driving_accuracy_right);
		
		final TextView statGIR = (TextView) findViewById(R.id.golfer_statistics_display_gir);
		
		final TextView statPuttsRound = (TextView) findViewById(R.id.golfer_statistics_display_putts_per_round);
		final TextView statPuttsHole = (TextView) findViewById(R.id.golfer_statistics_display_putts_per_hole);
		
		final TextView statPace = (TextView) findViewById(R.id.golfer_statistics_display_pace);
		final RelativeLayout statPaceLayout = (RelativeLayout) findViewById(R.id.golfer_statistics_display_pace_layout);
		final TextView statPaceLabel = (TextView) findViewById(R.id.golfer_statistics_display_pace_label);
		
		final Bundle settings = Common.getSettings(this);
		// Pace of play shows by default; only an explicit false in settings hides both its layout
		// and its label.
		boolean POPisEnabled = settings.getBoolean("IsPOPEnabled", true);
		if(!POPisEnabled) {
			statPaceLayout.setVisibility(View.GONE);
			statPaceLabel.setVisibility(View.GONE);
		}
		
		try {
			JSONObject statDetails = new JSONObject(statDetailsJSON);
		
			// Each field is shown as its string form. A missing key throws partway through, so
			// views set before it keep their new text and later ones keep their layout text.
			WebRequest webReq = new WebRequest(this, getString(R.string.api_base_url)) {
				@Override
				public void onPostExecute(String result) { 
					Log.i("Result:", result);

					try {				
						JSONObject item = new JSONObject(result);
						statTitle.setText(item.getString("stat_title"));
						statSubtitle.setText(item.getString("stat_subtitle"));
						
						statScore.setText(item.getString("score"));
						
						statAccuracyHit.setText(item.getString("driving_accuracy"));
						statAccuracyLeft.setText(item.getString("driving_accuracy_left"));
						statAccuracyRight.setText(item.getString("driving_accuracy_right"));
						
						statGIR.setText(item.getString("greens_in_regulation"));
						
						statPuttsRound.setText(item.getString("putts_per_round"));
						statPuttsHole.setText(item.getString("putts_per_hole"));

						// Pace is a count of seconds, where zero or below means ahead: -75 gives
						// 1:15 ahead, 130 gives 2:10 behind, and 0 gives 0:00 ahead.
						int POP = item.getInt("pace");
						int minutes;
						int seconds;
						String POPMod;
						if(POP <= 0) {							
							int POPAbs = Math.abs(POP);
							
							minutes = POPAbs / 60;
							seconds = POPAbs % 60;
							POPMod = "ahead";
						} else {
							minutes = POP / 60;
							seconds = POP % 60;
							POPMod = "behind";
						}
						// %02d pads the seconds to two digits, so 65 shows as 1:05 behind.
						statPace.setText(String.format("%s:%02d %s", minutes, seconds, POPMod));
					}
					catch(Exception e) {
						Log.e("GlfrSttsDsplyActvty", e.getMessage());
					}
				}
			};	    
		    
		    // stat_detail is read as a string, so counts and round ids become text such as q=10. A
		    // malformed extra or missing key falls into the empty catch below, and no request is
		    // sent.
		    String requestPath = String.format("golfers/%s/stats?type=%s&q=%s", Common.getMemberID(this), statDetails.getString("stat_type"), statDetails.getString("stat_detail"));
		    webReq.execute(requestPath, "true", "get");			           
		}
		catch(Exception e) {
		}
	}

}
