/*
 * Gson model of one page of album photos, together with the cookie string and a raw linked-feature
 * config.
 */
package com.tordeno.android.golfer.photogallery.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.util.ArrayList;

public class PhotoGalleryAlbumResponse {
    @SerializedName("cookieParameters")
    public String cookies;
    @SerializedName("linkedFeatureConfig")
    public String linkedFeatureConfig;
    @SerializedName("photos")
    public ArrayList<PhotoGalleryAlbumPhoto> photos;

    /**
     * Builds a new action from the raw config on each call; any exception thrown while building it
     * yields null, so callers must handle null.
     */
    public ExecutableAction getLinkedFeatureAction() {
        try {
            return new ExecutableAction(linkedFeatureConfig, true);
        } catch (Exception e) {
            return null;
        }
    }
}
