/*
 * Builds the Gson body for a reserve call from booker and contact details, the hold id, the date,
 * time and party size, and two derived parts. setTags turns a tag model into two lists of compiled
 * tag values, one for the booker and one for guests. setPartyMembers maps member entities to
 * id-and-name pairs. Both setters assign only when given usable input, so if they are skipped or
 * given null, tags or partyMembers stay null in the body.
 */
package com.tordeno.android.golfer.diningreservation.requests;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationTag;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationTags;
import com.tordeno.android.golfer.entities.LightMember;

import java.util.ArrayList;

public class DiningReservationReserveRequest {

    @SerializedName("holdId")
    public String holdId;

    @SerializedName("bookerId")
    public String bookerId;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("email")
    public String email;

    @SerializedName("date")
    public String date;

    @SerializedName("time")
    public String time;

    @SerializedName("venueGroupId")
    public String venueGroupId;

    @SerializedName("partySize")
    public int partySize;

    @SerializedName("secondaryId")
    public String secondaryId;

    @SerializedName("notes")
    public String notes;

    @SerializedName("tags")
    public DiningReservationSelectedTags tags;

    @SerializedName("partyMembers")
    public ArrayList<DiningReservationPartyMember> partyMembers;

    @SerializedName("contactInformation")
    public String contactInformation;

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing request;
     * setTags is where instances get created.
     */
    public class DiningReservationSelectedTags {

        DiningReservationSelectedTags(ArrayList<String> bookerTags, ArrayList<String> guestTags) {
            this.bookerTags = bookerTags;
            this.guestTags = guestTags;
        }

        @SerializedName("booker")
        ArrayList<String> bookerTags;

        @SerializedName("guest")
        ArrayList<String> guestTags;
    }

    /**
     * Keeps only selected tags. Primary dietary restrictions go to the booker list, and secondary
     * restrictions and special occasions both go to the guest list, in that order. Example:
     * primary [A selected, B not], secondary [C selected] and occasions [D selected] give booker
     * [A] and guest [C, D], each as its compiled value. A null argument leaves the earlier tags
     * untouched, while non-null tags with nothing selected still send two empty lists.
     */
    public void setTags(DiningReservationTags tags) {
        if (tags != null) {
            ArrayList<String> bookerTags = new ArrayList<>();
            if (tags.primaryDietaryRestrictions != null && tags.primaryDietaryRestrictions.size() > 0) {
                for (DiningReservationTag primaryTag : tags.primaryDietaryRestrictions) {
                    if (primaryTag.selected) {
                        bookerTags.add(primaryTag.getCompiledValue());
                    }
                }
            }

            ArrayList<String> guestTags = new ArrayList<>();
            if (tags.secondaryDietaryRestrictions != null && tags.secondaryDietaryRestrictions.size() > 0) {
                for (DiningReservationTag secondaryTag : tags.secondaryDietaryRestrictions) {
                    if (secondaryTag.selected) {
                        guestTags.add(secondaryTag.getCompiledValue());
                    }
                }
            }

            // Special occasions share the guest list rather than having a JSON key of their own.
            if (tags.specialOccasions != null && tags.specialOccasions.size() > 0) {
                for (DiningReservationTag specialTag : tags.specialOccasions) {
                    if (specialTag.selected) {
                        guestTags.add(specialTag.getCompiledValue());
                    }
                }
            }

            this.tags = new DiningReservationSelectedTags(bookerTags, guestTags);
        }
    }

    public class DiningReservationPartyMember {

        public DiningReservationPartyMember(String golferId, String name) {
            this.golferId = golferId;
            this.name = name;
        }

        @SerializedName("golferId")
        public String golferId;

        @SerializedName("name")
        public String name;
    }

    /**
     * Only a non-empty list replaces partyMembers, so null or empty input keeps the earlier value.
     * golferId is turned into a string with toString, so a member with a null golferId throws
     * before anything is assigned.
     */
    public void setPartyMembers(ArrayList<LightMember> partyMembers) {
        if (partyMembers != null && partyMembers.size() > 0) {
            ArrayList<DiningReservationPartyMember> arrayList = new ArrayList<>();

            for (LightMember member : partyMembers) {
                arrayList.add(new DiningReservationPartyMember(member.golferId.toString(), member.fullName()));
            }

            this.partyMembers = arrayList;
        }
    }
}
