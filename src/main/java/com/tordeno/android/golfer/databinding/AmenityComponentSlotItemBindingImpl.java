/*
 * Binds one amenity time-slot row. It holds a slot, a date format and a click listener, and on
 * each rebind turns the slot's times, event and attendees into text, visibility, an image and a
 * book-button tint. Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the instance lock and recomputes only the
 * view groups whose masks match. Bit 0x8, set by invalidateAll, reaches every group and also
 * applies the fixed brand fonts, colours and click listeners. Button clicks come back through
 * _internalCallbackOnClick, which reads the current listener and slot when the click happens.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityAttendee;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.generated.callback.OnClickListener;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.CommonBindingAdapter;

import java.util.ArrayList;

/**
 * Also acts as the sink for both OnClickListener callbacks, which forward to
 * _internalCallbackOnClick with their own id.
 */
public class AmenityComponentSlotItemBindingImpl extends AmenityComponentSlotItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings only has to find views by their binding tags
     * or by the ids listed in sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.amenity_component_slot_top_content, 11);
        sViewsWithIds.put(R.id.amenity_component_slots_guideline, 12);
        sViewsWithIds.put(R.id.amenity_component_slot_event_details, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * These views have no id of their own and are kept because executeBindings updates them: index
     * 3 shows the event image, and index 4 is shown only when the slot has an event.
     */
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // listeners
    private final OnClickListener mCallback2;
    private final OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AmenityComponentSlotItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated hierarchy into a 14-element array whose indices match the casts in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AmenityComponentSlotItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[10]
            , (com.tordeno.android.widget.CustomTextView) bindings[5]
            , (com.tordeno.android.widget.CustomTextView) bindings[6]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so the views
        // can carry ordinary tags afterwards.
        this.amenityComponentSlotAttendeesRecyclerView.setTag(null);
        this.amenityComponentSlotEndTime.setTag(null);
        this.amenityComponentSlotEventBookButton.setTag(null);
        this.amenityComponentSlotEventButtons.setTag(null);
        this.amenityComponentSlotEventLinkedFeatureButton.setTag(null);
        this.amenityComponentSlotEventTitle.setTag(null);
        this.amenityComponentSlotEventType.setTag(null);
        this.amenityComponentSlotStartTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (de.hdodenhof.circleimageview.CircleImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first full bind. That 0x8 pass is what attaches the click callbacks and
        // the brand styling.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is enough: every update mask in
                // executeBindings includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 from setListener, even though no view
            // update reads that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so callers can tell the variable was
        // ignored.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener) variable);
        }
        else if (BR.slot == variableId) {
            setSlot((AmenityComponent.Slot) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 only marks the listener. No view update depends on it, because the click
            // handler reads mListener at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setSlot(@Nullable AmenityComponent.Slot Slot) {
        this.mSlot = Slot;
        synchronized(this) {
            // Bit 0x2 drives every slot-derived update, through masks 0xa and 0xe.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.slot);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable String DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            // Bit 0x4 appears only in mask 0xe. A new date format therefore reformats the start
            // and end times without recomputing visibility or the book button.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits and gets another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener = mListener;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot slot = mSlot;
        java.lang.String dateFormat = mDateFormat;
        // These defaults stand when the slot is null or a group is skipped: zero times, no event,
        // no attendees and booking open.
        int eventPlaceholder = 0;
        int mSlotEndTime = 0;
        int mSlotStartTime = 0;
        boolean endTimeVisible = false;
        boolean slotIsClosed = false;
        boolean hasAttendees = false;
        boolean eventIsLoaded = false;
        boolean eventIsEmpty = false;
        boolean eventHasImage = false;
        java.lang.String slotEventType = null;
        java.lang.String eventTitle = null;
        java.lang.String eventImageUrl = null;
        ExecutableAction eventLinkedFeatureAction = null;
        int bookButtonBackgroundColor = 0;

        if ((dirtyFlags & 0xaL) != 0) {
            eventPlaceholder = R.drawable.event_placeholder;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With a null slot both times stay 0, which also hides the end time below.
            if (slot != null) {
                // read slot.endTime
                mSlotEndTime = slot.endTime;
                // read slot.startTime
                mSlotStartTime = slot.startTime;
            }

            if ((dirtyFlags & 0xaL) != 0) {
                // For example, an endTime of 0 gives false and hides the end-time view; any
                // positive value shows it.
                endTimeVisible = mSlotEndTime > 0;

                ArrayList<AmenityAttendee> slotAttendees = null;
                AmenityComponent.Slot.Event slotEvent = null;
                if (slot != null) {
                    // read slot.attendees
                    slotAttendees = slot.attendees;
                    // read slot.event
                    slotEvent = slot.event;
                    // read slot.isBookingClosed()
                    slotIsClosed = slot.isBookingClosed();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (slotIsClosed) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // A null attendee list counts as zero attendees.
                int slotAttendeesCount = (slotAttendees != null) ? slotAttendees.size() : 0;

                AmenityComponent.Slot.EventType slotEventType1 = null;
                if (slotEvent != null) {
                    // read slot.event.getLinkedFeatureAction()
                    eventLinkedFeatureAction = slotEvent.getLinkedFeatureAction();
                    // read slot.event.title
                    eventTitle = slotEvent.title;
                    // read slot.event.imageUrl
                    eventImageUrl = slotEvent.imageUrl;
                    // read slot.event.type
                    slotEventType1 = slotEvent.type;
                }

                // the attendee list is shown only for slots without an event
                eventIsEmpty = slotEvent == null;
                eventIsLoaded = slotEvent != null;
                hasAttendees = slotAttendeesCount > 0;
                eventHasImage = eventImageUrl != null;
                // The event type label is null when there is no event or the event has no type.
                slotEventType = (slotEventType1 != null) ? slotEventType1.getEventTypeString() : null;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // the book button is greyed out when booking is closed or the slot already has attendees
            boolean bookButtonGrey = slotIsClosed || hasAttendees;
            if (bookButtonGrey) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
            // Example: booking open with 2 attendees makes hasAttendees true, so the tint is the
            // grey resource. Booking open with 0 attendees uses the brand section colour.
            bookButtonBackgroundColor = bookButtonGrey
                    ? getColorFromResource(this.amenityComponentSlotEventBookButton, R.color.grey)
                    : BrandAttribute.brandSectionColor();
        }

        if ((dirtyFlags & 0xeL) != 0) {
            // Runs when the slot or the date format changes; both times are formatted with the
            // same pattern.
            CommonBindingAdapter.formatDate(this.amenityComponentSlotEndTime, mSlotEndTime, dateFormat);
            CommonBindingAdapter.formatDate(this.amenityComponentSlotStartTime, mSlotStartTime, dateFormat);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            CommonBindingAdapter.isVisible(this.amenityComponentSlotAttendeesRecyclerView, eventIsEmpty);
            CommonBindingAdapter.isVisible(this.amenityComponentSlotEndTime, endTimeVisible);
            // The button's state is handed to AmenityBindingAdapter as the raw closed and attendee
            // flags, separately from the tint computed above.
            com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.amenityBookingSlotButton(this.amenityComponentSlotEventBookButton, slotIsClosed, hasAttendees);
            CommonBindingAdapter.isVisible(this.amenityComponentSlotEventButtons, eventIsLoaded);
            com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.amenityLinkedFeatureButton(this.amenityComponentSlotEventLinkedFeatureButton, eventLinkedFeatureAction);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentSlotEventTitle, eventTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentSlotEventType, slotEventType);
            CommonBindingAdapter.isVisible(this.mboundView3, eventHasImage);
            // Passes the event placeholder drawable for both drawable arguments. The image view is
            // hidden anyway when the URL is null.
            CommonBindingAdapter.loadImage(this.mboundView3, eventImageUrl, eventPlaceholder, eventPlaceholder);
            CommonBindingAdapter.isVisible(this.mboundView4, eventIsLoaded);
            // Background tint lists are set only on API 21 and above, so older devices keep the
            // book button's default background.
            if(getBuildSdkInt() >= 21) {

                this.amenityComponentSlotEventBookButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(bookButtonBackgroundColor));
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full invalidation, never on a plain slot or format change, since
            // these fonts, brand colours and click listeners depend on no variable.
            this.amenityComponentSlotEndTime.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotEventBookButton.setOnClickListener(mCallback1);
            this.amenityComponentSlotEventBookButton.setTextColor(com.tordeno.android.util.BrandAttribute.brandFontColor());
            this.amenityComponentSlotEventBookButton.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotEventLinkedFeatureButton.setOnClickListener(mCallback2);
            this.amenityComponentSlotEventLinkedFeatureButton.setTextColor(com.tordeno.android.util.BrandAttribute.brandFontColor());
            this.amenityComponentSlotEventLinkedFeatureButton.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotEventTitle.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.BOLD));
            this.amenityComponentSlotEventType.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotStartTime.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            if(getBuildSdkInt() >= 21) {

                this.amenityComponentSlotEventLinkedFeatureButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandSectionColor()));
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Listener and slot are read fresh on each click, so a listener set after binding still
        // receives clicks without a rebind.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener
                com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener = mListener;
                // slot
                com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot slot = mSlot;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                // With no listener the click is ignored; when there is one, the slot is passed
                // along even if it is null.
                if (listenerJavaLangObjectNull) {



                    listener.timeSlotSelected(slot);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // listener
                com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener = mListener;
                // slot
                com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot slot = mSlot;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onEventLinkedFeatureButtonClicked(slot);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are tracked (the local field count is 0), so field changes
            // never trigger a rebind.
            return false;
    }
}
