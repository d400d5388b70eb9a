/*
 * Tests URLs against a list of regular expressions to flag them as ICS calendar files. The
 * constructor always starts the list with a built-in "outlook" pattern and appends any patterns
 * from the configuration's IndicatorRegexes array; isURLAnICSFile then reports whether any of them
 * occurs in the URL.
 */
package com.tordeno.android.golfer.entities;

import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ICSConfiguration {

    private ArrayList<Pattern> mIndicatorRegexes;
    
    public ICSConfiguration(JSONObject configuration)
    {
        ArrayList<Pattern> indicatorRegexes = new ArrayList<>();
        Pattern defaultOutlookPattern = Pattern.compile("outlook");

        indicatorRegexes.add(defaultOutlookPattern);

        if (configuration != null && configuration.has("IndicatorRegexes")) {
            try {
                // A JSON error stops reading the array but keeps the default pattern and any
                // entries already added.
                JSONArray array = configuration.getJSONArray("IndicatorRegexes");
                if (array != null && array.length() > 0) {

                    for (int i = 0; i < array.length(); i ++)
                    {
                        Pattern p = Pattern.compile(array.getString(i));
                        indicatorRegexes.add(p);
                    }
                }
            } catch (JSONException e){
                Log.d(ICSConfiguration.class.getName(), "Error parsing configured regexes: " + e.getMessage());
            }
        }

        this.mIndicatorRegexes = indicatorRegexes;
    }

    public boolean isURLAnICSFile(String url)
    {
        boolean found = false;

        if (this.mIndicatorRegexes == null || this.mIndicatorRegexes.size() == 0)
            return found;

        for(Pattern indicatorPattern : this.mIndicatorRegexes)
        {
            Matcher matcher = indicatorPattern.matcher(url);
            // find matches anywhere in the URL and is case-sensitive, so "/outlook/cal" matches
            // the default pattern but "/Outlook/cal" does not unless a configured pattern covers
            // it.
            if (matcher.find()) {
                found = true;
                break;
            }
        }

        return found;
    }
}
