/*
 * Lists the golfer's statistics choices, four fixed summary rows followed by one row for each
 * round fetched from the server, and opens GolferStatisticsDisplayActivity with a stat_type and
 * stat_detail for the tapped row. loadStatistics sends a GET for golfers/{id}/rounds, and its
 * callback builds two parallel lists: statItems holds the raw round JSON and statItemsFormatted
 * holds the rows for the SimpleAdapter. It wraps that adapter in a TimedUndoAdapter for
 * swipe-to-dismiss. Dismissing a round row removes it from both lists and sends a PUT with
 * is_visible set to 0 for that round. onItemClick relies on round rows starting at position 4 to
 * map a position back into statItems.
 */
package com.tordeno.android.golfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GolferStatisticsActivity extends Activity implements AdapterView.OnItemClickListener {
	private final String TAG = "StatisticsActivity";	
	/**
	 * Raw round objects in server order; entry i is shown at list position i + 4, after the fixed
	 * rows.
	 */
	private List<JSONObject> statItems;
	/**
	 * Rows backing the SimpleAdapter, keyed by text and detail_text; round rows also carry
	 * round_id, which the fixed rows lack.
	 */
	private List<Map<String, String>> statItemsFormatted;
	TimedUndoAdapter undoAdapter;
	StatAdapter statAdapter;
	/**
	 * Gives the anonymous WebRequest and callback classes the activity, where this would refer to
	 * the inner object.
	 */
	final GolferStatisticsActivity thisActivity = this; 
	/**
	 * Stays true until the first rounds response has been turned into a list; the error path uses
	 * it to choose between closing with a message and going home.
	 */
	boolean initialLoad = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_golfer_statistics);

		try {
			getActionBar().hide();
		} catch (Exception e) {	
		}
		
		loadStatistics();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		FirebaseAnalytics firebaseAnalytics;
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setCurrentScreen(this, "Statistics", null /* class override */);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	private void loadStatistics() {		
		final DynamicListView statListView = (DynamicListView) findViewById(R.id.golfer_statistics_listview);
		statListView.setOnItemClickListener(this);
		
		// The response is parsed as a JSON array of rounds, and onPostExecute rebuilds both lists
		// from scratch on each call.
		WebRequest webReq = new WebRequest(this, getString(R.string.api_base_url)) {
			@Override
			public void onPostExecute(String result) { 
				Log.i("Result:", result);
				try {					
					StatAdapter adapter; 
					
					statItemsFormatted = new ArrayList<Map<String, String>>();
					statItems = new ArrayList<JSONObject>(); 
					
					// Add default stat rows
					Map<String, String> tmpMap = new HashMap<String, String>(); 
					// The four fixed rows take positions 0 to 3 in this order; onItemClick and the
					// dismiss callback both count on exactly four of them.
					tmpMap.put("text", "Lifetime"); 
					tmpMap.put("detail_text", "Stats from all rounds played through this app"); 
					statItemsFormatted.add(tmpMap);
					
					Map<String, String> tmpMap2 = new HashMap<String, String>(); 
					tmpMap2.put("text", "This year"); 
					tmpMap2.put("detail_text", "Stats from all rounds played this year"); 
					statItemsFormatted.add(tmpMap2);
					
					Map<String, String> tmpMap3 = new HashMap<String, String>(); 
					tmpMap3.put("text", "Last 10 Rounds"); 
					tmpMap3.put("detail_text", "Stats from your last 10 rounds"); 
					statItemsFormatted.add(tmpMap3);
					
					Map<String, String> tmpMap4 = new HashMap<String, String>(); 
					tmpMap4.put("text", "Last 5 Rounds"); 
					tmpMap4.put("detail_text", "Stats from your last 5 rounds"); 
					statItemsFormatted.add(tmpMap4);
					
					// Add individual rounds
					JSONArray roundData = new JSONArray(result);
					// Each round needs round_id, started_at_relative and course_name. A missing
					// key throws into the catch below, and the list is never set. A round becomes
					// a row titled with its course_name, over "Round from" plus its relative start
					// text.
					for(int i = 0; i < roundData.length(); i++) {
						JSONObject item = roundData.getJSONObject(i);
						
						Map<String, String> tmp = new HashMap<String, String>();
						tmp.put("round_id", item.getString("round_id"));
						tmp.put("detail_text", String.format("Round from %s", item.getString("started_at_relative")));
						tmp.put("text", item.getString("course_name"));
						statItemsFormatted.add(tmp);
						
						statItems.add(item);
					}
					
					// Maps text to text1 and detail_text to text2 of the platform's two-line row
					// layout.
					adapter = new StatAdapter(thisActivity, statItemsFormatted, 
										 android.R.layout.simple_list_item_2, 
										 new String[] { "text", "detail_text" }, 
										 new int[] { android.R.id.text1, android.R.id.text2 });
					statAdapter = adapter;
					
					// Configure undo bar
					undoAdapter = new TimedUndoAdapter(adapter, thisActivity,new OnDismissCallback() {									
						@Override
						public void onDismiss(final ViewGroup listView, final int[] reverseSortedPositions) {
							for (int position : reverseSortedPositions) {
								Log.d(TAG, "onDismiss position: " + position);
								
								// Uses the position the loop is on. The array is reverse sorted, so
								// removing higher positions first leaves lower ones in place.
								int dismissIndex = position;
								Log.d(TAG, "new position: " + dismissIndex);
								
								if (dismissIndex >= 4) {
									// Since default stat types should not be removed, require items
									// to be at least greater than this index. // XXX hardcoded
									
									ListView theListView = (ListView) listView;
									// The row map is read from the list's adapter before the lists
									// change, so item still holds the round_id used for the
									// removals and the request.
									Map<String, String> item = (Map<String, String>) theListView.getAdapter().getItem(dismissIndex);
									
									Log.d(TAG, item.toString());
									
									try {
										// Removes the matching round_id from statItems and then
										// from statItemsFormatted. The second loop needs the
										// dismissed row to have a round_id, and fixed rows never
										// match because their round_id is null.
										for(int x=0; x < statItems.size(); x++) {
											if(statItems.get(x).getString("round_id").equals(item.get("round_id"))) {
												statItems.remove(x);
											}
										}	
										
										for(int x=0; x < statItemsFormatted.size(); x++) {
											if(item.get("round_id") != null && item.get("round_id").equals(statItemsFormatted.get(x).get("round_id"))) {
												statItemsFormatted.remove(x);
											}
										}	
									} catch (Exception ex) {
										Log.e(TAG, ex.getMessage());
									}
									
									// Refreshes the list so the removed row disappears before the
									// server call returns.
									undoAdapter.notifyDataSetChanged();
									
									Log.d(TAG, "position greater than 4");
									
									String requestPath = null;								
									// Body for the PUT: the member id as golfer_id, the round_id,
									// and is_visible set to 0.
									JSONObject postData = new JSONObject();	
									
									try {										
										postData.put("golfer_id", Common.getMemberID(thisActivity));
										postData.put("round_id", item.get("round_id"));
										postData.put("is_visible", 0);
										
										// Hide round																					
										Log.d(TAG, "trying webrequest");
									} catch (Exception e) {
										Log.e(TAG, e.getMessage());
									} 							
										
									try {
										// Targets golfers/{member id}/rounds/{round_id}, matching
										// the collection path used by the initial GET.
										requestPath = String.format("golfers/%s/rounds/%s", Common.getMemberID(thisActivity), item.get("round_id"));
										Log.d(TAG, "request execution started.");
										
									} catch (Exception f) {
										Log.e(TAG, f.getMessage());
									}
									
									Log.d(TAG, "undobar callback if statement successful. statItems.size() == " + statItems.size());
									
									// Once the PUT returns and no rounds are left in statItems,
									// the user is sent to HomeActivity, because only the fixed
									// rows would remain.
									new WebRequest(thisActivity, getString(R.string.api_base_url)) {
										@Override
										public void onPostExecute(String result) { 
											Log.i("StatisticsActivity", "Undo Callback Result:" + result);
											
											if(statItems.size() == 0) { // Redirect to home
												Intent intent = new Intent(thisActivity, HomeActivity.class);
												Log.d(TAG, "No rounds left.  Returning to main menu. statItems.size() == " + statItems.size());
												startActivity(intent);
											}
										}
									}.execute(requestPath, "true", "put", postData.toString());									
								}
								
								Log.d(TAG, "statItems.size() == " + statItems.size());
							}							
						}
					});

					undoAdapter.setAbsListView(statListView);
					statListView.setAdapter(undoAdapter);
					statListView.enableSimpleSwipeUndo();
					
					initialLoad = false;
				}
				catch(Exception e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
					
					// A failure on the first load with no rounds parsed, such as a response that
					// is not a JSON array, shows the no-history message and closes the screen on
					// the UI thread; any other failure goes to HomeActivity.
					if(initialLoad && statItems.size() == 0) {						
						Toast.makeText(thisActivity, "No Golfing History Found.  Statistics will appear here after you complete a round.", Toast.LENGTH_LONG).show();
						thisActivity.runOnUiThread(new Runnable() {
						     public void run() {
						    	 finish();
						     }
						});
					} else {
						// Return to home
						Intent intent = new Intent(thisActivity, HomeActivity.class);
						startActivity(intent);
					}
				}
			}
		};	    
	    
	    // The request runs asynchronously, so the list appears only once the callback above has
	    // run.
	    String requestPath = String.format("golfers/%s/rounds", Common.getMemberID(this));
	    webReq.execute(requestPath, "true", "get");		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JSONObject statDetails = new JSONObject();
			if(position >= 4) { // 4 is number of default stat rows  // XXX hard coded
				// Round from database
				JSONObject item = statItems.get(position - 4);
				
				// Position 6 reads statItems index 2 and sends stat_type "round" with that round's
				// round_id read as an integer.
				statDetails.put("stat_type", "round");
				statDetails.put("stat_detail", item.getInt("round_id"));				
			} else {
				// General stat type (calculated from multiple rounds)				
				if(position == 0) {
					// Lifetime is requested as a count of 1000.
					statDetails.put("stat_type", "count");
					statDetails.put("stat_detail", 1000);  //XXX hard coded!!
				}
				
				if(position == 1) {
					// This year uses the timeframe "currentyear", and the last two fixed rows ask
					// for counts of 10 and 5.
					statDetails.put("stat_type", "timeframe");
					statDetails.put("stat_detail", "currentyear");
				}
				
				if(position == 2) {
					statDetails.put("stat_type", "count");
					statDetails.put("stat_detail", 10);
				}
				
				if(position == 3) {
					statDetails.put("stat_type", "count");
					statDetails.put("stat_detail", 5);
				}
			}
			
			Intent statsIntent = new Intent(this, GolferStatisticsDisplayActivity.class);
			statsIntent.putExtra("stat_details", statDetails.toString()); 
			startActivity(statsIntent);	
		} catch (Exception e) {
			// A failure here, such as a round_id that is not an integer, is only logged, and no
			// screen opens.
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Supplies the SimpleAdapter rows plus the undo_row view and its undo button, which
	 * DynamicListView shows in place of a swiped row.
	 */
	private class StatAdapter extends SimpleAdapter implements UndoAdapter {
		private final Context mContext;

	    StatAdapter(Context context, List<? extends Map<String, ?>> c, int resource, String[] from, int[] to) {
	    	super(context, c, resource, from, to);
	        mContext = context;
	    }

	    /* UndoAdapter */
	    @Override
	    public View getUndoView(int position, View convertView, ViewGroup parent) {
	        View view = convertView;
	        // Reuses a recycled undo view when one is passed in; otherwise it inflates undo_row
	        // without attaching it to the parent.
	        if (view == null) {
	            view = LayoutInflater.from(mContext).inflate(R.layout.undo_row, parent, false);
	        }
	        return view;
	    }

	    /* UndoAdapter */
	    @Override
	    public View getUndoClickView(View view) {
	        return view.findViewById(R.id.undo_row_undobutton);
	    }
	}
}
