/*
 * Plain holder for a list of spa locations; it has no JSON keys, is not parcelable, and stores the
 * given list reference directly.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import java.util.ArrayList;

public class ResortSuiteSpaLocations {

    public ResortSuiteSpaLocations(ArrayList<ResortSuiteSpaLocation> spaLocations) {
        this.spaLocations = spaLocations;
    }

    public ArrayList<ResortSuiteSpaLocation> spaLocations;
}
