/*
 * Declares the binding contract for one attendee row: three view fields plus six bindable values
 * (attendee, booked, booking closed, default participant URL, index and listener) whose setters a
 * concrete subclass supplies. Static inflate and bind methods build an instance from the
 * amenity_component_slot_attendee_item layout, with overloads that fall back to DataBindingUtil's
 * default component. Getters return the protected fields directly; these hold Java defaults (null,
 * false or 0) until something assigns them.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AmenityComponentSlotAttendeeItemBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView amenityComponentSlotAttendeeImageView;
    @NonNull
    public final CustomTextView amenityComponentSlotAttendeeName;
    @NonNull
    public final PSButton amenityComponentSlotBookButton;
    @Bindable
    protected com.tordeno.android.golfer.amenities.models.AmenityAttendee mAttendee;
    @Bindable
    protected boolean mBooked;
    @Bindable
    protected boolean mBookingClosed;
    @Bindable
    protected String mDefaultParticipantUrl;
    @Bindable
    protected int mIndex;
    @Bindable
    protected com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener mListener;

    /**
     * The superclass receives the root and local field count; the three views are stored exactly
     * as passed.
     */
    protected AmenityComponentSlotAttendeeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView amenityComponentSlotAttendeeImageView
        , CustomTextView amenityComponentSlotAttendeeName
        , PSButton amenityComponentSlotBookButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amenityComponentSlotAttendeeImageView = amenityComponentSlotAttendeeImageView;
        this.amenityComponentSlotAttendeeName = amenityComponentSlotAttendeeName;
        this.amenityComponentSlotBookButton = amenityComponentSlotBookButton;
    }
    /**
     * Setters are abstract here, so changing a value through this type depends on the subclass's
     * implementation.
     */
    public abstract void setAttendee(@Nullable com.tordeno.android.golfer.amenities.models.AmenityAttendee Attendee);
    @Nullable
    public com.tordeno.android.golfer.amenities.models.AmenityAttendee getAttendee() {
        return mAttendee;
    }
    public abstract void setBooked(boolean Booked);
    public abstract void setBookingClosed(boolean BookingClosed);
    public abstract void setDefaultParticipantUrl(@Nullable String DefaultParticipantUrl);
    public abstract void setIndex(int Index);
    public int getIndex() {
        return mIndex;
    }
    public boolean getBookingClosed() {
        return mBookingClosed;
    }
    public boolean getBooked() {
        return mBooked;
    }
    @Nullable
    public String getDefaultParticipantUrl() {
        return mDefaultParticipantUrl;
    }
    public abstract void setListener(@Nullable com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener Listener);
    @Nullable
    public com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener getListener() {
        return mListener;
    }

    @NonNull
    public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the attendee layout, attaching it to root only when attachToRoot is true, and
        // returns the binding typed to this class.
        return ViewDataBinding.<AmenityComponentSlotAttendeeItemBinding>inflateInternal(inflater, com.tordeno.android.golfer.R.layout.amenity_component_slot_attendee_item, root, attachToRoot, component);
    }

    @NonNull
    public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AmenityComponentSlotAttendeeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and no attaching, so no parent's layout parameters are applied to
        // the inflated root.
        return ViewDataBinding.<AmenityComponentSlotAttendeeItemBinding>inflateInternal(inflater, com.tordeno.android.golfer.R.layout.amenity_component_slot_attendee_item, null, false, component);
    }

    public static AmenityComponentSlotAttendeeItemBinding bind(@NonNull View view) {
        // Delegates with DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AmenityComponentSlotAttendeeItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding by this layout id; the cast expects the view to come from the
        // attendee layout.
        return (AmenityComponentSlotAttendeeItemBinding)bind(component, view, com.tordeno.android.golfer.R.layout.amenity_component_slot_attendee_item);
    }
}
