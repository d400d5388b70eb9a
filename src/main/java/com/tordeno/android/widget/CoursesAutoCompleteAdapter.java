package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is an adapter for storing and displaying autocompleted course results and defaults (home courses)
 * when the user navigates to the courses input component and attempts to manually enter a course name.
 */
public class CoursesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Log tag shared with the nested text view.
     */
    private static final String TAG = "RoundProfileActivity";
    /**
     * resultList and rawResults are parallel: position i of each describes the same course, and
     * every rebuild must refill both.
     */
    private ArrayList<String> resultList;
    private ArrayList<JSONObject> rawResults;
    private Location myLocation;
    private Context context;
    /**
     * Runs during field setup, before the constructor body, so it reads getContext() from the
     * already-finished super call. Each row holds a name at index 0 and an id at index 1.
     */
    private String[][] homeCourses = Common.getCourses(getContext());

    /**
     * Seeds the lists with the home courses so the dropdown has entries before any search.
     */
    public CoursesAutoCompleteAdapter(Context context, int textViewResourceId, Location myLocation) {
        super(context, textViewResourceId);

        this.context = context;
        this.myLocation = myLocation;
        resultList = new ArrayList<String>();
        rawResults = new ArrayList<JSONObject>();

        for (int i=0; i < homeCourses.length; i++) {
            String[] cur = homeCourses[i];

            JSONObject json = new JSONObject();
            try {
                json.put("course_name",cur[0]);
                json.put("course_id",cur[1]);
                // Marks entries built from the home course rows, as opposed to full objects from
                // the search response.
                json.put("short_code","yes"); // We'll mark each of these so we know that they aren't the typical absolutely complete serialization.

                resultList.add(json.getString("course_name"));
                rawResults.add(json);

            } catch (Exception e) {
                Log.e(TAG,"Issue with setting initial home courses");
            }
        }
        Log.d(TAG,"resultList size: "+resultList.size()+" rawResults size: "+ rawResults.size());

    }

    public int getCount(){
        return resultList.size();
    }

    public String getItem(int pos) {
        return resultList.get(pos);
    }

    /**
     * Gives the JSON behind a row, with course_id and either short_code or the fields of the
     * search response.
     */
    public JSONObject getRawItem(int pos) {
        return rawResults.get(pos);
    }

    public Filter getFilter() {
        Filter filter = new Filter() {

            public void allResults() {
                performFiltering(null);
            }

            // Runs on the Filter worker thread, so the blocking web request in autocomplete is
            // allowed here. The lists are built apart and handed to publishResults, which swaps
            // them in on the UI thread.
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<String> resultList;
                ArrayList<JSONObject> rawResults = new ArrayList<JSONObject>();

                // We're going to check and see if the search constraint matches a defualt home course.
                // If it does, then we will just return the entire default list of home courses.
                boolean foundMatchingHomeCourse = false;
                // An exact match with a home course name, as after picking one, shows the home
                // list again instead of searching.
                for (int i=0; i < homeCourses.length; i++) {
                    if (constraint != null && homeCourses[i][0].contentEquals(constraint)) {
                        foundMatchingHomeCourse = true;
                    }
                }

                // Null or empty input, or a home course name, falls to the home course list.
                if (constraint != null && constraint.length() > 0 && !foundMatchingHomeCourse) {
                    // Retrieve the autocomplete results.

                    // Assign the data to the FilterResults
                    resultList = autocomplete(constraint.toString(), rawResults);
                    filterResults.values = new Object[] {resultList, rawResults};
                    filterResults.count = resultList.size();
                } else {
                    // New lists, not clear(), because the adapter may still be reading the old
                    // ones while this builds.
                    resultList = new ArrayList<String>();


                    // We're going to get the default of the user's home courses.
                    for (int i=0; i < homeCourses.length; i++) {
                        String[] cur = homeCourses[i];

                        JSONObject json = new JSONObject();
                        try {
                            json.put("course_name",cur[0]);
                            json.put("course_id",cur[1]);
                            json.put("short_code","yes"); // We'll mark each of these so we know that they aren't the typical absolutely complete serialization.

                            resultList.add(json.getString("course_name"));
                            rawResults.add(json);

                        } catch (JSONException e) {
                            // This is something that should never happen!
                            Log.e(TAG,"Something that should never happen... just happened.");
                            e.printStackTrace();
                        }
                    }
                    filterResults.values = new Object[] {resultList, rawResults};
                    filterResults.count = resultList.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    resultList = (ArrayList<String>) ((Object[]) results.values)[0];
                    rawResults = (ArrayList<JSONObject>) ((Object[]) results.values)[1];
                }
                // Nothing found calls notifyDataSetInvalidated, so the view treats the data as
                // gone rather than changed.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }};
        return filter;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    /**
     * Each row shows course_name from rawResults, not resultList, so a position past rawResults
     * throws IndexOutOfBoundsException.
     */
    private View initView(int position, View convertView) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
        }
        TextView tvText1 = (TextView)view.findViewById(android.R.id.text1);
        Log.d(TAG,"Rawresults size: "+rawResults.size());
        Log.d(TAG,"convertView: "+view.toString());
        Log.d(TAG,"tvText1: "+tvText1.toString());
        // An empty rawResults is refilled with the home courses, so a failed or empty search still
        // shows rows.
        if (rawResults.size() == 0) {
            setDefaults();
        }

        try {
            tvText1.setText(getRawItem(position).getString("course_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Builds a fresh row 0 view and sets its visibility. The row is still built when there are no
     * results.
     */
    public void showDropDown() {
        if (resultList == null || resultList.size() < 1) {
            Log.d(TAG,"No results to show.");
        }
        getDropDownView(0,null,null).setVisibility(View.VISIBLE);
    }

    public void hideDropDown() {
        getDropDownView(0,null,null).setVisibility(View.GONE);
    }


    public Location getLocation() {
        return this.myLocation;
    }

    public void setLocation(Location myLocation) {
        this.myLocation = myLocation;
    }

    /**
     * Adds the home courses to the current lists. clear() empties only the ArrayAdapter's own
     * storage, not resultList or rawResults, so existing entries are kept.
     */
    public void setDefaults() {
        clear();
        for (int i=0; i < homeCourses.length; i++) {
            String[] cur = homeCourses[i];

            JSONObject json = new JSONObject();
            try {
                json.put("course_name",cur[0]);
                json.put("course_id",cur[1]);
                json.put("short_code","yes");

                resultList.add(json.getString("course_name"));
                rawResults.add(json);

            } catch (JSONException e) {
                // This is something that should never happen!
                Log.e(TAG,"Something that should never happen... just happened.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches courses by name near the current location, falling back to the home courses
     * when there is no location or no input.
     */
    private ArrayList<String> autocomplete(String input, ArrayList<JSONObject> rawResults) {
        ArrayList<String> resultList = new ArrayList<String>();
        // Without a location there are no coordinates for the query, so it returns the home
        // courses.
        if (this.myLocation == null || input.length() == 0) {
            // We're going to return the default list of courses (home courses).
             for (int i=0; i < homeCourses.length; i++) {
                 String[] cur = homeCourses[i];

                 JSONObject json = new JSONObject();
                 try {
                     json.put("course_name",cur[0]);
                     json.put("course_id",cur[1]);
                     json.put("short_code","yes"); // We'll mark each of these so we know that they aren't the typical absolutely complete serialization.

                     resultList.add(json.getString("course_name"));
                     rawResults.add(json);

                 } catch (JSONException e) {
                    // This is something that should never happen!
                    Log.e(TAG,"Something that should never happen... just happened.");
                    e.printStackTrace();
                 }
             }
             return resultList;
        }

        WebRequest req = new WebRequest(this.context,this.context.getString(R.string.api_base_url));
        String query;
        try {
            // Encoded so spaces and symbols in the name do not break the query string; UTF-8 is
            // always supported, so the fallback should not run.
            query = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = input;
        }
        // Latitude and longitude are written with String.format's default locale.
        String conn = String.format("courses/search?by=name&q=%s&lat=%s&lng=%s",query,this.myLocation.getLatitude(),this.myLocation.getLongitude());
        Log.d(TAG,conn);
        // Runs a secure GET; the method name is upper-cased inside WebRequest.
        String response = req.executeSynchronous(conn,"true","get");

        Log.d(TAG,"Response: "+response);

        JSONArray courses; // The raw JSON response should be a JSONArray.
        try {
            // Any response that is not a JSON array, such as an error message or an empty body,
            // leaves both lists empty with no error.
            courses = new JSONArray(response);

            for (int i=0; i < courses.length(); i++) {
                JSONObject cur = courses.getJSONObject(i);
                resultList.add(cur.getString("course_name"));
                rawResults.add(cur);
            }

        } catch (JSONException e) {
            // We didn't receive a JSONArray, therefore we must either have gotten an error or JSONObject.
            // TODO: check this array for no results.
        }


        return resultList;
    }

    /**
     * Text view that filters and opens the dropdown on focus and on click, even with empty text.
     */
    public static class CoursesAutoCompleteTextView extends AutoCompleteTextView implements View.OnClickListener {
        boolean initialLoad = true;
        public CoursesAutoCompleteTextView(Context context) {
            super(context);
        }

        public CoursesAutoCompleteTextView(Context context, AttributeSet attrs) {
            super(context,attrs);
        }

        public CoursesAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context,attrs,defStyle);
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            Log.d(TAG,"focused? "+focused);
            if (focused)
                performFiltering(getText(), 0);
            else
                ((CoursesAutoCompleteAdapter)getAdapter()).hideDropDown();

            // On the first focus change, the dropdown is hidden rather than shown.
            if (initialLoad) {
                ((CoursesAutoCompleteAdapter)getAdapter()).hideDropDown();
                initialLoad = false;
            }
            else if (focused) {
                ((CoursesAutoCompleteAdapter)getAdapter()).showDropDown();
            }

        }
        @Override
        public boolean enoughToFilter() {
            return true;
        }

        @Override
        public void onClick(View view) {
            Log.d(TAG,"onClick: view=="+view.toString());
            // Compares class names, so subclasses of this view are skipped.
            if (view.getClass().toString().contentEquals(CoursesAutoCompleteTextView.class.toString())) {
                Log.d(TAG, "Showing dropdown and input.");
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                performFiltering(getText(),0);
                showDropDown();
            }
        }
    }
}
