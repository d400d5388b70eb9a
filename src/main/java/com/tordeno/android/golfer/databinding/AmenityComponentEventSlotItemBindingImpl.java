/*
 * Binds one amenity event slot card to its views. Each setter stores one of six inputs (slot,
 * event, listener, override text, component-name flag, date format), ORs its own bit into
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * object lock and updates only the views whose inputs changed. Every mask it tests includes the
 * full-invalidation bit 0x40. Two click listeners call back into _internalCallbackOnClick, which
 * reads the current listener and slot at click time. The constructor ends with invalidateAll, so
 * the first pass sets every bound view, including fonts and click handlers.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityAttendee;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CommonBindingAdapter;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

/**
 * Keeps the slot card's time, event, attendee, booking and linked-feature views in step with the
 * bound values; most view fields are held by the superclass.
 */
public class AmenityComponentEventSlotItemBindingImpl extends AmenityComponentEventSlotItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are mapped for this binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression, mapped to their indices in the bindings
        // array: 12 is the guideline, 13 the details container and 14 the buttons container,
        // matching the casts handed to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.amenity_component_event_slots_guideline, 12);
        sViewsWithIds.put(R.id.amenity_component_slot_event_details, 13);
        sViewsWithIds.put(R.id.amenity_component_slot_event_buttons, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Shows the slot's component name when showComponentName is true, in the medium brand typeface
     * set on full invalidation.
     */
    @NonNull
    private final com.tordeno.android.widget.CustomTextView mboundView4;
    /**
     * Loads the slot event's image URL and is hidden when that URL is null.
     */
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView5;
    /**
     * Hidden when the slot has no event.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * mCallback10 carries source id 1 and goes on the linked-feature button; mCallback11 carries
     * id 2 and goes on the book button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings walks the root into a 15-entry array (indices 0 to 14), using sViewsWithIds for
     * the id-only views, then hands it to the private constructor.
     */
    public AmenityComponentEventSlotItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AmenityComponentEventSlotItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass's parameter order; a cast throws ClassCastException
        // if the layout puts a different view type at that index.
        super(bindingComponent, root, 0
            , (com.tordeno.android.widget.CustomTextView) bindings[3]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.tordeno.android.widget.PSButton) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (com.tordeno.android.widget.PSButton) bindings[10]
            , (com.tordeno.android.widget.CustomTextView) bindings[7]
            , (com.tordeno.android.widget.CustomTextView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[0]
            );
        // Clears each view's tag once the view is held in a field.
        this.amenityComponentEventSlotEndTime.setTag(null);
        this.amenityComponentEventSlotStartTime.setTag(null);
        this.amenityComponentSlotEventAttendeesRecyclerView.setTag(null);
        this.amenityComponentSlotEventBookButton.setTag(null);
        this.amenityComponentSlotEventLinkedFeatureButton.setTag(null);
        this.amenityComponentSlotEventTitle.setTag(null);
        this.amenityComponentSlotEventType.setTag(null);
        this.componentEventSlotCardView.setTag(null);
        // This container is shown only when the component name is hidden, the opposite of
        // mboundView4.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (com.tordeno.android.widget.CustomTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (de.hdodenhof.circleimageview.CircleImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        // Tags the root so this binding can be found again from its view.
        setRootTag(root);
        // listeners
        mCallback11 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 2);
        // The second argument is the source id that _internalCallbackOnClick switches on.
        mCallback10 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass so every view is filled and both click listeners are
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x40 appears in every mask executeBindings tests, so this
                // one bit forces all updates.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the listener bit 0x1 that no view depends
            // on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, telling the caller the variable
        // was ignored.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener) variable);
        }
        else if (BR.slot == variableId) {
            setSlot((com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot) variable);
        }
        else if (BR.event == variableId) {
            setEvent((com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot.Event) variable);
        }
        else if (BR.linkedFeatureOverrideText == variableId) {
            setLinkedFeatureOverrideText((java.lang.String) variable);
        }
        else if (BR.showComponentName == variableId) {
            // The cast unboxes the Object, so the value must be a non-null Boolean.
            setShowComponentName((boolean) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, which no mask in executeBindings includes, so a new listener changes no view
     * and is read only when a button is clicked.
     */
    public void setListener(@Nullable com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    /**
     * Bit 0x2 reaches every slot-derived view: times, booking and linked-feature buttons, title,
     * type, image, attendees and component name.
     */
    public void setSlot(@Nullable com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot Slot) {
        this.mSlot = Slot;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.slot);
        super.requestRebind();
    }
    /**
     * Bit 0x4 refreshes only the booking button. The event passed here supplies alreadyBooked,
     * while title, image and linked action come from the slot's own event field.
     */
    public void setEvent(@Nullable com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot.Event Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }
    /**
     * Bit 0x8 refreshes only the linked-feature button.
     */
    public void setLinkedFeatureOverrideText(@Nullable java.lang.String LinkedFeatureOverrideText) {
        this.mLinkedFeatureOverrideText = LinkedFeatureOverrideText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.linkedFeatureOverrideText);
        super.requestRebind();
    }
    /**
     * Bit 0x10 restyles the card and swaps which of the name text and mboundView1 is visible.
     */
    public void setShowComponentName(boolean ShowComponentName) {
        this.mShowComponentName = ShowComponentName;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showComponentName);
        super.requestRebind();
    }
    /**
     * Bit 0x20 re-formats the start and end times only.
     */
    public void setDateFormat(@Nullable java.lang.String DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the superclass is 0, so no observable field is tracked
        // and nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter running during this pass
        // adds its bit for the next pass rather than losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so the whole pass works from one consistent set of
        // values.
        AmenityComponent.Slot Slot = mSlot;
        AmenityComponent.Slot.Event Event = mEvent;
        java.lang.String linkedFeatureOverrideText = mLinkedFeatureOverrideText;
        boolean showComponentName = mShowComponentName;
        java.lang.String slotDateFormat = mDateFormat;

        // bindings that depend on the slot (or a full invalidation)
        long slotDirty = dirtyFlags & 0x42L;
        // placeHolder stays 0 unless the slot bit or the full bit is set; it is used only under
        // that same condition.
        int placeHolder = 0;
        if (slotDirty != 0) {
            placeHolder = R.drawable.event_placeholder;
        }

        java.lang.String slotComponentName = null;
        java.lang.String eventTitle = null;
        java.lang.String eventImageUrl = null;
        java.lang.String eventTypeAsString = null;
        ExecutableAction eventLinkedFeatureAction = null;
        boolean eventEnableFaces = false;
        boolean isEventPresent = false;
        boolean isEventImagePresent = false;
        boolean isEventTypeValid = false;
        boolean showEndTime = false;
        boolean slotIsEventBookingClosed = false;
        boolean slotIsEventBookingNotAvailable = false;
        int slotStartTime = 0;
        int slotEndTime = 0;

        // 0x6e is the union of the slot, event, override-text, date-format and full bits; the
        // nested checks below each pick a subset of it.
        if ((dirtyFlags & 0x6eL) != 0) {
            if ((dirtyFlags & 0x62L) != 0) {
                if (Slot != null) {
                    // read Slot.endTime
                    slotEndTime = Slot.endTime;
                    // read Slot.startTime
                    slotStartTime = Slot.startTime;
                }
                // The end time counts only when positive, and a null slot leaves it at 0.
                // Visibility is applied only under slotDirty, so a pass from setDateFormat alone
                // computes false here but leaves the end view's visibility unchanged.
                showEndTime = slotDirty != 0 && slotEndTime > 0;
            }
            // Booking states are read on slot, event or full passes; with a null slot both stay
            // false.
            if ((dirtyFlags & 0x46L) != 0 && Slot != null) {
                slotIsEventBookingClosed = Slot.isEventBookingClosed();
                slotIsEventBookingNotAvailable = Slot.isEventBookingNotAvailable();
            }
            if (slotDirty != 0 && Slot != null) {
                // read Slot.componentName
                slotComponentName = Slot.componentName;
            }
            // Event data in this block comes from Slot.event, not from the separately set event.
            if ((dirtyFlags & 0x4aL) != 0) {
                AmenityComponent.Slot.Event eventAction = null;
                if (Slot != null) {
                    // read Slot.event
                    eventAction = Slot.event;
                }
                // A slot without an event leaves the linked action null, and that null is still
                // passed to the linked-feature button adapter.
                if (eventAction != null) {
                    // read Slot.event.getLinkedFeatureAction()
                    eventLinkedFeatureAction = eventAction.getLinkedFeatureAction();
                }
                if (slotDirty != 0) {
                    AmenityComponent.Slot.EventType eventEventType = null;
                    if (eventAction != null) {
                        eventEnableFaces = eventAction.enableFaces;
                        eventTitle = eventAction.title;
                        eventImageUrl = eventAction.imageUrl;
                        eventEventType = eventAction.type;
                    }
                    // These bits go only into the local copy, not mDirtyFlags; 0x1000 is set only
                    // when faces are enabled and gates the attendee read below.
                    if (eventEnableFaces) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                    isEventPresent = eventAction != null;
                    isEventImagePresent = eventImageUrl != null;
                    if (eventEventType != null) {
                        // read Slot.event.type.getEventTypeString()
                        eventTypeAsString = eventEventType.getEventTypeString();
                    }
                    // With a null event or type the string stays null, and the type view is hidden
                    // whenever Common.isStringValid rejects it.
                    isEventTypeValid = Common.isStringValid(eventTypeAsString);
                }
            }
        }

        boolean eventAlreadyBooked = false;
        // alreadyBooked is the only value taken from the separately set event; a null event leaves
        // it false.
        if ((dirtyFlags & 0x46L) != 0 && Event != null) {
            eventAlreadyBooked = Event.alreadyBooked;
        }

        long showComponentNameDirty = dirtyFlags & 0x50L;
        float elevation = 0;
        float cornerRadius = 0;
        int cardBackgroundColor = 0;
        boolean hideComponentName = false;
        if (showComponentNameDirty != 0) {
            if (showComponentName) {
                    dirtyFlags |= 0x100L | 0x400L | 0x4000L;
            }
            else {
                    dirtyFlags |= 0x80L | 0x200L | 0x2000L;
            }
            // Example: true gives a white card with the elevation and corner-radius dimens; false
            // gives a transparent card with radius and elevation left at 0.
            cardBackgroundColor = getColorFromResource(componentEventSlotCardView,
                    showComponentName ? R.color.white : R.color.transparent);
            if (showComponentName) {
                cornerRadius = componentEventSlotCardView.getResources().getDimension(R.dimen.amenity_event_card_corner_radius);
            }
            hideComponentName = !showComponentName;
            if (showComponentName) {
                elevation = componentEventSlotCardView.getResources().getDimension(R.dimen.amenity_event_card_elevation);
            }
        }

        long slotTimeDirty = dirtyFlags & 0x62L;
        boolean hasAttendees = false;
        // A null slot or null attendee list counts as zero attendees.
        if ((dirtyFlags & 0x1000L) != 0) {
            ArrayList<AmenityAttendee> eventAttendees = null;
            if (Slot != null) {
                // read Slot.attendees
                eventAttendees = Slot.attendees;
            }
            hasAttendees = (eventAttendees != null ? eventAttendees.size() : 0) > 0;
        }
        // attendees are only shown when faces are enabled for the event
        boolean showAttendees = slotDirty != 0 && eventEnableFaces && hasAttendees;

        // Typefaces and click listeners are set only on full invalidation, so they are applied
        // once after construction or after invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            amenityComponentEventSlotEndTime.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            amenityComponentEventSlotStartTime.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.amenityComponentSlotEventBookButton.setOnClickListener(mCallback11);
            this.amenityComponentSlotEventLinkedFeatureButton.setOnClickListener(mCallback10);
            amenityComponentSlotEventTitle.setTypeface(BrandAttribute.brandTypeface(FontType.BOLD));
            amenityComponentSlotEventType.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            mboundView4.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
        }
        // Every slot-derived text, visibility and image is rewritten together, even if only one of
        // them changed.
        if (slotDirty != 0) {
            CommonBindingAdapter.isVisible(amenityComponentEventSlotEndTime, showEndTime);
            CommonBindingAdapter.isVisible(amenityComponentSlotEventAttendeesRecyclerView, showAttendees);
            TextViewBindingAdapter.setText(amenityComponentSlotEventTitle, eventTitle);
            TextViewBindingAdapter.setText(amenityComponentSlotEventType, eventTypeAsString);
            CommonBindingAdapter.isVisible(amenityComponentSlotEventType, isEventTypeValid);
            TextViewBindingAdapter.setText(mboundView4, slotComponentName);
            CommonBindingAdapter.isVisible(mboundView5, isEventImagePresent);
            // The same placeholder drawable is passed for both resource arguments.
            CommonBindingAdapter.loadImage(mboundView5, eventImageUrl, placeHolder, placeHolder);
            CommonBindingAdapter.isVisible(mboundView6, isEventPresent);
        }
        // Example: after setDateFormat alone (bit 0x20), only these two time texts are rewritten,
        // still from the current slot's times.
        if (slotTimeDirty != 0) {
            CommonBindingAdapter.formatDate(amenityComponentEventSlotEndTime, slotEndTime, slotDateFormat);
            CommonBindingAdapter.formatDate(amenityComponentEventSlotStartTime, slotStartTime, slotDateFormat);
        }
        // The booking button's state is derived from three flags: closed, already booked and not
        // available.
        if ((dirtyFlags & 0x46L) != 0) {
            AmenityBindingAdapter.amenityEventBookingSlotButton(amenityComponentSlotEventBookButton,
                    slotIsEventBookingClosed, eventAlreadyBooked, slotIsEventBookingNotAvailable);
        }
        // The override text, when set, goes to the adapter alongside the slot event's linked
        // action.
        if ((dirtyFlags & 0x4aL) != 0) {
            AmenityBindingAdapter.amenityLinkedFeatureButton(amenityComponentSlotEventLinkedFeatureButton,
                    eventLinkedFeatureAction, linkedFeatureOverrideText);
        }
        // Card styling and the two name-related visibilities change only with showComponentName or
        // a full pass.
        if (showComponentNameDirty != 0) {
            componentEventSlotCardView.setCardBackgroundColor(cardBackgroundColor);
            componentEventSlotCardView.setCardElevation(elevation);
            componentEventSlotCardView.setRadius(cornerRadius);
            CommonBindingAdapter.isVisible(mboundView1, hideComponentName);
            CommonBindingAdapter.isVisible(mboundView4, showComponentName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean eventLocalListenerJavaLangObjectNull = false;
        // listener
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener eventListener = mListener;
        // slot
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot eventSlot = mSlot;

        // The book button (id 2) calls timeSlotSelected and the linked-feature button (id 1) calls
        // onEventLinkedFeatureButtonClicked. Each passes the slot held at click time, which may be
        // null. A null listener makes the click do nothing.
        switch(sourceId) {
            case 2: {
                // listener != null
                eventLocalListenerJavaLangObjectNull = (eventListener) != (null);
                if (eventLocalListenerJavaLangObjectNull) {
                    eventListener.timeSlotSelected(eventSlot);
                }
                break;
            }
            case 1: {
                // listener != null
                eventLocalListenerJavaLangObjectNull = (eventListener) != (null);
                if (eventLocalListenerJavaLangObjectNull) {
                    eventListener.onEventLinkedFeatureButtonClicked(eventSlot);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): slot
        flag 2 (0x4L): event
        flag 3 (0x8L): linkedFeatureOverrideText
        flag 4 (0x10L): showComponentName
        flag 5 (0x20L): dateFormat
        flag 6 (0x40L): null
        flag 7 (0x80L), 9 (0x200L), 13 (0x2000L): !showComponentName
        flag 8 (0x100L), 10 (0x400L), 14 (0x4000L): showComponentName
        flag 11 (0x800L): !slot.event.enableFaces
        flag 12 (0x1000L): slot.event.enableFaces
    flag mapping end*/
}
