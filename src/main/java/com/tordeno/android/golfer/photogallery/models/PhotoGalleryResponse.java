/*
 * Gson model of the album listing: the albums plus the cookie string the server returns.
 */
package com.tordeno.android.golfer.photogallery.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhotoGalleryResponse {
    @SerializedName("albums")
    public ArrayList<PhotoAlbum> albums;
    @SerializedName("cookieParameters")
    public String cookies;
}
