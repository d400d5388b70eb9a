/*
 * Holds one registered guest as Gson reads and writes it, exposes it to Android data binding, and
 * passes it between components as a Parcelable. Each setter stores its value and then fires change
 * events for that property and for derived ones such as guestName and guest, so views bound to
 * computed getters refresh too. Timestamps are kept as epoch seconds and are turned into text
 * through DateUtil, or into reused Calendar objects, when a getter asks. The copy constructor
 * snapshots isPermanent into originalIsPermanent, and permanentStatusUpdated later compares that
 * snapshot with the edited value.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class GuestRegistrationGuest extends BaseObservable implements Parcelable {
    @SerializedName("guestId")
    public int guestId;

    @SerializedName("guestFirstName")
    public String firstName = "";

    @SerializedName("guestLastName")
    public String lastName = "";

    @SerializedName("guestCompanyName")
    public String companyName = "";

    @SerializedName("guestHostNote")
    public String note;

    @SerializedName("guestIsPermanent")
    public boolean isPermanent = false;

    /**
     * Visit start in epoch seconds: getStartsAtCalendar multiplies it by 1000L, and formatDate
     * hands it to DateUtil unchanged.
     */
    @SerializedName("guestVisitStartsAt")
    public int startsAt;

    @SerializedName("guestVisitEndsAt")
    public int endsAt;

    @SerializedName("guestVisitDisplayTime")
    public int displayTime;

    /**
     * getConfigName joins the toString of each entry, and validateConfigs walks this list for
     * required entries left blank.
     */
    @SerializedName("guestConfigs")
    public ArrayList<GuestRegistrationGuestConfig> configs = new ArrayList<>();

    @SerializedName("guestIsCompany")
    public boolean isCompany;

    @SerializedName("guestPhone")
    public String phone;

    @SerializedName("guestEmail")
    public String email;

    @SerializedName("golferGuestPhotoUrl")
    public String guestPhotoUrl;

    /**
     * Each getter call reuses and resets the same instance; being transient, these are skipped by
     * Gson, and they are not parceled either.
     */
    private transient Calendar startsAtCalendar;
    private transient Calendar endsAtCalendar;

    /**
     * Snapshot of isPermanent taken at construction. Gson sets fields after the no-argument
     * constructor has run, so for a freshly deserialized guest this stays false; the copy
     * constructor is what captures the loaded value.
     */
    public transient boolean originalIsPermanent;

    public GuestRegistrationGuest() {
        this.originalIsPermanent = this.isPermanent;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, and reordering either side
     * misassigns values. configs and originalIsPermanent are not in the parcel, so after
     * unparceling configs is the empty list from its initializer and originalIsPermanent is false.
     */
    protected GuestRegistrationGuest(Parcel in) {
        guestId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        companyName = in.readString();
        note = in.readString();
        isPermanent = in.readByte() != 0;
        startsAt = in.readInt();
        endsAt = in.readInt();
        displayTime = in.readInt();
        isCompany = in.readByte() != 0;
        phone = in.readString();
        email = in.readString();
        guestPhotoUrl = in.readString();
    }

    /**
     * Builds an editable copy. configs becomes a new list holding the same config objects, so
     * adding or removing entries leaves the source alone, but editing an entry changes both.
     * originalIsPermanent takes the source's current isPermanent.
     */
    public GuestRegistrationGuest(GuestRegistrationGuest duplicateGuest) {
        this.guestId = duplicateGuest.guestId;
        this.firstName = duplicateGuest.firstName;
        this.lastName = duplicateGuest.lastName;
        this.companyName = duplicateGuest.companyName;
        this.note = duplicateGuest.note;
        this.isPermanent = duplicateGuest.isPermanent;
        this.startsAt = duplicateGuest.startsAt;
        this.endsAt = duplicateGuest.endsAt;
        this.configs = new ArrayList<>(duplicateGuest.configs);
        this.isCompany = duplicateGuest.isCompany;
        this.phone = duplicateGuest.phone;
        this.email = duplicateGuest.email;
        this.displayTime = duplicateGuest.displayTime;

        this.originalIsPermanent = duplicateGuest.isPermanent;
        this.guestPhotoUrl = duplicateGuest.guestPhotoUrl;
    }

    @Bindable
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        notifyPropertyChanged(BR.firstName);
        // guestName and guest are derived from this field, so their bindings are refreshed along
        // with firstName.
        notifyPropertyChanged(BR.guestName);
        notifyPropertyChanged(BR.guest);
    }

    @Bindable
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged(BR.lastName);
        notifyPropertyChanged(BR.guestName);
        notifyPropertyChanged(BR.guest);
    }

    @Bindable
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        notifyPropertyChanged(BR.companyName);
        notifyPropertyChanged(BR.guestName);
        notifyPropertyChanged(BR.guest);
    }

    @Bindable
    public boolean isCompany() {
        return isCompany;
    }

    public void setIsCompany(boolean isCompany) {
        this.isCompany = isCompany;
        // Notifies guestName because getGuestName switches on this flag between companyName and
        // first plus last name.
        notifyPropertyChanged(BR.company);
        notifyPropertyChanged(BR.guestName);
    }

    @Bindable
    public boolean isPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(boolean isPermanent) {
        this.isPermanent = isPermanent;
        notifyPropertyChanged(BR.permanent);
        notifyPropertyChanged(BR.guest);
    }

    @Bindable
    public int getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(int startsAt) {
        this.startsAt = startsAt;
        notifyPropertyChanged(BR.startsAt);
        notifyPropertyChanged(BR.guest);
    }

    @Bindable
    public int getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(int endsAt) {
        this.endsAt = endsAt;
        notifyPropertyChanged(BR.endsAt);
        notifyPropertyChanged(BR.guest);
        notifyPropertyChanged(BR.startsAtCalendar);
    }

    /**
     * Returning the object itself lets a layout bind to the whole guest; setters notify BR.guest
     * so such bindings re-evaluate.
     */
    @Bindable
    public GuestRegistrationGuest getGuest() {
        return this;
    }

    @Bindable
    public String getConfigName() {
        // Joins each config's toString, which is its attributeTypeName: configs named Vehicle and
        // Badge give "Vehicle, Badge", and a null or empty list gives "".
        if (configs != null && configs.size() > 0)
            return StringUtils.join(configs, ", ");

        return "";
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Bindable
    public String getGuestName() {
        // For a person the two names are joined with one space even when one is empty, so first
        // name "Ann" with an empty last name gives "Ann ".
        if (isCompany)
            return companyName;
        else
            return firstName + " " + lastName;
    }

    @Bindable
    public String getAccess() {
        // Permanent guests show the label alone; any other guest gets the start as "MMM d" and the
        // end as "MMM d, yyyy", joined by " - ".
        if (isPermanent) {
            return "Permanent";
        } else {
            // "yyyy" is the calendar year in SimpleDateFormat patterns; "YYYY" would be the
            // week-based year.
            return formatDate("MMM d", startsAt) + " - " + formatDate("MMM d, yyyy", endsAt);
        }
    }

    @Bindable
    public String getStartDate() {
        return formatDate("MMM d, yyyy", startsAt);
    }

    @Bindable
    public String getEndDate() {
        return formatDate("MMM d, yyyy", endsAt);
    }

    @Bindable
    public Calendar getStartsAtCalendar() {
        if (startsAtCalendar == null) startsAtCalendar = Calendar.getInstance();
        // Multiplying by the long 1000L widens before multiplying, because an int product
        // overflows for any value above 2,147,483 seconds; 1,700,000,000 becomes 1,700,000,000,000
        // ms. Each call resets the shared Calendar from startsAt, so a caller's changes to it
        // never reach startsAt.
        startsAtCalendar.setTimeInMillis(startsAt * 1000L);
        return startsAtCalendar;
    }

    @Bindable
    public Calendar getEndsAtCalendar() {
        if (endsAtCalendar == null) endsAtCalendar = Calendar.getInstance();
        endsAtCalendar.setTimeInMillis(endsAt * 1000L);
        return endsAtCalendar;
    }

    public boolean permanentStatusUpdated() {
        // True only when the guest was permanent at copy time and has since been made
        // non-permanent; a change from non-permanent to permanent returns false.
        return originalIsPermanent && !isPermanent;
    }

    /**
     * Builds a possessive from companyName or firstName, checking the last character without
     * regard to case: "Anna" becomes "Anna's", while "James" or "JAMES" just gets an apostrophe. A
     * name that Common.isStringValid rejects yields "".
     */
    public String getGuestHeaderName() {
        StringBuilder nameString = new StringBuilder();
        String name;
        if (this.isCompany) {
            name = this.companyName;
        } else {
            name = this.firstName;
        }

        if (Common.isStringValid(name)) {
            nameString.append(name);
            if (!name.substring(name.length() - 1).equalsIgnoreCase("s")) {
                nameString.append("'s");
            } else {
                nameString.append("'");
            }
        }

        return nameString.toString();
    }

    private String formatDate(String format, int timestamp) {
        // getAccess, getStartDate and getEndDate all format through this single DateUtil call.
        return DateUtil.convertTimestampToString(timestamp, format, null);
    }

    /**
     * Returns the attributeTypeName of the first config whose isRequired field is set and whose
     * value fails Common.isStringValid. Returns null when every required value passes or when the
     * list is null or empty.
     */
    public String validateConfigs() {
        if (configs != null && configs.size() > 0) {
            for (GuestRegistrationGuestConfig config : configs) {
                if (config.isRequired && !Common.isStringValid(config.attributeTypeAssnValue)) {
                    return config.attributeTypeName;
                }
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format the Parcel constructor reads back; each boolean goes
        // as one byte, 1 for true.
        dest.writeInt(guestId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(companyName);
        dest.writeString(note);
        dest.writeByte((byte) (isPermanent ? 1 : 0));
        dest.writeInt(startsAt);
        dest.writeInt(endsAt);
        dest.writeInt(displayTime);
        dest.writeByte((byte) (isCompany ? 1 : 0));
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(guestPhotoUrl);
    }

    /**
     * Factory that Android uses to rebuild guests, including the guest nested inside
     * GuestRegistrationGuestVisits.
     */
    public static final Creator<GuestRegistrationGuest> CREATOR = new Creator<GuestRegistrationGuest>() {
        @Override
        public GuestRegistrationGuest createFromParcel(Parcel in) {
            return new GuestRegistrationGuest(in);
        }

        @Override
        public GuestRegistrationGuest[] newArray(int size) {
            return new GuestRegistrationGuest[size];
        }
    };
}
