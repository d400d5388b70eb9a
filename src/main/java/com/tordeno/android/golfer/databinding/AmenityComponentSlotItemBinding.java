/*
 * Abstract binding for the amenity_component_slot_item layout. It holds final references to the
 * layout's views and three bindable variables (slot, date format and listener), whose setters are
 * left to a subclass. That subclass passes the views in through the constructor and assigns the
 * protected fields, which the getters then return. The static inflate and bind factories load or
 * attach the layout by its resource id; overloads without a component use DataBindingUtil's
 * default component.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AmenityComponentSlotItemBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView amenityComponentSlotAttendeesRecyclerView;
    @NonNull
    public final com.tordeno.android.widget.CustomTextView amenityComponentSlotEndTime;
    @NonNull
    public final android.widget.Button amenityComponentSlotEventBookButton;
    @NonNull
    public final android.widget.LinearLayout amenityComponentSlotEventButtons;
    @NonNull
    public final android.widget.LinearLayout amenityComponentSlotEventDetails;
    @NonNull
    public final android.widget.Button amenityComponentSlotEventLinkedFeatureButton;
    @NonNull
    public final com.tordeno.android.widget.CustomTextView amenityComponentSlotEventTitle;
    @NonNull
    public final com.tordeno.android.widget.CustomTextView amenityComponentSlotEventType;
    @NonNull
    public final com.tordeno.android.widget.CustomTextView amenityComponentSlotStartTime;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout amenityComponentSlotTopContent;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline amenityComponentSlotsGuideline;
    /**
     * These protected fields are written only by the subclass setters and stay null until set. The
     * getters return them as they are.
     */
    @Bindable
    protected com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot mSlot;
    @Bindable
    protected java.lang.String mDateFormat;
    @Bindable
    protected com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener mListener;

    /**
     * Views arrive already looked up by the subclass. _localFieldCount is forwarded to
     * ViewDataBinding to size how many observable fields it tracks.
     */
    protected AmenityComponentSlotItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.recyclerview.widget.RecyclerView amenityComponentSlotAttendeesRecyclerView,
        com.tordeno.android.widget.CustomTextView amenityComponentSlotEndTime,
        android.widget.Button amenityComponentSlotEventBookButton,
        android.widget.LinearLayout amenityComponentSlotEventButtons,
        android.widget.LinearLayout amenityComponentSlotEventDetails,
        android.widget.Button amenityComponentSlotEventLinkedFeatureButton,
        com.tordeno.android.widget.CustomTextView amenityComponentSlotEventTitle,
        com.tordeno.android.widget.CustomTextView amenityComponentSlotEventType,
        com.tordeno.android.widget.CustomTextView amenityComponentSlotStartTime,
        androidx.constraintlayout.widget.ConstraintLayout amenityComponentSlotTopContent,
        androidx.constraintlayout.widget.Guideline amenityComponentSlotsGuideline
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amenityComponentSlotAttendeesRecyclerView = amenityComponentSlotAttendeesRecyclerView;
        this.amenityComponentSlotEndTime = amenityComponentSlotEndTime;
        this.amenityComponentSlotEventBookButton = amenityComponentSlotEventBookButton;
        this.amenityComponentSlotEventButtons = amenityComponentSlotEventButtons;
        this.amenityComponentSlotEventDetails = amenityComponentSlotEventDetails;
        this.amenityComponentSlotEventLinkedFeatureButton = amenityComponentSlotEventLinkedFeatureButton;
        this.amenityComponentSlotEventTitle = amenityComponentSlotEventTitle;
        this.amenityComponentSlotEventType = amenityComponentSlotEventType;
        this.amenityComponentSlotStartTime = amenityComponentSlotStartTime;
        this.amenityComponentSlotTopContent = amenityComponentSlotTopContent;
        this.amenityComponentSlotsGuideline = amenityComponentSlotsGuideline;
    }

    /**
     * Abstract so that the subclass can mark its own dirty bit and schedule a rebind when the slot
     * changes. The date format and listener setters work the same way.
     */
    public abstract void setSlot(@Nullable com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot slot);
    @Nullable
    public com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot getSlot() {
        return mSlot;
    }

    public abstract void setDateFormat(@Nullable java.lang.String dateFormat);
    @Nullable
    public java.lang.String getDateFormat() {
        return mDateFormat;
    }

    public abstract void setListener(@Nullable com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener);
    @Nullable
    public com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener getListener() {
        return mListener;
    }

    @NonNull
    public static AmenityComponentSlotItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AmenityComponentSlotItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by resource id and returns the binding created for
        // it.
        return androidx.databinding.ViewDataBinding.<AmenityComponentSlotItemBinding>inflateInternal(inflater, com.tordeno.android.golfer.R.layout.amenity_component_slot_item, root, attachToRoot, component);
    }
    @NonNull
    public static AmenityComponentSlotItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AmenityComponentSlotItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false here matches the parentless overload above it.
        return androidx.databinding.ViewDataBinding.<AmenityComponentSlotItemBinding>inflateInternal(inflater, com.tordeno.android.golfer.R.layout.amenity_component_slot_item, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from amenity_component_slot_item, using the default
     * component.
     */
    public static AmenityComponentSlotItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AmenityComponentSlotItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout produced this binding type.
        return (AmenityComponentSlotItemBinding)bind(component, view, com.tordeno.android.golfer.R.layout.amenity_component_slot_item);
    }
}
