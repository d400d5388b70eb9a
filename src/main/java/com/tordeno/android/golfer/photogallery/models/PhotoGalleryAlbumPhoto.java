/*
 * A single photo in an album, filled by Gson from the album response and made Parcelable so it can
 * be written into and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel carries no field names and
 * values are read back purely by position.
 */
package com.tordeno.android.golfer.photogallery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhotoGalleryAlbumPhoto implements Parcelable {
    @SerializedName("photoId")
    public int id;
    @SerializedName("photoAlbumId")
    public int albumId;
    @SerializedName("photoDescription")
    public String description;
    @SerializedName("photoUrl")
    public String url;
    @SerializedName("photoWidthPixels")
    public double width;
    @SerializedName("photoHeightPixels")
    public double height;
    @SerializedName("photoLikedByGolfer")
    public boolean likedByGolfer;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
     * added at the same position in both methods.
     */
    protected PhotoGalleryAlbumPhoto(Parcel in) {
        id = in.readInt();
        albumId = in.readInt();
        description = in.readString();
        url = in.readString();
        width = in.readDouble();
        height = in.readDouble();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        likedByGolfer = in.readByte() != 0;
    }

    public static final Creator<PhotoGalleryAlbumPhoto> CREATOR = new Creator<PhotoGalleryAlbumPhoto>() {
        @Override
        public PhotoGalleryAlbumPhoto createFromParcel(Parcel in) {
            return new PhotoGalleryAlbumPhoto(in);
        }

        @Override
        public PhotoGalleryAlbumPhoto[] newArray(int size) {
            return new PhotoGalleryAlbumPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(albumId);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeDouble(width);
        dest.writeDouble(height);
        dest.writeByte((byte) (likedByGolfer ? 1 : 0));
    }
}
