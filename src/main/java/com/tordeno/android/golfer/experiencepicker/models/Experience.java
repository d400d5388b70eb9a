/*
 * Holds one organization's experience entry as decoded by Gson from snake_case JSON keys, and lets
 * it travel between Android components as a Parcelable. The protected constructor and
 * writeToParcel form a pair: one int followed by nine strings, read back in the same order they
 * are written. CREATOR is the entry point the platform uses to rebuild instances from a parcel.
 */
package com.tordeno.android.golfer.experiencepicker.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Experience implements Parcelable {

  @SerializedName("organization_id")
  public int organizationId;

  @SerializedName("organization_code")
  public String organizationCode;

  @SerializedName("organization_address")
  public String organizationAddress;

  @SerializedName("organization_phone")
  public String organizationPhone;

  @SerializedName("experience_name")
  public String experienceName;

  @SerializedName("experience_description")
  public String experienceDescription;

  @SerializedName("experience_image")
  public String experienceImage;

  @SerializedName("experience_bundled_image")
  public String experienceBundledImage;

  @SerializedName("test_settings_json")
  public String testSettings;

  @SerializedName("prod_settings_json")
  public String prodSettings;

  /**
   * Reads the parcel by position, so the sequence here must match writeToParcel field for field;
   * swapping two readString calls would quietly put values into the wrong fields rather than fail.
   */
  protected Experience(Parcel in) {
    organizationId = in.readInt();
    organizationCode = in.readString();
    organizationAddress = in.readString();
    organizationPhone = in.readString();
    experienceName = in.readString();
    experienceDescription = in.readString();
    experienceImage = in.readString();
    experienceBundledImage = in.readString();
    testSettings = in.readString();
    prodSettings = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(organizationId);
    dest.writeString(organizationCode);
    dest.writeString(organizationAddress);
    dest.writeString(organizationPhone);
    dest.writeString(experienceName);
    dest.writeString(experienceDescription);
    dest.writeString(experienceImage);
    dest.writeString(experienceBundledImage);
    dest.writeString(testSettings);
    dest.writeString(prodSettings);
  }

  @Override
  public int describeContents() {
    // Zero means no special objects such as file descriptors are written into the parcel.
    return 0;
  }

  public static final Creator<Experience> CREATOR = new Creator<Experience>() {
    @Override
    public Experience createFromParcel(Parcel in) {
      return new Experience(in);
    }

    @Override
    public Experience[] newArray(int size) {
      return new Experience[size];
    }
  };

}
