/*
 * Groups a guest's visits into current, future and past lists alongside the guest itself, as Gson
 * reads them and as they travel between Android components as a Parcelable. The nested GuestVisit
 * is a data-binding observable whose setters fire change events for the changed timestamp and for
 * both derived calendars, so views bound to either date stay in step. Times are epoch seconds,
 * converted to reused Calendar objects or formatted text when asked for. GuestVisitConfig is a
 * parcelable record of one option chosen for a visit attribute.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class GuestRegistrationGuestVisits implements Parcelable {
    @SerializedName("current")
    public ArrayList<GuestVisit> current;

    @SerializedName("future")
    public ArrayList<GuestVisit> future;

    @SerializedName("past")
    public ArrayList<GuestVisit> past;

    @SerializedName("guest")
    public GuestRegistrationGuest guest;

    /**
     * Dereferences all three lists, so each must be non-null; returns true as soon as any one of
     * them has an entry.
     */
    public boolean hasVisits() {
        return current.size() > 0 || future.size() > 0 || past.size() > 0;
    }

    /**
     * Reads in the order writeToParcel wrote: the three visit lists, then the guest. The guest's
     * class loader lets readParcelable find GuestRegistrationGuest.CREATOR.
     */
    protected GuestRegistrationGuestVisits(Parcel in) {
        current = in.createTypedArrayList(GuestVisit.CREATOR);
        future = in.createTypedArrayList(GuestVisit.CREATOR);
        past = in.createTypedArrayList(GuestVisit.CREATOR);
        guest = in.readParcelable(GuestRegistrationGuest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; each visit is written by
        // GuestVisit.writeToParcel and the guest by its own writeToParcel.
        dest.writeTypedList(current);
        dest.writeTypedList(future);
        dest.writeTypedList(past);
        dest.writeParcelable(guest, flags);
    }

    public static final Creator<GuestRegistrationGuestVisits> CREATOR = new Creator<GuestRegistrationGuestVisits>() {
        @Override
        public GuestRegistrationGuestVisits createFromParcel(Parcel in) {
            return new GuestRegistrationGuestVisits(in);
        }

        @Override
        public GuestRegistrationGuestVisits[] newArray(int size) {
            return new GuestRegistrationGuestVisits[size];
        }
    };

    public static class GuestVisit extends BaseObservable implements Parcelable {
        @SerializedName("guestVisitId")
        public int id;

        @SerializedName("guestId")
        public int guestId;

        /**
         * Both timestamps default to the current time in epoch seconds, so a visit built with the
         * no-argument constructor starts and ends now until it is changed. Gson or the Parcel
         * constructor overwrite them when the source has a value.
         */
        @SerializedName("guestVisitStartsAt")
        public int visitStartsAt = (int) (System.currentTimeMillis() / 1000);

        @SerializedName("guestVisitEndsAt")
        public int visitEndsAt = (int) (System.currentTimeMillis() / 1000);

        @SerializedName("guestVisitEnablePass")
        public boolean enablePass;

        @SerializedName("guestPassChargingEnabled")
        public boolean enableCharging;

        /**
         * Both lists default to empty and stay empty when the JSON omits their keys.
         */
        @SerializedName("visitConfigs")
        public ArrayList<GuestRegistrationVisitConfig> visitConfigs = new ArrayList<>();

        @SerializedName("passConfigs")
        public ArrayList<GuestRegistrationPassConfig> passConfigs = new ArrayList<>();

        /**
         * Any value above zero makes isEnablePass report true regardless of enablePass.
         */
        @SerializedName("guestPassId")
        public int passId;

        @SerializedName("guestPhone")
        public String guestPhone;

        @SerializedName("guestEmail")
        public String guestEmail;

        @SerializedName("passStatus")
        public GuestPassStatus passStatus;

        @SerializedName("guestPhoto")
        public String guestPhotoUrl;

        /**
         * The calendar getters reuse these; being transient, Gson skips them.
         */
        public transient Calendar startsAtCalendar;
        public transient Calendar endsAtCalendar;

        public GuestVisit() {
        }

        /**
         * Copies every serialized field, but visitConfigs and passConfigs are the same list
         * objects as the source's, so adding to or editing one copy's configs changes the other's.
         * Calendars are not copied and are created on first use.
         */
        public GuestVisit(GuestVisit visit) {
            this.id = visit.id;
            this.guestId = visit.guestId;
            this.visitStartsAt = visit.visitStartsAt;
            this.visitEndsAt = visit.visitEndsAt;
            this.enablePass = visit.enablePass;
            this.enableCharging = visit.enableCharging;
            this.visitConfigs = visit.visitConfigs;
            this.passConfigs = visit.passConfigs;
            this.passId = visit.passId;
            this.guestPhone = visit.guestPhone;
            this.guestEmail = visit.guestEmail;
            this.guestPhotoUrl = visit.guestPhotoUrl;
            this.passStatus = visit.passStatus;
        }

        /**
         * Assigns both ends before any notification, so no binding sees a new start with an old
         * end. The calendar properties are notified because their getters derive from these
         * fields.
         */
        public void setDateRange(int startsAt, int endsAt) {
            visitStartsAt = startsAt;
            visitEndsAt = endsAt;

            notifyPropertyChanged(com.tordeno.android.golfer.BR.visitStartsAt);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.visitEndsAt);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.startsAtCalendar);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.endsAtCalendar);
        }

        /**
         * Notifies both calendar properties as well as visitStartsAt, so every view bound to
         * either date refreshes.
         */
        public void setVisitStartsAt(int visitStartsAt) {
            this.visitStartsAt = visitStartsAt;
            notifyPropertyChanged(com.tordeno.android.golfer.BR.visitStartsAt);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.startsAtCalendar);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.endsAtCalendar);
        }

        public void setEnableCharging(boolean enableCharging) {
            this.enableCharging = enableCharging;
            notifyPropertyChanged(com.tordeno.android.golfer.BR.enableCharging);
        }

        public void setVisitEndsAt(int visitEndsAt) {
            this.visitEndsAt = visitEndsAt;
            notifyPropertyChanged(com.tordeno.android.golfer.BR.visitEndsAt);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.startsAtCalendar);
            notifyPropertyChanged(com.tordeno.android.golfer.BR.endsAtCalendar);
        }

        public void setEnablePass(boolean enablePass) {
            this.enablePass = enablePass;
            notifyPropertyChanged(com.tordeno.android.golfer.BR.enablePass);
        }

        /**
         * Calls both calendar getters, which first reset each calendar from the current
         * timestamps. If Common.getIsSameDay reports the same day, the result is one "MMM d, yyyy"
         * date; otherwise it is start and end in that pattern joined by " - ".
         */
        public String getVisitDateRangeString() {
            if (Common.getIsSameDay(getStartsAtCalendar().getTime(), getEndsAtCalendar().getTime())) {
                return DateUtil.convertTimestampToString(visitStartsAt, "MMM d, yyyy", null);
            } else {
                return DateUtil.convertTimestampToString(visitStartsAt, "MMM d, yyyy", null)
                        + " - " + DateUtil.convertTimestampToString(visitEndsAt, "MMM d, yyyy", null);
            }
        }

        /**
         * Returns the attributeTypeName of the first visit config whose isRequired field is set
         * and whose value fails Common.isStringValid. Returns null when none does or when the list
         * is null or empty; passConfigs are not checked.
         */
        public String validateConfigs() {
            if (visitConfigs != null && visitConfigs.size() > 0) {
                for (GuestRegistrationVisitConfig config : visitConfigs) {
                    if (config.isRequired && !Common.isStringValid(config.attributeTypeAssnValue)) {
                        return config.attributeTypeName;
                    }
                }
            }

            return null;
        }

        @Bindable
        public int getVisitEndsAt() {
            return visitEndsAt;
        }

        @Bindable
        public int getVisitStartsAt() {
            return visitStartsAt;
        }

        @Bindable
        public Calendar getStartsAtCalendar() {
            if (startsAtCalendar == null) {
                startsAtCalendar = Calendar.getInstance();
            }
            // The same widening as in the guest model: 1000L keeps a value such as 1,700,000,000
            // from overflowing int, giving 1,700,000,000,000 ms. The shared instance is reset on
            // every call.
            startsAtCalendar.setTimeInMillis(visitStartsAt * 1000L);
            return startsAtCalendar;
        }

        @Bindable
        public Calendar getEndsAtCalendar() {
            if (endsAtCalendar == null) {
                endsAtCalendar = Calendar.getInstance();
            }
            endsAtCalendar.setTimeInMillis(visitEndsAt * 1000L);
            return endsAtCalendar;
        }

        @Bindable
        public boolean isEnablePass() {
            // A visit that already has a pass always reports passes enabled, so enablePass false
            // with passId 12 still gives true.
            return passId > 0 || enablePass;
        }

        @Bindable
        public boolean isEnableCharging() {
            return enableCharging;
        }


        /**
         * Must read in writeToParcel's order. visitConfigs, passConfigs and passStatus are not
         * parceled, so after unparceling both lists are their empty initializers and passStatus is
         * null.
         */
        protected GuestVisit(Parcel in) {
            id = in.readInt();
            guestId = in.readInt();
            visitStartsAt = in.readInt();
            visitEndsAt = in.readInt();
            passId = in.readInt();
            guestPhone = in.readString();
            guestEmail = in.readString();
            guestPhotoUrl = in.readString();
            enablePass = in.readByte() != 0;
            enableCharging = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(guestId);
            dest.writeInt(visitStartsAt);
            dest.writeInt(visitEndsAt);
            dest.writeInt(passId);
            dest.writeString(guestPhone);
            dest.writeString(guestEmail);
            dest.writeString(guestPhotoUrl);
            dest.writeByte((byte) (enablePass ? 1 : 0));
            dest.writeByte((byte) (enableCharging ? 1 : 0));
        }

        public static final Creator<GuestVisit> CREATOR = new Creator<GuestVisit>() {
            @Override
            public GuestVisit createFromParcel(Parcel in) {
                return new GuestVisit(in);
            }

            @Override
            public GuestVisit[] newArray(int size) {
                return new GuestVisit[size];
            }
        };

        /**
         * Gson maps the lowercase JSON strings approved, rejected and pending to these constants.
         */
        public enum GuestPassStatus {
            @SerializedName("approved")
            APPROVED,
            @SerializedName("rejected")
            REJECTED,
            @SerializedName("pending")
            PENDING
        }
    }

    /**
     * Parcelable record of one option chosen for a visit attribute, with integer ids read from the
     * visit-prefixed JSON keys.
     */
    public static class GuestVisitConfig implements Parcelable {
        @SerializedName("visitAttributeTypeAssnId")
        public int attributeTypeAssnId;

        @SerializedName("visitAttributeTypeOptionId")
        public int attributeTypeOptionId;

        @SerializedName("visitAttributeTypeOptionName")
        public String attributeTypeOptionName;

        @SerializedName("visitAttributeTypeId")
        public int attributeTypeId;

        @SerializedName("visitAttributeTypeName")
        public String attributeTypeName;

        /**
         * Reads the five fields in the same order writeToParcel writes them.
         */
        protected GuestVisitConfig(Parcel in) {
            attributeTypeAssnId = in.readInt();
            attributeTypeOptionId = in.readInt();
            attributeTypeOptionName = in.readString();
            attributeTypeId = in.readInt();
            attributeTypeName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(attributeTypeAssnId);
            dest.writeInt(attributeTypeOptionId);
            dest.writeString(attributeTypeOptionName);
            dest.writeInt(attributeTypeId);
            dest.writeString(attributeTypeName);
        }

        public static final Creator<GuestVisitConfig> CREATOR = new Creator<GuestVisitConfig>() {
            @Override
            public GuestVisitConfig createFromParcel(Parcel in) {
                return new GuestVisitConfig(in);
            }

            @Override
            public GuestVisitConfig[] newArray(int size) {
                return new GuestVisitConfig[size];
            }
        };
    }
}
