/*
 * Shows a sectioned, searchable directory list fetched from a web service, with a sliding detail
 * panel for the entry the user taps. onCreate wires up the views and the right-hand sliding panel,
 * then calls loadDirectory; the search field's action runs searchDirectory with the typed text.
 * Both requests send their JSON response to setupEntries, which fills two parallel lists: string
 * maps bound to the rows by NotificationAdapter, and JSONObjects that onItemClick reads. The first
 * row of each section is marked as a header, and the adapter builds a section index for fast
 * scrolling. A tap fills the detail panel, sets up the actions button and opens the panel, and
 * Back closes the panel before it finishes the activity.
 */
package com.tordeno.android.golfer.flexdirectory;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlexDirectoryActivity extends ProgressDialogActivity implements AdapterView.OnItemClickListener{
	SimpleAdapter menuAdapter;
	private SlidingMenu menu;
	/**
	 * One JSONObject per row, in the same order as entriesFormatted; onItemClick reaches it
	 * through the row's "index" value.
	 */
	private List<JSONObject> entries;
	/**
	 * Row maps given to NotificationAdapter; both lists are rebuilt from scratch on every load or
	 * search.
	 */
	private List<Map<String, String>> entriesFormatted;
	/**
	 * Read from the intent extras and sent with every directory request.
	 */
	private String mDirectoryCode;
	private LinearLayout mTopBarView;
	private TextView mTitleTextView;
	private TextView mNoDataTextView;
	private EditTextField mSearchEditText;
	private ListView mDirectoryListView;
	private ProgressBar mProgressBar;
	final FlexDirectoryActivity thisActivity = this;
	private String TAG = "FlexDirectoryActivity";
	/**
	 * Stays true until setupEntries first succeeds; the error path in setupEntries reads it to
	 * decide whether to show the empty-directory toast.
	 */
	boolean initialLoad = true;
	private FlexDirectoryService mFlexDirectoryService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built before any request is made; loadDirectory at the end of onCreate depends on it.
		mFlexDirectoryService = Common.getRetrofit(this).create(FlexDirectoryService.class);
		menuAdapter = null;
    	menu = null;
		entries = null;
		entriesFormatted = null;
		setContentView(R.layout.flex_directory_list);

		// getSupportActionBar can return null when there is no action bar, so any failure here is
		// ignored.
		try{
			getSupportActionBar().hide();
		} catch (Exception e){
			// Do nothing
		}

		// Extras are assumed present: they are read without a null check for the directory code
		// and the title.
		Bundle extras = getIntent().getExtras();

    	//pull up the sliding menu for the detail view
    	menu = new SlidingMenu(this);
    	menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    	menu.setMenu(R.layout.flex_directory_detail);
    	menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    	menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    	menu.setFadeDegree(0.15f);
    	menu.setMode(SlidingMenu.RIGHT);
    	// Swiping stays off until the first entry is tapped, so the empty detail panel cannot be
    	// dragged open; onItemClick turns it on.
    	menu.setSlidingEnabled(false);

		mDirectoryCode = extras.getString("directory_code");
		mTopBarView = (LinearLayout) findViewById(R.id.topBarView);
		mTopBarView.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

		mTitleTextView = (TextView)findViewById(R.id.titleTextView);
		mTitleTextView.setText(extras.getString("title"));
		mTitleTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

		Typeface customFont = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
		if(customFont != null) {
			mTitleTextView.setTypeface(customFont);
		}

		mSearchEditText = (EditTextField)findViewById(R.id.directory_search);
		mSearchEditText.setBackgroundColor(Color.WHITE);
		mSearchEditText.setTextColor(Color.BLACK);
		// The keyboard action sends a server-side search with the current text, even when it is
		// empty; returning true consumes the event.
		mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            searchDirectory(v.getText().toString());
            return true;
        });

		mNoDataTextView = (TextView) findViewById(R.id.flex_directory_empty_message);
        mProgressBar = (ProgressBar) findViewById(R.id.directory_progress);

		mDirectoryListView = (ListView)findViewById(R.id.flex_directory_list);

		mDirectoryListView.setOnItemClickListener(this);
		loadDirectory();
	}


	/**
	 * Requests the whole directory for this client ID and directory code. The progress bar shown
	 * here is hidden later by setupEntries or hideListView.
	 */
	private void loadDirectory(){
		mProgressBar.setVisibility(View.VISIBLE);
		Call<ResponseBody> call = mFlexDirectoryService.getEntries(Common.getClientID(this), mDirectoryCode);

		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// A null body or a network failure shows the empty message and stops the
				// progress bar.
				if(response.body() != null) {
					try {
						// The body is read once into a string, because reading it consumes the
						// stream.
						String responseString = response.body().string();
						if (Common.isStringValid(responseString)) {
							JSONObject responseJson = new JSONObject(responseString);
							setupEntries(responseJson);
						} else {
							hideListView();
						}
					} catch (Exception e) {
						e.printStackTrace();
						hideListView();
					}
				} else {
					hideListView();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				hideListView();
			}
		});
	}


	/**
	 * Same flow as loadDirectory, but passes the search term as a third argument; the results
	 * replace the current list.
	 */
	private void searchDirectory(String search){
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null, and the resulting exception is caught so the search
			// still runs.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e){
			Log.d(TAG, "Unable to hide keyboard");
		}

		mProgressBar.setVisibility(View.VISIBLE);
		Call<ResponseBody> call = mFlexDirectoryService.getEntries(Common.getClientID(this), mDirectoryCode, search);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(response.body() != null) {
					try {
						String responseString = response.body().string();
						if (Common.isStringValid(responseString)) {
							JSONObject responseJson = new JSONObject(responseString);
							setupEntries(responseJson);
						} else {
							hideListView();
						}
					} catch (Exception e) {
						e.printStackTrace();
						hideListView();
					}
				} else {
					hideListView();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				hideListView();
			}
		});
	}

	/**
	 * Also stops the progress bar, because every failed request path ends here; showListView
	 * leaves that to setupEntries.
	 */
	private void hideListView(){
		mDirectoryListView.setVisibility(View.GONE);
		mNoDataTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	private void showListView(){
		mDirectoryListView.setVisibility(View.VISIBLE);
		mNoDataTextView.setVisibility(View.GONE);
    }

	/**
	 * Returning false lets SimpleAdapter bind every view its default way, so the row text is
	 * filled in normally.
	 */
	private class NotificationViewBinder implements SimpleAdapter.ViewBinder{
		@Override
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			return false;
		}
	}
	
	/**
	 * Turns the "entries" array into the row maps and the parallel JSONObjects, marks section
	 * headers, then installs a new NotificationAdapter. Any parse error closes the activity.
	 */
	@SuppressWarnings("unchecked")
	private void setupEntries(JSONObject data){
		try{
			//format the data so that the list view can take advantage of the listsviews builtin sectioning
			entriesFormatted = new ArrayList<>();
			entries = new ArrayList<>();
			// Starting at "*" makes the first entry a header, unless its section is literally "*".
			String currentSection = "*";

			// A missing or non-array "entries" value throws and goes to the catch, which finishes
			// the activity.
			JSONArray listArray = (JSONArray)data.get("entries");

			List<JSONObject> unformatted = new ArrayList<>();
			for(int i=0; i<listArray.length(); i++){
				unformatted.add((JSONObject)listArray.get(i));
			}

			Log.d(TAG, "began adding entries.");
			for(int y=0; y<unformatted.size(); y++){
				JSONObject orig = unformatted.get(y);

				// raw map: "actions" holds a JSONArray next to the string values
				Map cachePutter = new HashMap<>();
				JSONObject objToCache = new JSONObject();

				// entry_id and section are required, because getString throws when they are
				// absent. The other text fields fall back to "" when they are null or missing,
				// since isNull is true in both cases.
				cachePutter.put("entry_id", orig.getString("entry_id"));
				// The position as text; onItemClick parses it to find the matching JSONObject in
				// entries.
				cachePutter.put("index", String.valueOf(y));
				
				if(!orig.isNull("image_path")){
					cachePutter.put("image_path", orig.getString("image_path"));
				}
				else{
					cachePutter.put("image_path", "");
				}
				
				if(!orig.isNull("entry_title")){
					cachePutter.put("entry_title", orig.getString("entry_title"));
				}
				else{
					cachePutter.put("entry_title", "");
				}
				
				if(!orig.isNull("entry_sub_1")){
					cachePutter.put("entry_sub_1", orig.getString("entry_sub_1"));
				}
				else{
					cachePutter.put("entry_sub_1", "");
				}

				if(!orig.isNull("entry_sub_2")){
					cachePutter.put("entry_sub_2", orig.getString("entry_sub_2"));
				}
				else{
					cachePutter.put("entry_sub_2", "");
				}

				if(!orig.isNull("entry_sub_3")){
					cachePutter.put("entry_sub_3", orig.getString("entry_sub_3"));
				}
				else{
					cachePutter.put("entry_sub_3", "");
				}
				
				if(!orig.isNull("detail_title")){
					cachePutter.put("detail_title", orig.getString("detail_title"));
				}
				else{
					cachePutter.put("detail_title", "");
				}
				
				if(!orig.isNull("detail_sub_1")){
					cachePutter.put("detail_sub_1", orig.getString("detail_sub_1"));
				}
				else{
					cachePutter.put("detail_sub_1", "");
				}

				if(!orig.isNull("detail_sub_2")){
					cachePutter.put("detail_sub_2", orig.getString("detail_sub_2"));
				}
				else{
					cachePutter.put("detail_sub_2", "");
				}

				if(!orig.isNull("detail_sub_3")){
					cachePutter.put("detail_sub_3", orig.getString("detail_sub_3"));
				}
				else{
					cachePutter.put("detail_sub_3", "");
				}

				if(!orig.isNull("detail_full_1")){
					cachePutter.put("detail_full_1", orig.getString("detail_full_1"));
				}
				else{
					cachePutter.put("detail_full_1", "");
				}
				if(!orig.isNull("detail_full_2")){
					cachePutter.put("detail_full_2", orig.getString("detail_full_2"));
				}
				else{
					cachePutter.put("detail_full_2", "");
				}
				
				if(!orig.isNull("detail_body")){
					cachePutter.put("detail_body", orig.getString("detail_body"));
				}
				else{
					cachePutter.put("detail_body", "");
				}

				if(!orig.isNull("actions_group_title")) {
					cachePutter.put("actions_group_title", orig.getString("actions_group_title"));
				} else{
					cachePutter.put("actions_group_title", "");
				}

				if(!orig.isNull("actions_group_background_color")) {
					cachePutter.put("actions_group_background_color", orig.getString("actions_group_background_color"));
				} else{
					cachePutter.put("actions_group_background_color", "");
				}

				if(!orig.isNull("actions_group_font_color")) {
					cachePutter.put("actions_group_font_color", orig.getString("actions_group_font_color"));
				} else{
					cachePutter.put("actions_group_font_color", "");
				}

				// A missing actions value becomes an empty array, so the detail view can always
				// call getJSONArray and hide the button.
				if(!orig.isNull("actions")) {
					cachePutter.put("actions", orig.getJSONArray("actions"));
				} else{
					cachePutter.put("actions", new JSONArray());
				}

				cachePutter.put("section", orig.getString("section"));

				// The map is added before is_header is set; this works because the list holds the
				// same map object, which is changed below.
				entriesFormatted.add(cachePutter);
				
				// Copies the same values into a JSONObject, with actions kept as a JSONArray, for
				// the detail panel.
				objToCache.put("entry_id", cachePutter.get("entry_id"));
				objToCache.put("image_path", cachePutter.get("image_path"));
				objToCache.put("entry_title", cachePutter.get("entry_title"));
				objToCache.put("entry_sub_1", cachePutter.get("entry_sub_1"));
				objToCache.put("entry_sub_2", cachePutter.get("entry_sub_2"));
				objToCache.put("entry_sub_3", cachePutter.get("entry_sub_3"));
				objToCache.put("detail_title", cachePutter.get("detail_title"));
				objToCache.put("detail_sub_1", cachePutter.get("detail_sub_1"));
				objToCache.put("detail_sub_2", cachePutter.get("detail_sub_2"));
				objToCache.put("detail_sub_3", cachePutter.get("detail_sub_3"));
				objToCache.put("detail_full_1", cachePutter.get("detail_full_1"));
				objToCache.put("detail_full_2", cachePutter.get("detail_full_2"));
				objToCache.put("detail_body", cachePutter.get("detail_body"));
				objToCache.put("section", cachePutter.get("section"));
				objToCache.put("actions_group_title", cachePutter.get("actions_group_title"));
				objToCache.put("actions_group_background_color", cachePutter.get("actions_group_background_color"));
				objToCache.put("actions_group_font_color", cachePutter.get("actions_group_font_color"));
				objToCache.put("actions", cachePutter.get("actions"));

				entries.add(objToCache);

				// The comparison ignores case, and currentSection only advances when the section
				// changes. Example: sections "A","a","B" give is_header true, false, true.
				if(currentSection.equalsIgnoreCase(orig.getString("section"))){
					cachePutter.put("is_header", "false");
					objToCache.put("is_header", "false");
				} else {
					cachePutter.put("is_header", "true");
					objToCache.put("is_header", "true");
					currentSection = orig.getString("section");
				}
				
			}
			// Five keys map to five view IDs. The section text goes into the header TextView,
			// whose visibility getView sets from is_header.
			SimpleAdapter na = new NotificationAdapter(thisActivity, entriesFormatted,
		              R.layout.flex_directory_list_item,
		              new String[] {"entry_title", "entry_sub_1", "entry_sub_2", "entry_sub_3", "section"},
		              new int[] {R.id.entry_title, R.id.entry_sub_1, R.id.entry_sub_2, R.id.entry_sub_3, R.id.directory_list_header});

			na.setViewBinder(new NotificationViewBinder());
			mDirectoryListView.setAdapter(na);
			// Fast scroll gets its section labels and jumps from the SectionIndexer methods of
			// NotificationAdapter.
			mDirectoryListView.setFastScrollEnabled(true);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mDirectoryListView.setFastScrollAlwaysVisible(true);
			}
			initialLoad = false;
			showListView();
		} catch(Exception e){
			hideListView();
			Log.e(TAG, e.toString());
			if(initialLoad && entries.size() == 0){
				//Couldn't find directory for person
				Toast.makeText(thisActivity, getString(R.string.flex_directory_empty_message), Toast.LENGTH_LONG).show();
				finish();
			} else {
				finish();
			}
		}
		// Runs on both the success and the failure path, so the progress bar is always hidden.
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The screen name is reported again on every resume.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Flex Directory", null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	
	@Override
	public void onBackPressed() {
	    Log.d(TAG, "onBackPressed Called");
	    
	    // The first Back press closes an open detail panel; only a press with the panel closed
	    // finishes the activity.
	    if(menu.isMenuShowing()){
	    	Log.d(TAG, "menu showing, toggling");
	    	menu.toggle();
	    }
	    else{
	    	Log.d(TAG, "menu not showing, finishing activity");
	    	finish();
	    }
	}
	/**
	 * A SimpleAdapter that also acts as the SectionIndexer for fast scroll. sections lists each
	 * distinct section in order of first appearance, and mapIndex maps each section to its first
	 * row.
	 */
	public class NotificationAdapter extends SimpleAdapter implements SectionIndexer{
		String[] sections;
		/**
		 * The same list given to super, so positions here match the rows' positions.
		 */
		List<? extends Map<String, String>> adapterEntries;
		HashMap<String, Integer> mapIndex;

		@SuppressWarnings("unchecked")
		public NotificationAdapter(Context context, List<? extends Map<String, String>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			Log.d(TAG, "Constructor started.");
			this.adapterEntries = data;
			mapIndex = new LinkedHashMap<>();
			Log.d(TAG, "mapIndex created.");
			// Each section is mapped to its first row, in the order the sections appear. For
			// sections A,A,B,B the map ends as {A:0, B:2}.
			for(int x = 0; x < adapterEntries.size(); x++){
				Log.d(TAG, "adapterEntries.get(x).toString() == " + adapterEntries.get(x).toString());

				String ch = null;

				try {
					// The row map is converted to a JSONObject to read "section"; if that fails,
					// ch stays null and the error is only printed.
					ch = new JSONObject(adapterEntries.get(x)).getString("section");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d(TAG, "ch: " + ch);

				mapIndex.putIfAbsent(ch, x);
			}
			Log.d(TAG, "LinkedHashMap built (mapIndex)");

			// A LinkedHashMap keeps insertion order, so sections follows list order.
			Set<String> sectionLetters = mapIndex.keySet();
			ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
			Log.d("sectionList", sectionList.toString());
			
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View v;
			v = super.getView(position, view, parent);
			LinearLayout wrapper = (LinearLayout)v;
			LinearLayout wrapper2 = (LinearLayout)wrapper.getChildAt(1);
            
			// The row maps come from setupEntries, which always sets image_path and is_header.
			String imagePath = ((HashMap<String, String>)this.getItem(position)).get("image_path");
			String isHeader = ((HashMap<String, String>)this.getItem(position)).get("is_header");
			
			ImageView iv = (ImageView)wrapper2.getChildAt(0);
			
            Log.d(TAG, "image path: " + imagePath);
            
        	// Both an empty value and the literal text "null" count as no image. Picasso uses the
        	// profile icon both while loading and on error.
        	if(!imagePath.contentEquals("null") && Common.isStringValid(imagePath)){
        		Log.d(TAG, "Calling Picasso... image_path: " + imagePath);
        		Picasso.get()
        			.load(imagePath)
        			.placeholder(R.drawable.user_profile_icon)
					.error(R.drawable.user_profile_icon)
        			.into(iv);
        	}
        	else{
        		iv.setImageResource(R.drawable.user_profile_icon);
        	}
				
			Typeface customFont = ApplicationPS.getInstance().getCustomFont(FontType.REGULAR);
			
			TextView tv = (TextView)wrapper.getChildAt(0);
			tv.setTypeface(customFont);
			
			LinearLayout wrapperDescription = (LinearLayout)wrapper2.getChildAt(1);
			
			((TextView)wrapperDescription.getChildAt(0)).setTypeface(customFont);
			((TextView)wrapperDescription.getChildAt(1)).setTypeface(customFont);
			((TextView)wrapperDescription.getChildAt(2)).setTypeface(customFont);
			((TextView)wrapperDescription.getChildAt(3)).setTypeface(customFont);

			// Rows are recycled, so visibility is set in both branches; only the first row of a
			// section shows the section name.
			if(isHeader.equalsIgnoreCase("true")){
				tv.setVisibility(View.VISIBLE);
				
			} else {
				tv.setVisibility(View.GONE);
			}
			
			return v;
		}
		@Override
		public int getPositionForSection(int section) {
			
	        Log.d(TAG, "get position for section " + section + ": " + mapIndex.get(sections[section]));
	        return mapIndex.get(sections[section]);
		}
		@Override
		public int getSectionForPosition(int position) {
			Log.d(TAG, "get section for position " + position + ": " + 0);
			
			String section = adapterEntries.get(position).get("section");
			
			for(int i=0; i<sections.length; i++){
			
				if(sections[i].contentEquals(section)){
					return i;
				}
			}
			
			return -1;
		}
		@Override
		public Object[] getSections() {
			return sections;
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's map; its "index" selects the parallel JSONObject with the detail
		// fields and actions.
		final HashMap<String, String> entry = (HashMap<String, String>) ((SimpleAdapter) parent.getAdapter()).getItem(position);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard so it does not cover the detail panel.
		imm.hideSoftInputFromWindow(findViewById(R.id.directory_search).getWindowToken(), 0);
		
		// Swiping is turned on at the first tap and then stays on.
		if(!menu.isSlidingEnabled()){
			menu.setSlidingEnabled(true);
		}

		try{
			final JSONObject e = entries.get(Integer.parseInt(entry.get("index")));
			
			ImageView iv = (ImageView) findViewById(R.id.detail_image);
			CustomTextView dt = (CustomTextView) findViewById(R.id.detail_title);
			CustomTextView d1 = (CustomTextView) findViewById(R.id.detail_sub_1);
			CustomTextView d2 = (CustomTextView) findViewById(R.id.detail_sub_2);
			CustomTextView d3 = (CustomTextView) findViewById(R.id.detail_sub_3);
			CustomTextView d4 = (CustomTextView) findViewById(R.id.detail_full_1);
			CustomTextView d5 = (CustomTextView) findViewById(R.id.detail_full_2);
			CustomTextView d6 = (CustomTextView) findViewById(R.id.detail_body);
			final Button actionsButton = (Button) findViewById(R.id.actions_button);
			
			// Same image rule as the list rows: an empty value or the literal "null" falls back to
			// the profile icon.
			if(Common.isStringValid(e.getString("image_path")) && !e.getString("image_path").contentEquals("null")){
				Log.d(TAG, "Calling Picasso for detail view...");
				
				Picasso.get()
					.load(e.getString("image_path"))
					.placeholder(R.drawable.user_profile_icon)
					.error(R.drawable.user_profile_icon)
					.into(iv);
			}
			else{
				iv.setImageResource(R.drawable.user_profile_icon);
			}
			
			Typeface customFont = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
			dt.setTypeface(customFont);
			d1.setTypeface(customFont);
			d2.setTypeface(customFont);
			d3.setTypeface(customFont);
			d4.setTypeface(customFont);
			d5.setTypeface(customFont);
			d6.setTypeface(customFont);
			
			// Each detail view is shown only when Common.isStringValid accepts its text, so the ""
			// defaults from setupEntries hide their views.
			if(Common.isStringValid(e.getString("detail_title"))){
				dt.setText(e.getString("detail_title"));
				dt.setVisibility(View.VISIBLE);
			}
			else{
				dt.setVisibility(View.GONE);
			}
			
			if(Common.isStringValid(e.getString("detail_sub_1"))){
				d1.setText(e.getString("detail_sub_1"));
				d1.setVisibility(View.VISIBLE);
			}
			else{
				d1.setVisibility(View.GONE);
			}

			if(Common.isStringValid(e.getString("detail_sub_2"))){
				d2.setText(e.getString("detail_sub_2"));
				d2.setVisibility(View.VISIBLE);
			}
			else{
				d2.setVisibility(View.GONE);
			}

			if(Common.isStringValid(e.getString("detail_sub_3"))){
				d3.setText(e.getString("detail_sub_3"));
				d3.setVisibility(View.VISIBLE);
			}
			else{
				d3.setVisibility(View.GONE);
			}

			if(Common.isStringValid(e.getString("detail_full_1"))){
				d4.setText(e.getString("detail_full_1"));
				d4.setVisibility(View.VISIBLE);
			}
			else{
				d4.setVisibility(View.GONE);
			}

			if(Common.isStringValid(e.getString("detail_full_2"))){
				d5.setText(e.getString("detail_full_2"));
				d5.setVisibility(View.VISIBLE);
			}
			else{
				d5.setVisibility(View.GONE);
			}
			
			if(Common.isStringValid(e.getString("detail_body"))){
				d6.setText(e.getString("detail_body"));
				d6.setVisibility(View.VISIBLE);
			}
			else{
				d6.setVisibility(View.GONE);
			}

			final JSONArray actionsArray = e.getJSONArray("actions");
			String actionsGroupBackgroundColor = e.getString("actions_group_background_color");
			String actionsGroupFontColor = e.getString("actions_group_font_color");
			String actionsGroupTitle = e.getString("actions_group_title");

			// The button appears only when the entry has at least one action.
			if(actionsArray != null && actionsArray.length() > 0) {
				String actionsLabelText = actionsGroupTitle;
				// The menu section colours are the defaults; non-empty group colours replace them,
				// parsed by Common.getColorFromString.
				int actionsBackgroundColor = ApplicationPS.sharedInstance.getMenuSectionColor();
				int actionsFontColor = ApplicationPS.sharedInstance.getMenuSectionFontColor();

				if(actionsGroupBackgroundColor != null && actionsGroupBackgroundColor.length() > 0) {
					actionsBackgroundColor = Common.getColorFromString(actionsGroupBackgroundColor, true);
				}

				if(actionsGroupFontColor != null && actionsGroupFontColor.length() > 0) {
					actionsFontColor = Common.getColorFromString(actionsGroupFontColor, true);
				}

				// With exactly one action given as a string, that action's own title and colours
				// replace the group ones; if parsing fails, the group values stay.
				if (actionsArray.length() == 1) {
					try {
						Object actionAsJson = actionsArray.get(0);
						Class cls = actionAsJson.getClass();
						if (cls == String.class) {
							ExecutableAction action = new ExecutableAction((String) actionAsJson);
							actionsLabelText = action.getTitle();
							actionsBackgroundColor = action.getButtonBackgroundColor();
							actionsFontColor = action.getButtonTitleColor();
						}
					} catch (Exception ex) {
						Log.d(TAG, "Unable to parse action from string");
					}
				}

				actionsButton.setText(actionsLabelText);
				actionsButton.setTextColor(actionsFontColor);
				actionsButton.setBackgroundColor(actionsBackgroundColor);
				actionsButton.setTypeface(customFont);
				// One action runs directly through handleAction; several actions open a dialog
				// that lists their titles.
				actionsButton.setOnClickListener(view1 -> {
					try {
						if (actionsArray.length() == 1) {
							handleAction(actionsArray.getString(0), view1);
						} else {

							AlertDialog.Builder ab = new AlertDialog.Builder(FlexDirectoryActivity.this);
							ab.setTitle(actionsButton.getText());
							final ExecutableAction[] executableActions = new ExecutableAction[actionsArray.length()];
							String[] subMenuItems = new String[actionsArray.length()];
							for (int i = 0; i < actionsArray.length(); i++) {
								executableActions[i] = new ExecutableAction(actionsArray.getString(i));
								subMenuItems[i] = executableActions[i].getTitle();
							}
							ab.setItems(subMenuItems, (dialog, which) -> {
								final ExecutableAction action = executableActions[which];
								// Example: for button text "Contact" and action title "Call", the
								// logged event is "Contact - Call Impressions".
								String title = String.format("%s - %s", actionsButton.getText(), action.getTitle());
								ApplicationPS.sharedInstance.logEvent( title + " Impressions", "");
								// The action's argument list becomes an array, or stays null when
								// the action has none.
								String[] args = null;
								if (action.getArgs() != null) {
									args = action.getArgs().toArray(new String[]{});
								}
								LauncherFactory.CreateLauncher(FlexDirectoryActivity.this, view1, false, action.getTitle(), action.getSubtitle(), action.getAction(), args).run();
							});
							ab.setCancelable(true);
							ab.show();
						}
					} catch (Exception ex) {
						Log.d(TAG, ex.getMessage());
					}
				});
				actionsButton.setVisibility(View.VISIBLE);
			} else{
				actionsButton.setVisibility(View.GONE);
			}

			// The panel is opened only after every field and the button are set up.
			menu.showMenu(true);
		} catch(Exception ex) {
			// Any JSON error while filling the panel is logged, and the panel is not opened.
			Log.e(TAG, ex.getMessage());
		}
	}

	/**
	 * Parses one action string into an ExecutableAction and runs the launcher built from its
	 * title, subtitle, action and args; a parse failure is logged and nothing is launched.
	 */
	private void handleAction(String action, final View v){
		try {
			ExecutableAction ex = new ExecutableAction(action);
			String[] args = null;
			if(ex.getArgs() != null) {
				args = ex.getArgs().toArray(new String[]{});
			}
			LauncherFactory.CreateLauncher(FlexDirectoryActivity.this, v, false, ex.getTitle(), ex.getSubtitle(), ex.getAction(), args).run();
		} catch (Exception e){
			Log.d(TAG, "Could not parse executable action to launch");
		}
	}
}
