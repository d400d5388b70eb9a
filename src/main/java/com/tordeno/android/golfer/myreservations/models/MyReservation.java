/*
 * Gson model for one reservation row. It holds three lines of display text, ids, timestamps, the
 * raw action names, status enums and optional cancel and party-size settings. Helper methods turn
 * the raw type and action strings into enums and decide per action which loading text to show,
 * whether to confirm success and whether to reload on failure. Parcelable covers only a subset of
 * the fields, in a fixed order shared by the Parcel constructor and writeToParcel. Three nested
 * enums map JSON names to a drawable, a hex color and a status.
 */
package com.tordeno.android.golfer.myreservations.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.myreservations.enums.MyReservationAction;
import com.tordeno.android.golfer.myreservations.enums.MyReservationType;

import java.util.ArrayList;

public class MyReservation implements Parcelable {

    //"type" of reservation
    @SerializedName("type")
    public String type;
    //unique id
    @SerializedName("id")
    public String id;
    //secondary unique identifier
    @SerializedName("secondary_id")
    public String secondaryId;
    //first portion of detail
    @SerializedName("top_text")
    public String firstText;
    //second portion of detail
    @SerializedName("middle_text")
    public String secondText;
    //third portion of detail
    @SerializedName("bottom_text")
    public String thirdText;
    @SerializedName("additional_info")
    public String additionalInfo;
    @SerializedName("numeric_constraint")
    public int numericConstraint;
    @SerializedName("starts_at")
    public long startsAt;
    //list of string actions we can support
    @SerializedName("actions")
    public ArrayList<String> actions;
    /**
     * A boxed Boolean, so it stays null when the JSON omits the key.
     */
    @SerializedName("should_display_date")
    public Boolean shouldDisplayDate;

    @SerializedName("secondary_numeric_constraint")
    public int secondaryNumericConstraint;

    @SerializedName("tertiary_id")
    public String tertiary_id;

    /**
     * Gson matches the JSON string against each constant's SerializedName. A value that matches
     * none of them leaves this field null.
     */
    @SerializedName("status")
    public ReservationStatus status;
    @SerializedName("status_image")
    public ReservationStatusImage statusImage;
    @SerializedName("status_color")
    public ReservationStatusColor statusColor;

    //optional config parameters
    @SerializedName("attendees")
    public ArrayList<Attendee> attendees;
    @SerializedName("cancel_view_config")
    public CancelViewConfig cancelViewConfig;
    @SerializedName("update_party_size_config")
    public UpdatePartySizeConfig updatePartySizeConfig;

    @SerializedName("timezone")
    public String timezone;

    @SerializedName("ends_at")
    public long endsAt;

    @SerializedName("date_string")
    public String dateString;

    /**
     * Converts the raw type string on each call through MyReservationType.valueFromString; the
     * string itself is the only stored form.
     */
    public MyReservationType getType() {
        return MyReservationType.valueFromString(this.type);
    }

    /**
     * Returns UNKNOWN for a null or empty list and for any index outside 0 to size-1, so callers
     * may pass any index without a bounds check. Otherwise the string at that index is mapped
     * through MyReservationAction.valueFromString.
     */
    public MyReservationAction getAction(int actionIndex) {
        if (this.actions == null || this.actions.size() == 0 ||
                actionIndex < 0 || actionIndex >= this.actions.size()) {
            return MyReservationAction.UNKNOWN;
        }
        return MyReservationAction.valueFromString(this.actions.get(actionIndex));
    }

    public String loadingMessageForAction(MyReservationAction action) {
        // Switching on an enum throws NullPointerException when action is null, so callers must
        // pass a non-null action here and in the two methods below.
        switch (action) {
            case CHECK_IN:
                return "Checking In...";
            case CANCEL:
                return "Canceling...";
            case UPDATE_PARTY_SIZE:
                // UPDATE_PARTY_SIZE_WITH_ATTENDEES is not listed, so it falls to the default
                // branch and gets an empty message.
                return "Updating";
            default:
                return "";
        }
    }

    public boolean shouldDisplaySuccessConfirmation(MyReservationAction action) {
        // Success is confirmed for check-in and for both party-size updates. Cancel and all other
        // actions return false.
        switch (action) {
            case CHECK_IN:
            case UPDATE_PARTY_SIZE:
            case UPDATE_PARTY_SIZE_WITH_ATTENDEES:
                return true;
            default:
                return false;
        }
    }

    public boolean shouldReloadOnFailure(MyReservationAction action) {
        // Only a plain party-size update asks for a reload after failure. Even the attendee
        // variant returns false.
        switch (action) {
            case UPDATE_PARTY_SIZE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them. shouldDisplayDate, the secondary
     * constraint, tertiary_id, the three status fields, attendees, timezone and endsAt are not in
     * the parcel, so after a round trip they hold null, zero or false.
     */
    protected MyReservation(Parcel in) {
        this.type = in.readString();
        this.id = in.readString();
        this.secondaryId = in.readString();
        this.firstText = in.readString();
        this.secondText = in.readString();
        this.thirdText = in.readString();
        this.additionalInfo = in.readString();
        this.numericConstraint = in.readInt();
        this.startsAt = in.readLong();
        // createStringArrayList pairs with writeStringList, so a null actions list comes back as
        // null.
        this.actions = in.createStringArrayList();
        // The nested class loader lets the Parcel rebuild the config types. A null written by
        // writeParcelable is read back as null.
        this.cancelViewConfig = in.readParcelable(CancelViewConfig.class.getClassLoader());
        this.updatePartySizeConfig = in.readParcelable(UpdatePartySizeConfig.class.getClassLoader());
        this.dateString = in.readString();
    }

    public static final Creator<MyReservation> CREATOR = new Creator<MyReservation>() {
        @Override
        public MyReservation createFromParcel(Parcel in) {
            return new MyReservation(in);
        }

        @Override
        public MyReservation[] newArray(int size) {
            return new MyReservation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.secondaryId);
        dest.writeString(this.firstText);
        dest.writeString(this.secondText);
        dest.writeString(this.thirdText);
        dest.writeString(this.additionalInfo);
        dest.writeInt(this.numericConstraint);
        dest.writeLong(this.startsAt);
        dest.writeStringList(this.actions);
        dest.writeParcelable(this.cancelViewConfig, flags);
        dest.writeParcelable(this.updatePartySizeConfig, flags);
        dest.writeString(this.dateString);
    }

    /**
     * Texts for a cancel prompt: a title, detail, two button titles and a right-button action
     * string. They are parceled in declaration order.
     */
    public static class CancelViewConfig implements Parcelable {
        @SerializedName("title")
        public String title;
        @SerializedName("detail")
        public String detail;
        @SerializedName("left_button_title")
        public String leftButtonTitle;
        @SerializedName("right_button_title")
        public String rightButtonTitle;
        @SerializedName("right_button_action_config")
        public String rightButtonActionConfig;

        protected CancelViewConfig(Parcel in) {
            this.title = in.readString();
            this.detail = in.readString();
            this.leftButtonTitle = in.readString();
            this.rightButtonTitle = in.readString();
            this.rightButtonActionConfig = in.readString();
        }

        public static final Creator<CancelViewConfig> CREATOR = new Creator<CancelViewConfig>() {
            @Override
            public CancelViewConfig createFromParcel(Parcel in) {
                return new CancelViewConfig(in);
            }

            @Override
            public CancelViewConfig[] newArray(int size) {
                return new CancelViewConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.detail);
            dest.writeString(this.leftButtonTitle);
            dest.writeString(this.rightButtonTitle);
            dest.writeString(this.rightButtonActionConfig);
        }
    }

    /**
     * Party-size prompt texts with singular and plural guest wording, plus two switches that
     * enable member and guest selection.
     */
    public static class UpdatePartySizeConfig implements Parcelable {
        @SerializedName("title")
        public String title;
        @SerializedName("detail")
        public String detail;
        @SerializedName("singular_guest_text")
        public String singularGuestText;
        @SerializedName("plural_guest_text")
        public String pluralGuestText;
        @SerializedName("enable_member_selection")
        public boolean enableMemberSelection;
        @SerializedName("enable_guest_selection")
        public boolean enableGuestSelection;

        protected UpdatePartySizeConfig(Parcel in) {
            this.title = in.readString();
            this.detail = in.readString();
            this.singularGuestText = in.readString();
            this.pluralGuestText = in.readString();
            // Booleans travel as single bytes, 1 for true and 0 for false, matching writeToParcel
            // below.
            this.enableMemberSelection = in.readByte() != 0;
            this.enableGuestSelection = in.readByte() != 0;
        }

        public static final Creator<UpdatePartySizeConfig> CREATOR = new Creator<UpdatePartySizeConfig>() {
            @Override
            public UpdatePartySizeConfig createFromParcel(Parcel in) {
                return new UpdatePartySizeConfig(in);
            }

            @Override
            public UpdatePartySizeConfig[] newArray(int size) {
                return new UpdatePartySizeConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.detail);
            dest.writeString(this.singularGuestText);
            dest.writeString(this.pluralGuestText);
            dest.writeByte((byte) (this.enableMemberSelection ? 1 : 0));
            dest.writeByte((byte) (this.enableGuestSelection ? 1 : 0));
        }
    }

    /**
     * Maps the JSON image names to drawable resource ids. getImage returns the id to set on an
     * image view.
     */
    public enum ReservationStatusImage {
        @SerializedName("active")
        ACTIVE(R.drawable.active),
        @SerializedName("future")
        FUTURE(R.drawable.future),
        @SerializedName("ic_waitlist_on")
        WAITLIST(R.drawable.ic_waitlist_on),
        @SerializedName("guest-pass-pending")
        GUESTPASSPENDING(R.drawable.guest_pass_pending),
        @SerializedName("guest-pass")
        GUESTPASS(R.drawable.guest_pass);

        private final int drawableResId;

        ReservationStatusImage(int drawableResId) {
            this.drawableResId = drawableResId;
        }

        public int getImage() {
            return this.drawableResId;
        }
    }

    /**
     * Each constant's JSON name equals its own hex string, so getHexValue returns exactly the text
     * that was received.
     */
    public enum ReservationStatusColor {
        @SerializedName("#648C77")
        GREEN("#648C77"),
        @SerializedName("#0297C3")
        BLUE("#0297C3"),
        @SerializedName("#9C9C9C")
        GREY("#9C9C9C");

        private final String hexValue;

        ReservationStatusColor(String hexValue) {
            this.hexValue = hexValue;
        }

        public String getHexValue() {
            return this.hexValue;
        }
    }

    /**
     * Reservation status parsed from its lowercase JSON name.
     */
    public enum ReservationStatus {
        @SerializedName("active")
        ACTIVE,
        @SerializedName("pending")
        PENDING,
        @SerializedName("approved")
        APPROVED,
        @SerializedName("rejected")
        REJECTED
    }
}
