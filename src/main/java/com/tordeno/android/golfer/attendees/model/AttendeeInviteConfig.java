/*
 * Holds the settings for the invite flow and carries them between components as a Parcelable: the
 * attendee limits, button labels, the starting party, the allowed group ids, the flow type and the
 * enable flags. The nested Builder fills in a single instance. The invite fragment stores that
 * instance in its arguments and reads it back in onCreate. setInviteEnableType keeps the two
 * enable booleans and enableType consistent with each other.
 */
package com.tordeno.android.golfer.attendees.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;

import java.util.ArrayList;

/** Configuration for the attendee invite flow */
public class AttendeeInviteConfig implements Parcelable {
    /** The minimum required attendees */
    public int minAttendees;

    /** The maximum guest limit */
    public int maxAttendees;

    /** The title of the selection container control */
    public String title;

    /** The label of the action button */
    public String actionTitle;

    /** A list of existing attendee to append to the selection */
    public ArrayList<Attendee> party = new ArrayList<>();

    /** A list of allowable groups this user has access too  */
    public ArrayList<Integer> allowedGolferGroupIds = new ArrayList<>();

    /** The type of flow this will govern */
    public AttendeesInviteFragment.AttendeesInviteType type = AttendeesInviteFragment.AttendeesInviteType.INVITE;

    /** The enabled controls (members only etc) */
    public AttendeesInviteFragment.AttendeesInviteEnableType enableType = AttendeesInviteFragment.AttendeesInviteEnableType.ALL;

    /** Is the member pool enabled */
    public boolean enableMemberInvite;

    /** Is the guest pool enabled */
    public boolean enableGuestInvite;

    /** Constructor */
    public AttendeeInviteConfig() {}

    /** Parcelable */
    protected AttendeeInviteConfig(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; if the two orders
        // differ, later values are read from the wrong bytes.
        this.minAttendees = in.readInt();
        this.maxAttendees = in.readInt();
        this.title = in.readString();
        this.actionTitle = in.readString();
        // Both enums travel as their names, so valueOf needs a name that still exists in the enum.
        // When writing, type and enableType must not be null because name() is called on them.
        this.type = AttendeesInviteFragment.AttendeesInviteType.valueOf(in.readString());
        this.enableType = AttendeesInviteFragment.AttendeesInviteEnableType.valueOf(in.readString());
        // allowedGolferGroupIds is written and read last; a null list is read back as an empty list.
        this.party = in.createTypedArrayList(Attendee.CREATOR);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        this.enableMemberInvite = in.readByte() != 0;
        this.enableGuestInvite = in.readByte() != 0;
        // A new list is created first because readList adds into the list it is given.
        this.allowedGolferGroupIds = new ArrayList<>();
        in.readList(this.allowedGolferGroupIds, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.minAttendees);
        dest.writeInt(this.maxAttendees);
        dest.writeString(this.title);
        dest.writeString(this.actionTitle);
        dest.writeString(this.type.name());
        dest.writeString(this.enableType.name());
        // Each Attendee is written with its own writeToParcel and read back through
        // Attendee.CREATOR.
        dest.writeTypedList(this.party);
        dest.writeByte((byte) (this.enableMemberInvite ? 1 : 0));
        dest.writeByte((byte) (this.enableGuestInvite ? 1 : 0));
        dest.writeList(this.allowedGolferGroupIds);
    }

    public static final Creator<AttendeeInviteConfig> CREATOR = new Creator<AttendeeInviteConfig>() {
        @Override
        public AttendeeInviteConfig createFromParcel(Parcel source) {
            return new AttendeeInviteConfig(source);
        }

        @Override
        public AttendeeInviteConfig[] newArray(int size) {
            return new AttendeeInviteConfig[size];
        }
    };

    /** Sets the enable menu filter */
    public void setInviteEnableType(boolean isMemberEnabled, boolean isGuestEnabled) {
        // Maps the two flags to enableType: both true gives ALL, members only gives MEMBERS_ONLY,
        // guests only gives GUEST_ONLY, neither gives NONE.
        this.enableMemberInvite = isMemberEnabled;
        this.enableGuestInvite = isGuestEnabled;
        if (isMemberEnabled && isGuestEnabled) {
            this.enableType = AttendeesInviteFragment.AttendeesInviteEnableType.ALL;
        } else if (isMemberEnabled) {
            this.enableType = AttendeesInviteFragment.AttendeesInviteEnableType.MEMBERS_ONLY;
        } else if (isGuestEnabled) {
            this.enableType = AttendeesInviteFragment.AttendeesInviteEnableType.GUEST_ONLY;
        } else {
            this.enableType = AttendeesInviteFragment.AttendeesInviteEnableType.NONE;
        }
    }

    /**
     * Every setter writes straight into one config object, and build returns that same object, so
     * calling a setter after build still changes the config that was returned.
     */
    public static class Builder {
        private final AttendeeInviteConfig config;

        public Builder() {
            this.config = new AttendeeInviteConfig();
        }

        public Builder setMin(int min) {
            this.config.minAttendees = min;
            return this;
        }

        public Builder setMax(int max) {
            this.config.maxAttendees = max;
            return this;
        }

        public Builder setTitle(String title) {
            this.config.title = title;
            return this;
        }

        public Builder setActionTitle(String actionTitle) {
            this.config.actionTitle = actionTitle;
            return this;
        }

        /**
         * A null party is allowed here; the invite fragment replaces it with an empty list in
         * onCreate.
         */
        public Builder setCurrentParty(ArrayList<Attendee> currentParty) {
            this.config.party = currentParty;
            return this;
        }

        /**
         * The invite fragment sends these ids to the member picker as "member_group_ids".
         */
        public Builder setAllowedGroupId(ArrayList<Integer> allowedGroupId) {
            this.config.allowedGolferGroupIds = allowedGroupId;
            return this;
        }

        public Builder setInviteType(AttendeesInviteFragment.AttendeesInviteType type) {
            this.config.type = type;
            return this;
        }

        /**
         * Goes through setInviteEnableType so that the booleans and enableType are set together.
         * If this is never called, enableType stays ALL while both booleans stay false.
         */
        public Builder setEnableTypes(boolean isMemberEnabled, boolean isGuestEnabled) {
            this.config.setInviteEnableType(isMemberEnabled, isGuestEnabled);
            return this;
        }

        public AttendeeInviteConfig build() {
            return config;
        }
    }
}
