/*
 * Implements the guest row binding by collecting changes as bits in mDirtyFlags and applying them
 * later in one pass. Most setters store their value, set a bit and request a rebind. The guest is
 * also observed, so changes to its name, config name or permanence arrive through onFieldChange
 * and set bits of their own. executeBindings snapshots the bits and updates only the views whose
 * inputs changed, while bit 0x200, requested by the constructor, refreshes everything. A click on
 * the card root goes through mCallback23 to _internalCallbackOnClick, which hands the current
 * guest to the listener.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

public class GuestRegistrationGuestItemBindingImpl extends GuestRegistrationGuestItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The info container is found by its view id and placed in slot 6. The constructor reads
        // the other five child views and the card root from slots 0 to 5.
        sViewsWithIds.put(R.id.gr_guest_info_container, 6);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;

    public GuestRegistrationGuestItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array from the view tree, matching the slot numbers that the
        // private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GuestRegistrationGuestItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observable-slot count; setGuest uses slot 0 for the guest.
        super(bindingComponent, root, 1
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.DateGraphicView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.grGuestConfig.setTag(null);
        this.grGuestDateBackground.setTag(null);
        this.grGuestName.setTag(null);
        this.grGuestStatusContainer.setTag(null);
        this.grGuestStatusIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids change nothing and return false, telling the caller the variable is not part
        // of this layout.
        boolean variableSet = true;
        if (BR.endsAtCalendar == variableId) {
            setEndsAtCalendar((java.util.Calendar) variable);
        }
        else if (BR.startsAtTimestamp == variableId) {
            // A null value for this int id, or for the boolean id below, throws a
            // NullPointerException while unboxing.
            setStartsAtTimestamp((int) variable);
        }
        else if (BR.endDateEnabled == variableId) {
            setEndDateEnabled((boolean) variable);
        }
        else if (BR.startsAtCalendar == variableId) {
            setStartsAtCalendar((java.util.Calendar) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener) variable);
        }
        else if (BR.guest == variableId) {
            setGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEndsAtCalendar(@Nullable java.util.Calendar EndsAtCalendar) {
        this.mEndsAtCalendar = EndsAtCalendar;
        synchronized(this) {
            // 0x2 feeds only the status container and icon update (mask 0x313), as does 0x10 for
            // the start calendar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.endsAtCalendar);
        super.requestRebind();
    }
    public void setStartsAtTimestamp(int StartsAtTimestamp) {
        this.mStartsAtTimestamp = StartsAtTimestamp;
        synchronized(this) {
            // 0x4 drives the date graphic's timestamp (mask 0x204) and its visibility (mask
            // 0x305).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.startsAtTimestamp);
        super.requestRebind();
    }
    public void setEndDateEnabled(boolean EndDateEnabled) {
        this.mEndDateEnabled = EndDateEnabled;
    }
    public void setStartsAtCalendar(@Nullable java.util.Calendar StartsAtCalendar) {
        this.mStartsAtCalendar = StartsAtCalendar;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.startsAtCalendar);
        super.requestRebind();
    }
    public void setClickListener(@Nullable com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No mask in executeBindings tests 0x20. The listener is read when a click arrives, so
            // this bit alone updates no view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setGuest(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest) {
        // updateRegistration moves the change listener from the old guest to this one in
        // observable slot 0, so changes inside the guest reach onFieldChange.
        updateRegistration(0, Guest);
        this.mGuest = Guest;
        synchronized(this) {
            // Every guest-reading mask includes 0x1, so a new guest re-reads its name, config
            // name, configs and permanence.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.guest);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGuest(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.guestName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.configName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.permanent) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so bits a setter sets after this point stay for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Calendar endsAtCalendar = mEndsAtCalendar;
        int startsAtTimestamp = mStartsAtTimestamp;
        java.util.Calendar startsAtCalendar = mStartsAtCalendar;
        boolean areDatesVisible = false;
        boolean guestPermanent = false;
        com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
        java.lang.String guestGuestName = null;
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
        java.util.ArrayList guestConfigs = null;
        java.lang.String guestConfigName = null;
        // read Common.isStringValid(guest.getConfigName())
        boolean sanIsStringValidGuestConfigName = false;
        // read Common.isStringValid(guest.getGuestName())
        boolean sanIsStringValidGuestGuestName = false;
        // read !guest.isPermanent()
        boolean guestPermanentN = false;
        // read areDatesVisible && !guest.isPermanent()
        boolean areDatesVisibleGuestPermanentN = false;

        // A positive start timestamp picks the internal visible branch 0x800, otherwise 0x400.
        // Example: timestamp 0 gives 0x400, so areDatesVisibleGuestPermanentN stays false and the
        // date graphic is hidden whatever the guest.
        if ((dirtyFlags & 0x305L) != 0) {

                // read startsAtTimestamp > 0
                areDatesVisible = (startsAtTimestamp) > (0);
            if((dirtyFlags & 0x305L) != 0) {
                if(areDatesVisible) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        // 0x3d3 is the union of the four guest-reading masks below.
        if ((dirtyFlags & 0x3d3L) != 0) {
            if ((dirtyFlags & 0x313L) != 0) {
                    // With a null guest, permanence stays false and the name, config name and
                    // configs stay null, which isStringValid then judges.
                    if (guest != null) {
                        // read guest.isPermanent()
                        guestPermanent = guest.isPermanent();
                    }
            }
            // configs is re-read only for a new guest or a full refresh; a configName change
            // (0x80) alone leaves the config text as it was.
            if ((dirtyFlags & 0x201L) != 0) {
                    if (guest != null) {
                        // read guest.configs
                        guestConfigs = guest.configs;
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                    if (guest != null) {
                        // read guest.getConfigName()
                        guestConfigName = guest.getConfigName();
                    }

                    sanIsStringValidGuestConfigName = com.tordeno.android.util.Common.isStringValid(guestConfigName);
            }
            if ((dirtyFlags & 0x241L) != 0) {
                    if (guest != null) {
                        // read guest.getGuestName()
                        guestGuestName = guest.getGuestName();
                    }

                    sanIsStringValidGuestGuestName = com.tordeno.android.util.Common.isStringValid(guestGuestName);
            }
        }
        // Permanence is read again because this branch can run without the 0x313 read above, as
        // when only startsAtTimestamp changed. Example: timestamp 5 and a non-permanent guest give
        // true, so the date graphic shows.
        if ((dirtyFlags & 0x800L) != 0) {
                if (guest != null) {
                    // read guest.isPermanent()
                    guestPermanent = guest.isPermanent();
                }
                guestPermanentN = !guestPermanent;
                areDatesVisibleGuestPermanentN = (areDatesVisible) && (guestPermanentN);
        }

        // Typefaces and the root click listener do not depend on any variable, so they are set
        // only on a full refresh.
        if ((dirtyFlags & 0x200L) != 0) {
            this.grGuestConfig.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.grGuestName.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.mboundView0.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.setGuestConfigString(this.grGuestConfig, guestConfigs);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.grGuestConfig, sanIsStringValidGuestConfigName);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            com.tordeno.android.util.CommonBindingAdapter.setDateGraphicTimeStamp(this.grGuestDateBackground, startsAtTimestamp);
        }
        if ((dirtyFlags & 0x305L) != 0) {
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.grGuestDateBackground, areDatesVisibleGuestPermanentN);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.guestName(this.grGuestName, guestGuestName);
            // Both calls use the name read in the 0x241 block, and the visibility flag comes from
            // isStringValid on that same value.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.grGuestName, sanIsStringValidGuestGuestName);
        }
        if ((dirtyFlags & 0x313L) != 0) {
            // Both status views get the same inputs: the two calendars and the permanence read
            // above, which is false for a null guest.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.setStatusAttributes(this.grGuestStatusContainer, startsAtCalendar, endsAtCalendar, guestPermanent);
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.setStatusAttributes(this.grGuestStatusIcon, startsAtCalendar, endsAtCalendar, guestPermanent);
        }
    }
    /**
     * With no listener the click is ignored; a null guest is passed on as is.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
        // guest
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {


            clickListener.onGuestClicked(guest);
        }
    }
    /**
     * Starts at -1, but the constructor's invalidateAll call replaces it with 0x200.
     */
    private  long mDirtyFlags = -1L;
}
