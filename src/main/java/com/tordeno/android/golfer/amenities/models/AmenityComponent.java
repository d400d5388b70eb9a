/*
 * Models a bookable component of an amenity: its time slots, the events in those slots, and links
 * to neighbouring components and slots. Gson fills it from JSON, and it passes between Android
 * components as a Parcelable. A Slot decides whether it can still be booked by combining the
 * server's bookingClosed flag, an optional event's own flag and an expiration time checked against
 * the device clock. Linked-feature config strings become ExecutableAction objects on demand, with
 * null standing for any failure. Each Parcelable reads its values in the order its writeToParcel
 * writes them.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.net.URL;
import java.util.ArrayList;

public class AmenityComponent implements Parcelable {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("detail")
    public String detail;

    @SerializedName("linkedFeatureConfig")
    public String linkedFeatureConfig;

    /**
     * Builds a new action from linkedFeatureConfig on every call. If the ExecutableAction
     * constructor throws for any reason, the exception is swallowed and null is returned, so
     * callers must check for null.
     */
    public ExecutableAction getLinkedFeatureAction() {
        ExecutableAction action = null;
        try {
            return new ExecutableAction(linkedFeatureConfig, true);
        } catch (Exception ex) {
            // ignore
        }
        return action;
    }

    @SerializedName("slots")
    public ArrayList<Slot> slots;

    @SerializedName("previousComponent")
    public Neighbor previousComponent;

    @SerializedName("nextComponent")
    public Neighbor nextComponent;

    @SerializedName("bannerImage")
    public URL bannerImage;

    /**
     * Identifies the component before or after this one by id and name, as given in
     * previousComponent and nextComponent.
     */
    public static class Neighbor implements Parcelable {
        @SerializedName("componentId")
        public int componentId;

        @SerializedName("componentName")
        public String componentName;

        protected Neighbor(Parcel in) {
            componentId = in.readInt();
            componentName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(componentId);
            dest.writeString(componentName);
        }

        public static final Creator<Neighbor> CREATOR = new Creator<Neighbor>() {
            @Override
            public Neighbor createFromParcel(Parcel in) {
                return new Neighbor(in);
            }

            @Override
            public Neighbor[] newArray(int size) {
                return new Neighbor[size];
            }
        };
    }

    /**
     * One time slot on a component, with its attendees, an optional event and an expiry. The
     * booking checks below derive availability from these fields.
     */
    public static class Slot implements Parcelable {
        /**
         * Gson maps the JSON type values through the SerializedName annotations, while
         * valueFromString matches against the separate eventTypeString values.
         */
        public enum EventType {
            @SerializedName("Clinic")
            CLINIC("Clinic"),

            @SerializedName("Tournament")
            TOURNAMENT("Tournament"),

            @SerializedName("Lesson")
            LESSON("Lesson"),

            @SerializedName("Other")
            OTHER("");

            private final String eventTypeString;

            private EventType(String eventTypeString) {
                this.eventTypeString = eventTypeString;
            }

            public String getEventTypeString() {
                return eventTypeString;
            }

            /**
             * Matches each constant's string while ignoring case, so both clinic and CLINIC give
             * CLINIC. OTHER holds the empty string, so an empty input matches it directly. Any
             * unmatched text, or null, also falls through to OTHER, so the method never returns
             * null.
             */
            public static EventType valueFromString(String value) {
                for (EventType eventType : EventType.values()) {
                    if (eventType.eventTypeString.equalsIgnoreCase(value)) {
                        return eventType;
                    }
                }
                return OTHER;
            }
        }

        /**
         * The event held in a slot, such as a clinic or a lesson. Its bookingClosed is the event's
         * own flag, which the slot's event checks read.
         */
        public static class Event implements Parcelable {
            @SerializedName("eventId")
            public String id;

            @SerializedName("title")
            public String title;

            @SerializedName("imageUrl")
            public String imageUrl;

            @SerializedName("executableActionConfig")
            public String linkedFeatureConfig;

            /**
             * Follows the same rule as the component-level method: a new ExecutableAction built
             * from executableActionConfig, or null when construction throws.
             */
            public ExecutableAction getLinkedFeatureAction() {
                ExecutableAction action = null;
                try {
                    return new ExecutableAction(linkedFeatureConfig, true);
                } catch (Exception ex) {
                    // ignore
                }
                return action;
            }

            @SerializedName("registrationConfigurationId")
            public int registrationConfigurationId;

            @SerializedName("bookingClosed")
            public boolean bookingClosed;

            @SerializedName("enableFaces")
            public boolean enableFaces;

            @SerializedName("alreadyBooked")
            public boolean alreadyBooked;

            @SerializedName("type")
            public EventType type;

            public Event() {
            }

            protected Event(Parcel in) {
                id = in.readString();
                title = in.readString();
                imageUrl = in.readString();
                linkedFeatureConfig = in.readString();
                registrationConfigurationId = in.readInt();
                bookingClosed = in.readByte() != 0;
                enableFaces = in.readByte() != 0;
                alreadyBooked = in.readByte() != 0;
            }

            public static final Creator<Event> CREATOR = new Creator<Event>() {
                @Override
                public Event createFromParcel(Parcel in) {
                    return new Event(in);
                }

                @Override
                public Event[] newArray(int size) {
                    return new Event[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(title);
                dest.writeString(imageUrl);
                dest.writeString(linkedFeatureConfig);
                dest.writeInt(registrationConfigurationId);
                dest.writeByte((byte) (bookingClosed ? 1 : 0));
                dest.writeByte((byte) (enableFaces ? 1 : 0));
                dest.writeByte((byte) (alreadyBooked ? 1 : 0));
            }
        }

        @SerializedName("componentId")
        public String componentId;

        @SerializedName("componentName")
        public String componentName;

        @SerializedName("startTime")
        public int startTime;

        @SerializedName("endTime")
        public int endTime;

        @SerializedName("rawEndTime")
        public int rawEndTime;

        /**
         * Returns (rawEndTime - startTime) / 60 with integer division, or 0 when rawEndTime is 0
         * or negative. For example, startTime 36000 and rawEndTime 39600 give 60, and a gap of 90
         * gives 1. endTime is not used here.
         */
        public int eventDuration() {
            if (rawEndTime > 0) {
                return (rawEndTime - startTime) / 60;
            }
            return 0;
        }

        @SerializedName("expirationTime")
        public int expirationTime;

        @SerializedName("attendees")
        public ArrayList<AmenityAttendee> attendees;

        /**
         * Private, so outside code sees it only through isBookingClosed, which also takes expiry
         * into account.
         */
        @SerializedName("bookingClosed")
        private boolean bookingClosed;

        /**
         * Compares expirationTime with the current epoch time in seconds from the device clock; a
         * value of 0 or less means no expiry. For example, an expirationTime of 1000 counts as
         * closed from the moment the clock reaches 1000 seconds.
         */
        public boolean isTimeClosed() {
            return (expirationTime > 0 && expirationTime <= (int) (System.currentTimeMillis() / 1000L));
        }

        /**
         * True when the server flagged the slot closed or its expiration time has been reached.
         */
        public boolean isBookingClosed() {
            return bookingClosed || isTimeClosed();
        }

        /**
         * Looks only at the event: a slot with no event, or whose event is flagged closed, counts
         * as unavailable regardless of the time.
         */
        public boolean isEventBookingNotAvailable() {
            return (event == null || event.bookingClosed);
        }

        /**
         * Same as isEventBookingNotAvailable, but also true once the slot has expired.
         */
        public boolean isEventBookingClosed() {
            return (event == null || event.bookingClosed || isTimeClosed());
        }

        @SerializedName("event")
        public Event event;

        @SerializedName("linkedFeatureConfig")
        public String linkedFeatureConfig;

        public Slot () {}

        /**
         * Reads the ints first, then the attendee list, the two strings, the flag byte, the nested
         * event, the config string and the neighbour slots, exactly as writeToParcel writes them.
         * Changing one side without the other would misread every later value.
         */
        protected Slot(Parcel in) {
            startTime = in.readInt();
            endTime = in.readInt();
            rawEndTime = in.readInt();
            expirationTime = in.readInt();
            attendees = in.createTypedArrayList(AmenityAttendee.CREATOR);
            componentId = in.readString();
            componentName = in.readString();
            bookingClosed = in.readByte() != 0;
            event = in.readParcelable(Event.class.getClassLoader());
            linkedFeatureConfig = in.readString();
            neighborSlots = in.readParcelable(NeighborSlots.class.getClassLoader());
        }

        public static final Creator<Slot> CREATOR = new Creator<Slot>() {
            @Override
            public Slot createFromParcel(Parcel in) {
                return new Slot(in);
            }

            @Override
            public Slot[] newArray(int size) {
                return new Slot[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(startTime);
            dest.writeInt(endTime);
            dest.writeInt(rawEndTime);
            dest.writeInt(expirationTime);
            // writeTypedList and writeParcelable both accept null and mark it, so the reading side
            // gets null back.
            dest.writeTypedList(attendees);
            dest.writeString(componentId);
            dest.writeString(componentName);
            dest.writeByte((byte) (bookingClosed ? 1 : 0));
            dest.writeParcelable(event, flags);
            dest.writeString(linkedFeatureConfig);
            dest.writeParcelable(neighborSlots, flags);
        }

        /**
         * Neighbouring slots can hold their own neighbour slots, so parceling recurses through
         * each chain until it reaches a null.
         */
        public NeighborSlots neighborSlots;
    }

    /**
     * Holds the slots just before and after a slot. Each one is a full Slot, rebuilt through
     * readParcelable using the Slot class loader, with next read before previous to match
     * writeToParcel.
     */
    public static class NeighborSlots implements Parcelable {
        @SerializedName("next")
        public Slot next;

        @SerializedName("previous")
        public Slot previous;

        protected NeighborSlots(Parcel in) {
            next = in.readParcelable(Slot.class.getClassLoader());
            previous = in.readParcelable(Slot.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(next, flags);
            dest.writeParcelable(previous, flags);
        }

        public static final Creator<NeighborSlots> CREATOR = new Creator<NeighborSlots>() {
            @Override
            public NeighborSlots createFromParcel(Parcel in) {
                return new NeighborSlots(in);
            }

            @Override
            public NeighborSlots[] newArray(int size) {
                return new NeighborSlots[size];
            }
        };
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: id, name, detail, then
     * linkedFeatureConfig.
     */
    protected AmenityComponent(Parcel in) {
        id = in.readString();
        name = in.readString();
        detail = in.readString();
        linkedFeatureConfig = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(detail);
        dest.writeString(linkedFeatureConfig);
    }

    public static final Creator<AmenityComponent> CREATOR = new Creator<AmenityComponent>() {
        @Override
        public AmenityComponent createFromParcel(Parcel in) {
            return new AmenityComponent(in);
        }

        @Override
        public AmenityComponent[] newArray(int size) {
            return new AmenityComponent[size];
        }
    };
}
