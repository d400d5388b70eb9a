package com.tordeno.android.golfer.diningreservation.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.golfer.diningreservation.enums.DiningReservationIntegration;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenue;
import com.tordeno.android.util.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Search parameters passed between screens as a Parcelable, the chosen target date and time
 * with them.
 */
public class DiningReservationSearchRequest implements Parcelable {

    // Used to reference the stored venue and all it's info associated with the reservation
    public DiningReservationVenue venue;

    public String integration;

    // URL of the banner image for the search
    public String bannerImageUrl;

    public int memberGroupId;

    // The number of people in the reservation
    public int partySize = 2;

    // The offset (in minutes) of how far back the reservations search should go
    public int searchOffset = 0;

    // The date/time that has been selected by the user
    private Date mTargetDateTime;

    // The group id to be sent to the server
    public String groupId;

    public DiningReservationSearchRequest(DiningReservationIntegration integration) {
        this.integration = integration.stringValue();
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    protected DiningReservationSearchRequest(Parcel in) {
        venue = in.readParcelable(DiningReservationVenue.class.getClassLoader());
        integration = in.readString();
        partySize = in.readInt();
        bannerImageUrl = in.readString();
        memberGroupId = in.readInt();
        searchOffset = in.readInt();
        groupId = in.readString();
        long target = in.readLong();
        mTargetDateTime = target != -1 ? new Date(target) : null;
    }

    public static final Creator<DiningReservationSearchRequest> CREATOR = new Creator<DiningReservationSearchRequest>() {
        @Override
        public DiningReservationSearchRequest createFromParcel(Parcel in) {
            return new DiningReservationSearchRequest(in);
        }

        @Override
        public DiningReservationSearchRequest[] newArray(int size) {
            return new DiningReservationSearchRequest[size];
        }
    };

    /**
     * The first read with no value set takes the target from the current time through
     * adjustDateTime.
     */
    public Date getTargetDateTime() {
        if (mTargetDateTime == null) {
            adjustDateTime(new Date());
        }

        return mTargetDateTime;
    }

    public void setTargetDateTime(Date date) {
        adjustDateTime(date);
    }

    public String getRequestFormattedDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(getTargetDateTime());
    }

    public String getRequestTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getTargetDateTime());
        // The start time moves back by searchOffset minutes; for example, 18:00 with an offset of
        // 30 gives 17:30.
        calendar.add(Calendar.MINUTE, -searchOffset);
        return format.format(calendar.getTime());
    }

    /**
     * The end is always five hours after the target and ignores searchOffset. Only HH:mm is
     * returned, so a late target wraps past midnight; 20:00 gives 01:00.
     */
    public String getRequestEndTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getTargetDateTime());
        calendar.add(Calendar.HOUR_OF_DAY, 5);
        return format.format(calendar.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An empty string is returned when neither this request nor the venue has a group id.
     */
    public String getGroupId() {
        // Try to default to Dining Reservations Group ID before the generic group ID on the dining reservations venue
        if (Common.isStringValid(groupId)) {
            return groupId;
        } else if (venue != null) {
            return venue.groupId;
        }

        return "";
    }

    /**
     * The 5 PM and 11 AM reference points are taken from today, not from the date passed in. After
     * 5 PM, that date is kept and rounded up to a 5-minute mark. At 11 AM or later up to 5 PM, the
     * target becomes 5 PM today. Before 11 AM, it becomes 11 AM today.
     */
    private void adjustDateTime(Date date) {
        // 5 PM today
        Calendar closeCalendar = Calendar.getInstance();
        closeCalendar.set(Calendar.HOUR, 5);
        closeCalendar.set(Calendar.AM_PM, Calendar.PM);
        closeCalendar.set(Calendar.MINUTE, 0);
        closeCalendar.set(Calendar.SECOND, 0);
        closeCalendar.set(Calendar.MILLISECOND, 0);

        if (date.after(closeCalendar.getTime())) {
            // Round up to the next 5 minute mark
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            int adjustment = 5;
            int remainder = 5;
            // For example, 17:42 leaves a remainder of 2, so 3 minutes are added and the result is
            // 17:45. 17:40 is left as it is.
            int modulo = calendar.get(Calendar.MINUTE) % adjustment;
            if (modulo != 0) {
                calendar.add(Calendar.MINUTE, remainder - modulo);
            }

            mTargetDateTime = calendar.getTime();
        } else {
            // 11 AM today
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR, 11);
            calendar.set(Calendar.AM_PM, Calendar.AM);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if (date.before(calendar.getTime())) {
                mTargetDateTime = calendar.getTime();
            } else {
                mTargetDateTime = closeCalendar.getTime();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(venue, flags);
        dest.writeString(integration);
        dest.writeInt(partySize);
        dest.writeString(bannerImageUrl);
        dest.writeInt(memberGroupId);
        dest.writeInt(searchOffset);
        dest.writeString(groupId);
        dest.writeLong(mTargetDateTime != null ? mTargetDateTime.getTime() : -1);
    }
}
