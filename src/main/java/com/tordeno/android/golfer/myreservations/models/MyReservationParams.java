/*
 * Builds query parameters from two "~"-separated feature strings. The internal string is split
 * into plain names, names with a tag list in parentheses, and dining or resort-suite names, which
 * are moved to the external list. The external string is appended to the external list unchanged.
 * The getters return each list joined with commas and expose the tag map keyed by feature name
 * plus "Tags". The object is Parcelable so it can be passed between screens.
 */
package com.tordeno.android.golfer.myreservations.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.golfer.myreservations.enums.MyReservationType;
import com.tordeno.android.util.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class MyReservationParams implements Parcelable {

    //list of the internal features
    private ArrayList<String> internalFeatures = new ArrayList<>();
    //hashmap for the tags
    private HashMap<String, String> internalFeaturesTagsMap = new HashMap<>();
    //list of the external types: dining and resort suite
    private ArrayList<String> externalFeatures = new ArrayList<>();
    /**
     * The page starts at "1" and has no setter in this class.
     */
    private String page = "1";

    public MyReservationParams() {}

    public MyReservationParams(String internalFeaturesString, String externalFeaturesString) {
        // A null or invalid internal string gives no internal features; the external string is
        // still read.
        String[] featuresArray = Common.isStringValid(internalFeaturesString)
                ? internalFeaturesString.split("~") : new String[0];
        for (String feature : featuresArray) {
            // Only the first '(' and the first ')' are used. For example, "foo(a,b)" adds "foo" to
            // the internal list and maps "fooTags" to "a,b".
            int parenthesisBeginIndex = feature.indexOf('(');
            int parenthesisEndIndex = feature.indexOf(')');
            // The tag list must contain at least one character. "foo()" has a gap of 1 and fails
            // this test, so the whole string "foo()" is kept as a plain internal feature. A ')'
            // before '(' gives a negative gap and is handled the same way.
            if (parenthesisBeginIndex != -1 && parenthesisEndIndex != -1 && parenthesisEndIndex - parenthesisBeginIndex > 1) {
                String featureString = feature.substring(0, parenthesisBeginIndex);
                this.internalFeatures.add(featureString);
                this.internalFeaturesTagsMap.put(featureString + "Tags", feature.substring(parenthesisBeginIndex + 1,
                        parenthesisEndIndex));
            } else if (isExternalFeature(feature)) {
                // A dining or resort suite entry in the internal list is moved to the external
                // list, compared without case.
                this.externalFeatures.add(feature);
            } else {
                this.internalFeatures.add(feature);
            }
        }
        if (Common.isStringValid(externalFeaturesString)) {
            // External entries are split on "~" with no type check and are added after any entries
            // moved over from the internal string.
            this.externalFeatures.addAll(Arrays.asList(externalFeaturesString.split("~")));
        }
    }

    private boolean isExternalFeature(String featureString) {
        return featureString.equalsIgnoreCase(MyReservationType.DINING_RESERVATION.stringValue())
                || featureString.equalsIgnoreCase(MyReservationType.RESORT_SUITE.stringValue());
    }

    public HashMap<String, String> getInternalFeaturesTagsMap() {
        return this.internalFeaturesTagsMap;
    }

    public String getPage() {
        return this.page;
    }

    /**
     * Input is split on "~" but output is joined with ",". For example, internal "a~b" yields
     * "a,b", and an empty list yields an empty string.
     */
    public String getInternalFeaturesString() {
        String reservedFeaturesToCSV = "";
        if (this.internalFeatures != null && this.internalFeatures.size() > 0) {
            reservedFeaturesToCSV = StringUtils.join(this.internalFeatures, ",");
        }
        return reservedFeaturesToCSV;
    }

    public String getExternalFeaturesString() {
        String reservedFeaturesToCSV = "";
        if (this.externalFeatures != null && this.externalFeatures.size() > 0) {
            reservedFeaturesToCSV = StringUtils.join(this.externalFeatures, ",");
        }
        return reservedFeaturesToCSV;
    }

    protected MyReservationParams(Parcel in) {
        // Passing null uses the default class loader, which is enough here because the lists and
        // map hold only strings. The read order must match writeToParcel.
        this.internalFeatures = in.readArrayList(null);
        this.internalFeaturesTagsMap = in.readHashMap(null);
        this.externalFeatures = in.readArrayList(null);
        this.page = in.readString();
    }

    public static final Creator<MyReservationParams> CREATOR = new Creator<MyReservationParams>() {
        @Override
        public MyReservationParams createFromParcel(Parcel in) {
            return new MyReservationParams(in);
        }

        @Override
        public MyReservationParams[] newArray(int size) {
            return new MyReservationParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.internalFeatures);
        dest.writeMap(this.internalFeaturesTagsMap);
        dest.writeList(this.externalFeatures);
        dest.writeString(this.page);
    }
}
