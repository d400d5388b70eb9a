/*
 * Binds one attendee row (avatar image, name and book button) from six variables. Each setter
 * stores its value, sets one dirty bit and requests a rebind. executeBindings then takes and
 * clears the bits under the lock, works out derived values only for the groups whose bits are set,
 * and pushes them to the views. A tap on the book button goes through mCallback22 to
 * _internalCallbackOnClick, which passes the current index to the listener. The constructor calls
 * invalidateAll, so the first pass also applies the one-time typeface and click listener.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

/**
 * Implements the generated callback Listener so that mCallback22 can route clicks back into
 * _internalCallbackOnClick on this instance.
 */
public class AmenityComponentSlotAttendeeItemBindingImpl extends AmenityComponentSlotAttendeeItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null because this layout has no included layouts and no extra id-only views
        // beyond the three bound ones.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback22;

    public AmenityComponentSlotAttendeeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the bindings array: slot 0 holds the root ConstraintLayout and slots 1 to 3
        // hold the image, name and button views passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AmenityComponentSlotAttendeeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.PSButton) bindings[3]
            );
        // Tags are cleared once the views have been captured into fields.
        this.amenityComponentSlotAttendeeImageView.setTag(null);
        this.amenityComponentSlotAttendeeName.setTag(null);
        this.amenityComponentSlotBookButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback22 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing, so any pending bits are replaced by 0x40. That
                // is enough because every mask tested in executeBindings (0x43, 0x42, 0x70, 0x40)
                // contains 0x40.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since there are no child bindings from
            // included layouts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.defaultParticipantUrl == variableId) {
            setDefaultParticipantUrl((java.lang.String) variable);
        }
        else if (BR.attendee == variableId) {
            setAttendee((com.tordeno.android.golfer.amenities.models.AmenityAttendee) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener) variable);
        }
        else if (BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (BR.bookingClosed == variableId) {
            setBookingClosed((java.lang.Boolean) variable);
        }
        else if (BR.booked == variableId) {
            setBooked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDefaultParticipantUrl(@Nullable java.lang.String DefaultParticipantUrl) {
        this.mDefaultParticipantUrl = DefaultParticipantUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.defaultParticipantUrl);
        super.requestRebind();
    }
    public void setAttendee(@Nullable com.tordeno.android.golfer.amenities.models.AmenityAttendee Attendee) {
        this.mAttendee = Attendee;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.attendee);
        super.requestRebind();
    }
    /**
     * Bit 0x4 (like 0x8 in setIndex) is not tested by any mask in executeBindings. The listener
     * and index are only read by _internalCallbackOnClick at tap time, so changing them updates no
     * view.
     */
    public void setListener(@Nullable com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    public void setBookingClosed(boolean BookingClosed) {
        this.mBookingClosed = BookingClosed;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.bookingClosed);
        super.requestRebind();
    }
    public void setBooked(boolean Booked) {
        this.mBooked = Booked;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.booked);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock, so a setter that runs during the
            // view updates sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String defaultParticipantUrl = mDefaultParticipantUrl;
        com.tordeno.android.golfer.amenities.models.AmenityAttendee attendee = mAttendee;
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener listener = mListener;
        int index = mIndex;
        boolean bookingClosed = mBookingClosed;
        boolean booked = mBooked;
        boolean attendeeIsNull = false;
        boolean attendeeIsNotNull = false;
        java.lang.String attendeeName = null;
        java.lang.String attendeeAvatarPath = null;
        boolean isValidAttendeeAvatarPath = false;
        java.lang.String attendeeAvatarPathAttendeeAvatarPathJavaLangObjectNull = null;
        int colorValueBookingClosedColorGreyColorValueColorBrandSectionColor = 0;
        int userProfileIcon = 0;

        // 0x43 covers defaultParticipantUrl, attendee and invalidate-all, which are the inputs to
        // the avatar image.
        if ((dirtyFlags & 0x43L) != 0) {
            userProfileIcon = R.drawable.user_profile_icon;
            if ((dirtyFlags & 0x42L) != 0) {
                if (attendee != null) {
                    // read attendee.name
                    attendeeName = attendee.name;
                }
                // read attendee == null
                attendeeIsNull = (attendee) == (null);
                // read attendee != null
                attendeeIsNotNull = (attendee) != (null);
            }
            // avatarPath is read outside the 0x42 block so that a change to defaultParticipantUrl
            // alone still has the path available when choosing the image source.
            if (attendee != null) {
                // read attendee.avatarPath
                attendeeAvatarPath = attendee.avatarPath;
            }

            // read Common.isStringValid(attendee.avatarPath)
            isValidAttendeeAvatarPath = com.tordeno.android.util.Common.isStringValid(attendeeAvatarPath);
            // Bits 0x100 and 0x80 are set only on the local copy and are not tested later in this
            // method.
            if(isValidAttendeeAvatarPath) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        // 0x70 covers bookingClosed, booked and invalidate-all, which are the inputs to the
        // button's tint and state.
        if ((dirtyFlags & 0x70L) != 0) {
            if(bookingClosed) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // read bookingClosed ? true : booked
                boolean bookingClosedTrueBookedBooleanJavaLangObjectNull = (bookingClosed) ? true : booked;
            if(bookingClosedTrueBookedBooleanJavaLangObjectNull) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }

                // read bookingClosed ? true : booked ? R.color.grey : brand section color
                colorValueBookingClosedColorGreyColorValueColorBrandSectionColor = (bookingClosedTrueBookedBooleanJavaLangObjectNull) ? getColorFromResource(this.amenityComponentSlotBookButton, R.color.grey) : com.tordeno.android.util.BrandAttribute.brandSectionColor();
        }
        if ((dirtyFlags & 0x43L) != 0) {
                // fall back to the default participant URL when the avatar path is not valid
                attendeeAvatarPathAttendeeAvatarPathJavaLangObjectNull = (isValidAttendeeAvatarPath) ? attendeeAvatarPath : defaultParticipantUrl;
        }

        // An attendee that is not null shows the image and name and hides the button. A null
        // attendee shows only the button, so a row displays either a person or a booking action.
        if ((dirtyFlags & 0x42L) != 0) {
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotAttendeeImageView, attendeeIsNotNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentSlotAttendeeName, attendeeName);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotAttendeeName, attendeeIsNotNull);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotBookButton, attendeeIsNull);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // The user profile icon resource is passed for both drawable arguments of loadImage.
            com.tordeno.android.util.CommonBindingAdapter.loadImage(this.amenityComponentSlotAttendeeImageView, attendeeAvatarPathAttendeeAvatarPathJavaLangObjectNull, userProfileIcon, userProfileIcon);
        }
        // The typeface and click listener depend on no variable, so they are applied only on a
        // full invalidation.
        if ((dirtyFlags & 0x40L) != 0) {
            this.amenityComponentSlotAttendeeName.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.amenityComponentSlotBookButton.setOnClickListener(mCallback22);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // setBackgroundTintList exists only from API 21. Below that the tint is skipped, but
            // amenityBookingSlotButton still runs.
            if (getBuildSdkInt() >= 21) {

                this.amenityComponentSlotBookButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorValueBookingClosedColorGreyColorValueColorBrandSectionColor));
            }
            com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.amenityBookingSlotButton(this.amenityComponentSlotBookButton, bookingClosed, booked);
        }
    }

    /**
     * sourceId is ignored because id 1 is the only source. mListener and mIndex are read at tap
     * time, so the values current then are used, and a null listener drops the tap.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener listener = mListener;
        int index = mIndex;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onBookingClicked(index);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): defaultParticipantUrl
        flag 1 (0x2L): attendee
        flag 2 (0x4L): listener
        flag 3 (0x8L): index
        flag 4 (0x10L): bookingClosed
        flag 5 (0x20L): booked
        flag 6 (0x40L): invalidate all
        flag 7 (0x80L): Common.isStringValid(attendee.avatarPath) is false
        flag 8 (0x100L): Common.isStringValid(attendee.avatarPath) is true
        flag 9 (0x200L): bookingClosed is false
        flag 10 (0x400L): bookingClosed is true
        flag 11 (0x800L): bookingClosed ? true : booked is false
        flag 12 (0x1000L): bookingClosed ? true : booked is true
    flag mapping end*/
}
