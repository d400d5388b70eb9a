/*
 * Shows a searchable, sectioned directory of members or staff fetched from a web API, with a
 * right-side sliding panel that shows one contact's details. onCreate builds the panel and, when
 * the launching intent has extras, passes the directory type, group filter and comma-separated
 * custom field list to loadDirectory. loadDirectory builds the request path, and its response
 * callback sorts the entries by name and builds two parallel lists: display maps for the list
 * adapter and JSON records in contacts, both in the same order. onItemClick uses the clicked row's
 * index value to fetch the matching record, fills the panel, wires its call, text, e-mail and
 * add-contact buttons, and opens it. The panel cannot be swiped until the first item click enables
 * sliding.
 */
package com.tordeno.android.golfer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.WebRequest;
import com.tordeno.android.widget.DirectoryAdapter;
import com.tordeno.android.widget.DirectoryViewBinder;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GolferDirectoryActivity extends ProgressDialogActivity implements AdapterView.OnItemClickListener
{
	private String													TAG = "GolferDirectoryActivity";
	/**
	 * Inside the anonymous WebRequest, adapter and listener classes below, this refers to those
	 * objects, so they use this field to reach the activity.
	 */
	final GolferDirectoryActivity									thisActivity = this;
	private SlidingMenu 											menu;
	SimpleAdapter													menuAdapter;
	/**
	 * Holds one display map per sorted entry, with keys such as contact_name, contact_custom,
	 * section, is_header, avatar_path, raw and index. Members also get contact_details_custom. The
	 * adapter is given a copy of this list.
	 */
	private List<Map<String,String>>								contactsFormatted;
	/**
	 * Holds JSON records in the same order as contactsFormatted. A map's index value is its
	 * position here, which stays valid after search filtering changes the adapter's positions.
	 */
	private List<JSONObject> 										contacts;
	/**
	 * Both arrays are overwritten for every entry and every field, so they only ever hold the most
	 * recent split.
	 */
	private String[]												customFieldsArray;
	private String[]												customFieldsComponents;
	/**
	 * The custom field list with commas turned into hyphens, used as the last request path
	 * segment; for example "a,b~x~detail" becomes "a-b~x~detail".
	 */
	private String													customFieldsPath;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// onBackPressed and onItemClick read menu, so it is created below before either can run.
		menuAdapter = null;
		menu = null;
		contacts = null;
		
		setContentView(R.layout.directory_list);
		
        ActionBar actionBar = getSupportActionBar();
        
        if (actionBar != null)
        {
			actionBar.hide();
        }
		
		Bundle extras 					= getIntent().getExtras();
        // The panel's layout is directory_detail, and onItemClick looks up its contact_detail_*
        // views by id.
        menu 							= new SlidingMenu(this);
        
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.directory_detail);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.15f);
		menu.setMode(SlidingMenu.RIGHT);
		// Sliding stays off until onItemClick turns it on, so the panel cannot be swiped open
		// before a contact has filled it.
		menu.setSlidingEnabled(false);
		
		// Without extras no request is made and the list stays empty.
		if (extras != null)
		{
			loadDirectory(extras.getString("directory_type"), extras.getString("group_filter"), extras.getString("custom_fields_order"));
		}
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Reports the screen to analytics on every resume, not only on first creation.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "Staff Directory", null);
	}
	
	
	/**
	 * Builds the request for the given type, which must be "member" or "staff". Any other value
	 * logs an error and returns before the request runs, leaving the progress bar visible.
	 * customFields, when present, is a comma-separated list whose items are either a field name or
	 * name~x~detail.
	 */
	private void loadDirectory(String type, String group, String customFields)
	{		
		contactsFormatted =  new ArrayList<>();
		
		final ListView av = this.findViewById(R.id.directory_listview);
	    // This activity handles row clicks through onItemClick.
	    av.setOnItemClickListener(this);
		
	    final ProgressBar progbar = this.findViewById(R.id.directory_progress);
		progbar.setVisibility(View.VISIBLE);
		
		// The callback below runs with the response body once the request executed at the end of
		// this method completes, and it does all the parsing and list setup.
		final WebRequest request = new WebRequest(this, getString(R.string.api_base_url))
		{
			@Override
			public void onPostExecute(String response)
			{
				Log.i(TAG, "Result: " + response);
				
				try
				{
					JSONArray contactsJson;
					JSONArray customFieldsMapJson;
					JSONObject o;
					// Starting at "*" makes the first entry a section header unless its last name
					// begins with "*".
					String sectionLast = "*";
					String sectionCur;
					contacts = new ArrayList<>();
					o = new JSONObject(response);
					// The response must be a JSON object with a "raw" array. Anything else throws
					// into the catch below, which finishes the activity.
					contactsJson = (JSONArray) o.get("raw");
					List<JSONObject> jsonList = new ArrayList<>();
					List<JSONObject> customFieldsMapList = new ArrayList<>();

					for (int i = 0; i < contactsJson.length(); i++)
					{
						jsonList.add((JSONObject) contactsJson.get(i));
					}
					
					// The optional map array links each original_code to a code, which is tried as
					// a fallback key when an entry lacks the field name itself.
					if (o.has("map"))
					{
						customFieldsMapJson = (JSONArray) o.get("map");
						
						for (int i = 0; i < customFieldsMapJson.length(); i++)
						{
							customFieldsMapList.add((JSONObject) customFieldsMapJson.get(i));
							Log.d(TAG, "CustomFieldsMapData(i): " + customFieldsMapJson.get(i).toString());
						}
					}
					
					
					// This sort is a requirement for the directory adapter to break into sections
					Collections.sort(jsonList, (a,b) ->
					{					
						int score1;
						int score2;
						
						try
						{
							// Sort key is last name followed by first name, or the last name alone
							// when the first name holds the literal string "null". Example: Smith/Ann gives
							// "SmithAnn", which sorts before "SmithBob" ignoring case.
							String fk = type.contentEquals("staff") ? "first_name" : "fn";
							String lk = type.contentEquals("staff") ? "last_name" : "ln";
							score1 = (a.getString(fk).contentEquals("null") ? a.getString(lk) : a.getString(lk) + a.getString(fk)).compareToIgnoreCase(b.getString(fk).contentEquals("null") ? b.getString(lk) : b.getString(lk) + b.getString(fk));
							score2 = 0;
						}
						catch (JSONException e1)
						{
							score1 = 0;
							score2 = 0;
							e1.printStackTrace();
						}
	
						// Equal keys return 0. If a JSONException occurs, score1 and score2 are
						// both 0 and the pair orders as 0.
						if (score1 < score2)
						{
							return -1;
						}
						
						return score1 > score2 ? 1 : 0;
					});



					Log.d(TAG, "began adding entries.");

					for (int i = 0; i < jsonList.size(); i++)
					{
						JSONObject json = jsonList.get(i);
						Map<String,String> map 	= new HashMap<>();


						// For members a missing id is only logged, so contact_id can be absent
						// from the map.
						if (type.contentEquals("member"))
						{
							try
							{
								map.put("contact_id", json.getString("id"));
							}
							catch (JSONException e)
							{
								Log.w(TAG, "Missing golfer_id ignored.");
							}

							// An item's third ~ part equal to "detail" (any case) keeps that field
							// out of the list row but still shows it in the panel. For example
							// "hcp~x~detail" gives fieldName "hcp" with showInList false. The
							// second part is not read, and showInDetail is never set to false.
							if (customFields != null)
							{
								// The same string is split again for every entry and gives the
								// same array each time.
								customFieldsArray = customFields.split(",");

								for (int f = 0; f < customFieldsArray.length; f++)
								{
									String fieldName = customFieldsArray[f];
									boolean showInList = true;
									boolean showInDetail = true;

									if (fieldName.contains("~"))
									{

										customFieldsComponents = customFieldsArray[f].split("~");
										fieldName = customFieldsComponents[0];

										if ((customFieldsComponents.length > 2) && customFieldsComponents[2].equalsIgnoreCase("detail"))
											showInList = false;

										Log.d(TAG, "customFieldsArray[f]: " + customFieldsArray[f]);
									}

									Log.d(TAG, String.format("fieldName: %s", fieldName));

									String correspondingCustomCode = "";

									// The first map entry whose original_code matches fieldName,
									// ignoring case, supplies the fallback code. With no match the
									// code stays empty and the fallback is skipped.
									for (int j = 0; j < customFieldsMapList.size(); j++)
									{
										String customCode = customFieldsMapList.get(j).getString("code");
										String originalCode = customFieldsMapList.get(j).getString("original_code");

										Log.d(TAG, String.format("customCode: %s", customCode));
										Log.d(TAG, String.format("originalCode: %s", originalCode));

										if (originalCode.equalsIgnoreCase(fieldName))
										{
											correspondingCustomCode = customCode;
											break;
										}
									}

									Log.d(TAG, String.format("correspondingCustomCode: %s", correspondingCustomCode));

									String value;

									// A value stored under the field name itself takes precedence
									// over one stored under the mapped code.
									if (json.has(fieldName))
									{
										value = json.getString(fieldName);
									}
									else if (!correspondingCustomCode.isEmpty() && json.has(correspondingCustomCode))
									{
										value = json.getString(correspondingCustomCode);
									}
									else
									{
										value = "";
									}

									// Empty values and the literal text "null" are dropped. Each
									// kept value ends in a newline, so values "A" and "B" give
									// "A\nB\n".
									if (!value.isEmpty() && !value.equalsIgnoreCase("null"))
									{
										if (showInList)
										{
											if (map.containsKey("contact_custom") && !map.get("contact_custom").isEmpty())
												map.put("contact_custom", map.get("contact_custom") + value + "\n");
											else
												map.put("contact_custom", value + "\n");
										}

										if (showInDetail)
										{
											if (map.containsKey("contact_details_custom") && !map.get("contact_details_custom").isEmpty())
												map.put("contact_details_custom", map.get("contact_details_custom") + value + "\n");
											else
												map.put("contact_details_custom", value + "\n");
										}
									}
								}
							}

							// Both keys are always present for members, so the panel's later
							// getString("contact_details_custom") on the stored record finds a
							// value even when no custom field matched.
							if (!map.containsKey("contact_custom"))
								map.put("contact_custom", "");

							if (!map.containsKey("contact_details_custom"))
								map.put("contact_details_custom", "");
						}
						else if (type.contentEquals("staff"))
						{
							// Staff rows show the title as their second line and take contact_id
							// from worker_id.
							map.put("contact_id", json.getString("worker_id"));
							map.put("contact_custom", json.getString("title"));
						}

						if (type.contentEquals("member"))
						{
							// The name is "fn ln", or just ln when fn holds the literal text
							// "null".
							if (!json.getString("fn").contentEquals("null"))
							{
								map.put("contact_name", json.getString("fn") + " " + json.getString("ln"));
							}
							else
							{
								map.put("contact_name", json.getString("ln"));
							}

							// The section is the first character of the last name, in upper case.
							// An empty last name gives an empty section.
							sectionCur = json.getString("ln").isEmpty() ? "" : json.getString("ln").substring(0, 1).toUpperCase();

							map.put("section", sectionCur);
							json.put("section", sectionCur);

							// An entry is a header only when its section letter differs from the
							// previous entry's, which depends on the sort above. For example
							// Adams, Allen, Baker gives headers at Adams (A) and Baker (B).
							if (sectionCur.equalsIgnoreCase(sectionLast))
							{
								map.put("is_header", "false");
								json.put("is_header", "false");
							}
							else
							{
								map.put("is_header", "true");
								json.put("is_header", "true");
								sectionLast = sectionCur;
							}

							map.put("avatar_path", json.getString("au"));
							// raw is taken after section and is_header are added to json but
							// before type is, so it has no type key.
							map.put("raw", json.toString());
							// Each iteration adds exactly one item to contactsFormatted and one to
							// contacts, so index equals the position in both lists.
							map.put("index", String.valueOf(i));
							json.put("type", type);
						}
						else if (type.contentEquals("staff"))
						{
							if (!json.getString("first_name").contentEquals("null"))
							{
								map.put("contact_name", json.getString("first_name") + " " + json.getString("last_name"));
							}
							else
							{
								map.put("contact_name", json.getString("last_name"));
							}

							sectionCur = json.getString("last_name").isEmpty() ? "" : json.getString("last_name").substring(0, 1).toUpperCase();

							map.put("section", sectionCur);
							json.put("section", sectionCur);

							if (sectionCur.equalsIgnoreCase(sectionLast))
							{
								map.put("is_header", "false");
								json.put("is_header", "false");
							}
							else
							{
								map.put("is_header", "true");
								json.put("is_header", "true");
								sectionLast = sectionCur;
							}

							map.put("avatar_path", json.getString("avatar_path"));
							map.put("raw", json.toString());
							map.put("index", String.valueOf(i));
							json.put("type", type);
						}

						contactsFormatted.add(map);

						if (type.contentEquals("member"))
						{
							// The member record is rebuilt under the key names onItemClick reads
							// (first_name, last_name, email, phone, avatar_path, type), because
							// member entries arrive with abbreviated keys. Staff entries are
							// stored as they are and are read under those same names plus title.
							JSONObject dbPlug = new JSONObject();

							dbPlug.put("golfer_id", json.getString("id"));
							dbPlug.put("first_name", json.getString("fn"));
							dbPlug.put("last_name", json.getString("ln"));
							dbPlug.put("email", json.getString("e"));
							dbPlug.put("phone", json.getString("p"));
							dbPlug.put("avatar_path", map.get("avatar_path"));
							dbPlug.put("contact_custom", map.get("contact_custom"));
							dbPlug.put("contact_details_custom", map.get("contact_details_custom"));
							dbPlug.put("type", type);

							contacts.add(dbPlug);
						}
						else
						{
							contacts.add(json);
						}
					}

					// Maps contact_name, contact_custom and section to the row's three text views.
					// The search filter works on this adapter's copy of the list.
					final DirectoryAdapter adapter = new DirectoryAdapter(thisActivity, new ArrayList<>(contactsFormatted), R.layout.directory_list_item, new String[] {"contact_name", "contact_custom", "section"}, new int[] {R.id.contact_name, R.id.contact_custom, R.id.directory_list_header})
					{
						@Override
						public View getView(int position, View convertView, ViewGroup parent)
						{
							// The casts assume a fixed row layout: a LinearLayout holding the
							// section TextView at index 0 and a GridLayout at index 1, which holds
							// the ImageView at 0 and a RelativeLayout at 1 containing the name and
							// custom TextViews. Changing directory_list_item's structure breaks
							// these casts.
							LinearLayout 	view = (LinearLayout) super.getView(position, convertView, parent);
							TextView 		viewSection;
							ImageView 		viewImage;
							GridLayout 		internalLayout;
							TextView 		viewName;
							TextView 		viewCustom;

							viewSection 	= (TextView) view.getChildAt(0);
							internalLayout 	= (GridLayout) view.getChildAt(1);
							RelativeLayout gridLayout 	= (RelativeLayout) internalLayout.getChildAt(1);
							viewName			= (TextView) gridLayout.getChildAt(0);
							viewCustom			= (TextView) gridLayout.getChildAt(1);

							Typeface customFont = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);

							if (customFont != null)
							{
								viewSection.setTypeface(customFont);
								viewName.setTypeface(customFont);
								viewCustom.setTypeface(customFont);
							}

							// getItem returns the map at this position in the adapter's current,
							// possibly filtered, data.
							final String avatarPath = ((HashMap<String, String>) super.getItem(position)).get("avatar_path");

							// is_header was computed over the full sorted list, not over the
							// filtered one.
							if (((HashMap<String, String>) super.getItem(position)).get("is_header").equalsIgnoreCase("true"))
							{
								viewSection.setVisibility(View.VISIBLE);
							}
							else
							{
								viewSection.setVisibility(View.GONE);
							}

							viewImage 		= (ImageView) internalLayout.getChildAt(0);
							// Recycled row views may still show a previous contact's avatar, so
							// the default icon is set before any load.
							viewImage.setImageDrawable(getResources().getDrawable(R.drawable.user_profile_icon));

							Log.d(TAG, "avatar path: " + avatarPath);


							// The server sends a missing avatar as the text "null", which is
							// checked here alongside a real null.
							if(avatarPath != null && !avatarPath.contentEquals("null"))
							{
								Log.d(TAG, "Calling Picasso... avatar_path: " + avatarPath);

								Picasso.get().load(avatarPath)
										.placeholder(R.drawable.user_profile_icon)
										.error(R.drawable.user_profile_icon)
										.into(viewImage);
							}
							else
							{
								viewImage.setImageResource(R.drawable.user_profile_icon);
							}

							return view;
						}
					};
					
					adapter.setViewBinder(new DirectoryViewBinder());
					av.setAdapter(adapter);
					av.setFastScrollEnabled(true);
					
					// setFastScrollAlwaysVisible is only called on KitKat or later.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						av.setFastScrollAlwaysVisible(true);
					}
					
					final EditText searchBox;
					searchBox = thisActivity.findViewById(R.id.directory_search);
					
					searchBox.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void afterTextChanged(Editable s)
						{
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
						{

						}

						@Override
						public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
						{
							Log.d(TAG, "TextWatcher count: " + arg3);
							// An empty query also calls the filter, so clearing the box restores
							// the full list.
							adapter.getFilter().filter(s);
						}
					});
				
					// Reached only after the list is fully built. The catch below reads this flag
					// to tell a failed first load from later failures.
					initialLoad = false;
				}
				catch (Exception e)
				{
					Log.e(TAG, e.toString());
					
					// Both branches finish the activity. The toast appears only when the first
					// load fails before any contact record was built.
					if (initialLoad && contacts.size() == 0)
					{
						Toast.makeText(thisActivity, "No contacts Found.  New contacts will appear here.", Toast.LENGTH_LONG).show();
						finish();
					}
					else
					{
						finish();
					}
				}
				
				// Runs after both success and failure, so the progress bar is always hidden once a
				// response arrives.
				ProgressBar progbar = thisActivity.findViewById(R.id.directory_progress);
				progbar.setVisibility(View.GONE);
			}
	    };
				
		if (customFields != null)
		{
			// Built before the path is chosen because only the member path with custom fields uses
			// it.
			customFieldsPath = customFields.replace(",","-");
		}

		String path;
    	
		// Members with no group and no custom fields get the base omembers path, members with only
		// a group get the group appended, and members with custom fields get both the group and
		// the custom field segment appended. Each path starts with the client id returned by
		// ApplicationPS.getStringJ.
		if (type.contentEquals("member"))
		{
			if ((group == null) && (customFields == null))
			{
				path = String.format("clients/%s/omembers", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
			}
			else if (customFields == null)
			{
				path = String.format("clients/%s/omembers/%s", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id), group);
			}
			else
			{
				path = String.format("clients/%s/omembers/%s/%s", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id), group, customFieldsPath);
			}
		}
		else if (type.contentEquals("staff"))
		{
			if (group == null)
                path = String.format("clients/%s/staff", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
			else
                path = String.format("clients/%s/staff/%s", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id), group);
		}
		else
		{
			Log.e(TAG, "Incorrect directory_type: " + type);
			return;
		}
		
		Log.d(TAG, "Final Path: " + path);
		request.execute(path, "true", "get");
	}
	
	
	/**
	 * Back first closes an open detail panel; a second back press finishes the activity.
	 */
	@Override
	public void onBackPressed()
	{
		Log.d(TAG, "onBackPressed Called");
		if (menu.isMenuShowing())
		{
			Log.d(TAG, "menu showing, toggling");
			menu.toggle();
		}
		else
		{
			Log.d(TAG, "menu not showing, finishing activity");
			this.finish();
		}
	}
	
	
	/**
	 * Stays true until the first response is turned into a full list without error.
	 */
	boolean initialLoad = true;
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The map comes from the adapter's current data, so after filtering, position no longer
		// matches contacts and the map's index value is used instead.
		HashMap<String,String> map = (HashMap<String,String>) parent.getAdapter().getItem(position);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
	    // Hides the search keyboard so it does not cover the detail panel.
	    if (imm != null)
		{
			final EditText searchBox;
			searchBox = this.findViewById(R.id.directory_search);
			searchBox.getWindowToken();
			
	    	imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		}
	    
	    
		// Sliding is enabled on the first click and then stays enabled.
		if (!menu.isSlidingEnabled())
		{
			menu.setSlidingEnabled(true);
		}
		
		try
		{
			JSONObject con = contacts.get(Integer.parseInt(map.get("index")));
			
			ImageView image = this.findViewById(R.id.contact_detail_image);
			
			TextView name = this.findViewById(R.id.contact_detail_name);
			TextView subtext = this.findViewById(R.id.contact_detail_subtext);
			TextView custom = this.findViewById(R.id.contact_detail_custom);
			TextView email = this.findViewById(R.id.contact_detail_email);
			TextView phone = this.findViewById(R.id.contact_detail_phone);
			TextView phoneCall = this.findViewById(R.id.contact_detail_phone_call);
			TextView phoneText = this.findViewById(R.id.contact_detail_phone_text);
			TextView addContact = this.findViewById(R.id.contact_detail_addcontact);
			
			email.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
			phone.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
			phoneCall.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
			phoneText.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
			addContact.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
			subtext.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
			email.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
			phone.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
			phoneCall.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
			phoneText.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
			addContact.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

			Typeface customFont = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);

			if (customFont != null)
			{
				name.setTypeface(customFont);
				subtext.setTypeface(customFont);
				email.setTypeface(customFont);
				phone.setTypeface(customFont);
				phoneCall.setTypeface(customFont);
				phoneText.setTypeface(customFont);
				addContact.setTypeface(customFont);
			}

			// First and last name are shown on two lines.
			name.setText(String.format("%s\n%s", con.getString("first_name"), con.getString("last_name")));
			String strippedPhone = con.getString("phone");

			if (!strippedPhone.isEmpty())
			{
				Log.d(TAG, "Phone: " + strippedPhone);
				// Everything except digits and commas is removed before the length check. For
				// example "(123) 456-7890" becomes "1234567890", which has length 10 and is shown
				// again as "(123) 456-7890".
				strippedPhone = strippedPhone.replaceAll("[^0-9,]", "");
				Log.d(TAG, "Parsed phone: " + strippedPhone);
				Log.d(TAG, String.valueOf(strippedPhone.length()));
				if (!strippedPhone.isEmpty())
					Log.d(TAG, strippedPhone.substring(1));


				switch (strippedPhone.length())
				{
					case 7: // Probably a local number
						phone.setText(String.format("%s-%s", strippedPhone.substring(0, 3), strippedPhone.substring(3, 7)));
						phone.setVisibility(View.VISIBLE);
						break;

					case 10: // 10 digit number
						phone.setText(String.format("(%s) %s-%s", strippedPhone.substring(0, 3), strippedPhone.substring(3, 6), strippedPhone.substring(6, 10)));
						phone.setVisibility(View.VISIBLE);
						break;

					// The first digit is dropped, so "1-123-456-7890" gives "11234567890" and is
					// shown as "(123) 456-7890". The shortened number is also what the call and
					// text buttons use.
					case 11: // leading 1 for US / Canadian or CARIBBEAN number probably
						strippedPhone = strippedPhone.substring(1);
						phone.setText(String.format("(%s) %s-%s", strippedPhone.substring(0, 3), strippedPhone.substring(3, 6), strippedPhone.substring(6, 10)));
						phone.setVisibility(View.VISIBLE);
						break;

					case 12:
						// Fall through

					case 13:
						// Fall through

					case 14:
						// Fall through

					case 15:
						// Fall through

					case 16: // International number probably, prefix +
						// Lengths 12 to 16 are shown as "+" followed by the stripped digits. Any
						// length not handled above hides the label.
						phone.setText(String.format("+%s", strippedPhone));
						phone.setVisibility(View.VISIBLE);
						break;

					default:
						phone.setVisibility(View.GONE);
						break;
				}
			}
			else
			{
				phone.setVisibility(View.GONE);
			}
			
			email.setText(con.getString("email"));
			
			if (con.getString("type").contentEquals("member"))
			{
				// Member panels show the detail-only custom values, with links, phone numbers and
				// addresses made clickable.
				custom.setText(con.getString("contact_details_custom"));
				Linkify.addLinks(custom, Linkify.ALL);
			}
			else if (con.getString("type").contentEquals("staff"))
			{
				subtext.setText(con.getString("title"));
			}
			
			// The call and text buttons appear only when the stored phone is non-empty. The
			// formatted phone label is hidden in both branches.
			if (con.getString("phone").isEmpty())
			{
				phone.setVisibility(View.GONE);
				phoneCall.setVisibility(View.GONE);
				phoneText.setVisibility(View.GONE);
			}
			else
			{
				phone.setVisibility(View.GONE);
				phoneCall.setTextColor(Color.WHITE);
				phoneCall.setVisibility(View.VISIBLE);
				phoneText.setTextColor(Color.WHITE);
				phoneText.setVisibility(View.VISIBLE);
			}

			// The button shows the word "E-mail" rather than the address. The address travels in
			// the view tag set below.
			if (!con.getString("email").isEmpty() && !con.getString("email").equalsIgnoreCase("null"))
			{
				email.setText("E-mail");
				email.setTextColor(Color.WHITE);
				email.setVisibility(View.VISIBLE);
			}
			else
			{
				email.setVisibility(View.GONE);
			}
			
			// Staff get a call button but no text button.
			if (con.getString("type").contentEquals("staff"))
			{
				phoneText.setVisibility(View.GONE);
			}

			if(con.getString("avatar_path") != null && !con.getString("avatar_path").contentEquals("null"))
			{
				Log.d(TAG, "Calling Picasso for detail view...");
				image.setImageResource(R.drawable.user_profile_icon);

				Picasso.get().load(con.getString("avatar_path"))
						.placeholder(R.drawable.user_profile_icon)
						.error(R.drawable.user_profile_icon)
						.into(image);
			}
			else
			{
				image.setImageResource(R.drawable.user_profile_icon);
			}

			// The tag carries the stripped number, so each listener reads the number of the
			// contact that was shown last.
			phoneCall.setTag(strippedPhone);
			phoneCall.setOnClickListener(view1 ->
			{
				String phone1 = (String) view1.getTag();

				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone1));

				// Without the CALL_PHONE permission the call intent is not started and a toast
				// explains why.
				if (ActivityCompat.checkSelfPermission(view1.getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
				{
					Toast.makeText(view1.getContext(), "You must enable the Phone permission for this app in settings to use this feature.", Toast.LENGTH_LONG).show();
					return;
				}

				view1.getContext().startActivity(callIntent);
			});

			phoneText.setTag(strippedPhone);
			phoneText.setOnClickListener(view12 ->
			{
				String phone12 = (String) view12.getTag();
				// Opens a messaging app addressed to the number through an sms: URI.
				Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone12, null));
				view12.getContext().startActivity(smsIntent);
			});
			
			email.setTag(con.getString("email"));
			
			email.setOnClickListener(view13 ->
			{
				String to = (String) view13.getTag();

				Intent intent = new Intent(Intent.ACTION_SEND);

				// Sends the address through EXTRA_EMAIL with no subject or body.
				intent.setType("message/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});

				view13.getContext().startActivity(intent);
			});
			

			 // The map is built now, so email and phone are included only when their buttons are
			 // visible at this point. This skips the "null" e-mail and a missing phone.
			 addContact.setTag(new HashMap<String, String>() {{
				    put("name", con.getString("first_name")  + " " + con.getString("last_name"));
				    if (email.getVisibility() != View.GONE)
				    	put("email", con.getString("email"));
				    if (phoneCall.getVisibility() != View.GONE)
				    	put("phone", con.getString("phone"));
			 }});

			 
			 addContact.setOnClickListener(view14->
			 {
				HashMap<String,String> tag = (HashMap<String,String>) view14.getTag();
					
			    Intent intent = new Intent(Intent.ACTION_INSERT);

				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

				// Keys that are absent from the tag pass null, so the contact form leaves those
				// fields empty.
				intent.putExtra(ContactsContract.Intents.Insert.NAME, tag.get("name"));
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, tag.get("phone"));
				intent.putExtra(ContactsContract.Intents.Insert.EMAIL, tag.get("email"));

				startActivityForResult(intent, 1337);
			 });

			// The panel opens only when every step above succeeded. Any exception is only logged,
			// and the panel stays closed.
			menu.showMenu(true);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}	
	}
}
