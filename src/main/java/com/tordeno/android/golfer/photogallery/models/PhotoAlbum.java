/*
 * Plain data holder that Gson fills from one album entry of the gallery listing, mapping the JSON
 * keys named in each annotation onto public fields; highlights holds a list of strings.
 */
package com.tordeno.android.golfer.photogallery.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhotoAlbum {
    @SerializedName("photoAlbumId")
    public int id;
    @SerializedName("photoAlbumName")
    public String name;
    @SerializedName("photoAlbumPhotoCount")
    public int photoCount;
    @SerializedName("photoAlbumLastModifiedContext")
    public String lastModifiedContext;
    @SerializedName("photoAlbumHighlights")
    public ArrayList<String> highlights;
    @SerializedName("photoAlbumHighlightsSuggestedRotation")
    public int suggestedRotation;
}
