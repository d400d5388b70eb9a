/*
 * Models a bookable club resource and makes the two web calls that use it. getResourceForId
 * fetches clients/<clientID>/resource/<id> and parses the "resource" object into a Resource. It
 * builds the schedule_details array into resourceDays through ResourceDay.resourceDayWithJSON and
 * hands the result to a GetResourceCallback. requestResourceWithSize posts a JSON request to
 * golfers/<memberID>/resourcerequest/<id> and reports the outcome through a
 * RequestResourceCallback, as null or an error message.
 */
package com.tordeno.android.golfer.resource.models;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resource {
    public String resourceID;
    public String resourceName;
    public String resourceDetails;
    public String resourceNotesPlaceholder;
    public String picturePath;
    public Integer minLeadDays;
    public String resourceType;
    /**
     * Non-null after construction; getResourceForId appends one entry per schedule day, in server
     * order.
     */
    public ArrayList<ResourceDay> resourceDays;

    public Resource() {
        resourceDays = new ArrayList<ResourceDay>();
    }


    public static void getResourceForId(String resourceId, Context context, final GetResourceCallback resourceCallback) {
        WebRequest webRequest = new WebRequest(context, ApplicationPS.sharedInstance.getString(R.string.api_base_url)) {
            // The callback runs on every outcome: if the body is not JSON or lacks "resource", it
            // receives a Resource whose only set field is the empty resourceDays list.
            public void onPostExecute(String result) {
                Log.i("Result:", result);
                Resource newResource = new Resource();

                JSONObject resourceObject = null;
                try {
                    JSONObject rootObject = new JSONObject(result);
                    resourceObject = rootObject.getJSONObject("resource");
                } catch (JSONException exception) { exception.printStackTrace(); }

                if(resourceObject != null) {
                    // A JSONException stops parsing at the failing key, so fields and days read
                    // before it stay set and the rest stay null; the partly filled Resource still
                    // goes to the callback.
                    try {
                        // Pull the easy stuff
                        newResource.resourceName = resourceObject.getString("resource_name");
                        newResource.resourceID = resourceObject.getString("client_resource_id");
                        newResource.minLeadDays = resourceObject.getInt("min_lead_days");
                        newResource.resourceType = resourceObject.getString("resource_type");

                        // Handle nulls for the easy stuff

                        if(resourceObject.getString("resource_details") == null || resourceObject.getString("resource_details").toLowerCase().contains("null")) {
                            newResource.resourceDetails = "";
                        } else { newResource.resourceDetails = resourceObject.getString("resource_details"); }

                        if(resourceObject.getString("resource_notes_placeholder") == null || resourceObject.getString("resource_notes_placeholder").toLowerCase().contains("null")) {
                            newResource.resourceNotesPlaceholder = "";
                        } else { newResource.resourceNotesPlaceholder = resourceObject.getString("resource_notes_placeholder"); }

                        if(resourceObject.getString("picture_path") == null || resourceObject.getString("picture_path").toLowerCase().contains("null")) {
                            newResource.picturePath = "";
                        } else { newResource.picturePath = resourceObject.getString("picture_path"); }



                        // Pull the days JSON array
                        JSONArray metaArray = resourceObject.getJSONArray("schedule_details");
                        // Days are added in array order; a JSONException from one day ends the
                        // loop, keeping only the days before it.
                        for (int i=0; i < metaArray.length(); i++) {
                            JSONObject currentDay = metaArray.getJSONObject(i);  // A single resource day
                            newResource.resourceDays.add(ResourceDay.resourceDayWithJSON(currentDay));
                        }
                    } catch (JSONException exception) { exception.printStackTrace(); }
                }

                resourceCallback.callback(newResource);
            }
        };

        webRequest.execute(String.format("clients/%s/resource/%s", Common.getClientID(context), resourceId), "true", "get");
    }

    public static void requestResourceWithSize(@NonNull Context context, String size, String type, final Boolean caddie, String notes, String resourceId, String finalTimeDate, String confirmation, final RequestResourceCallback requestResourceCallback) {
        String logicalPathServiceCall = "golfers/%s/resourcerequest/%s";


        WebRequest webRequest = new WebRequest(context, ApplicationPS.sharedInstance.getString(R.string.api_base_url)) {
            public void onPostExecute(String result) {
                Log.i("Result:", result);
                // didError is set by WebRequest; on success the callback gets null, so a null
                // message means success.
                if(this.didError) {
                    requestResourceCallback.callback("error sending event request");
                } else { requestResourceCallback.callback(null); }
            }
        };
        JSONObject jobject = new JSONObject();

        try {
            jobject.put("size", size);
            jobject.put("notes", notes);
            jobject.put("confirmation", confirmation);
            jobject.put("time_date", finalTimeDate);
            jobject.put("type", type);
            // caddie is sent as the text "Yes" or "No" rather than as a JSON boolean.
            jobject.put("caddie", caddie ? "Yes" : "No");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The member ID and resourceId fill the two %s slots in order, giving
        // golfers/<memberID>/resourcerequest/<resourceId>.
        webRequest.execute(String.format(logicalPathServiceCall, Common.getMemberID(context), resourceId), "true", "post", jobject.toString(), "true");

    }


    /**
     * Receives a non-null Resource, which may be only partly filled.
     */
    public static interface GetResourceCallback {
        public void callback(Resource resource);
    }

    /**
     * Receives null on success, otherwise a fixed error message.
     */
    public static interface RequestResourceCallback {
        public void callback(String errorMessage);
    }
}
