/*
 * Binds the add/edit-visit screen's views to six variables: a visit, a guest, a mode, a preview
 * background image path, and two flags for pass info and end-date visibility. Setters and
 * observable callbacks never touch views. They only OR bits into the shared long mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and derives
 * display values only for the dirty branches. It then writes them to the views, pushes start/end
 * data, the guest and the end-date flag into the included guest-item binding, and runs that
 * binding. The full-refresh bit 0x10000 is in every view-writing mask, so invalidateAll repaints
 * everything, including the brand typefaces, which no other path sets.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;

import java.util.Calendar;

/**
 * Layout of mDirtyFlags bits: 0x1 included item, 0x2 visit, 0x4 the guest's nested guest, 0x8
 * guest, 0x10 image path, 0x20 showPassInfo, 0x40 mode, 0x80 endDateEnabled, 0x100 to 0x2000
 * single visit properties, 0x4000 nested guest name, 0x8000 guest.permanent, 0x10000 everything.
 * Bits from 0x20000 up are set only on the local copy in executeBindings, to record which side of
 * a condition was taken. The field starts as all ones and is replaced by 0x10000 when the
 * constructor calls invalidateAll.
 */
public class FragmentGuestRegistrationAddEditVisitBindingImpl extends FragmentGuestRegistrationAddEditVisitBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 29 is the total number of view slots; mapBindings receives the same count, and the
        // constructor casts slots 0 to 28 out of the resulting array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);

        // Slot 2, the preview FrameLayout, includes guest_registration_guest_item, and that
        // layout's binding is stored in slot 21, which becomes grAeVisitPreviewView.
        sIncludes.setIncludes(2, 
            new String[] {"guest_registration_guest_item"}, 
            new int[] {21}, 
            new int[] { com.tordeno.android.golfer.R.layout.guest_registration_guest_item });
        // Views that have an id but no binding expression are found by id and placed in slots 22
        // to 28. They reach the base class as plain references, such as the today/tomorrow buttons
        // and the photo select view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gr_ae_visit_date_center_guideline, 22);
        sViewsWithIds.put(R.id.gr_ae_visit_today_button, 23);
        sViewsWithIds.put(R.id.gr_ae_visit_tomm_button, 24);
        sViewsWithIds.put(R.id.gr_ae_visit_info_container, 25);
        sViewsWithIds.put(R.id.gr_ae_visit_visit_configs_container, 26);
        sViewsWithIds.put(R.id.gr_ae_visit_pass_configs_container, 27);
        sViewsWithIds.put(R.id.gr_ae_visit_pass_photo_select_view, 28);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shows the pass information string built from the guest's name. It is visible only when
     * showPassInfo is true and the visit's passId is 0.
     */
    @NonNull
    private final android.widget.TextView mboundView13;
    /**
     * Preview background image, shown when Common.isStringValid accepts
     * previewBackgroundImagePath.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Container hidden when the guest reports isPermanent() as true.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;

    /**
     * mapBindings walks the view tree under root and fills a 29-slot array using sIncludes and
     * sViewsWithIds, then hands it to the private constructor.
     */
    public FragmentGuestRegistrationAddEditVisitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentGuestRegistrationAddEditVisitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local field ids, 0 to 3 (included item, visit, nested
        // guest, guest), matching the cases in onFieldChange. The cast order must match the base
        // class parameters; a shifted slot would cast the wrong view type.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[25]
            , (com.tordeno.android.widget.PSSwitch) bindings[18]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[12]
            , (com.tordeno.android.widget.EditTextField) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (com.tordeno.android.widget.EditTextField) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (com.tordeno.android.widget.PhotoSelectView) bindings[28]
            , (com.tordeno.android.widget.PSSwitch) bindings[11]
            , (com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding) bindings[21]
            , (android.widget.Button) bindings[19]
            , (com.tordeno.android.widget.PSButton) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.tordeno.android.widget.PSButton) bindings[23]
            , (com.tordeno.android.widget.PSButton) bindings[24]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ScrollView) bindings[4]
            , (com.tordeno.android.widget.ToolbarView) bindings[1]
            );
        // Each bound view's tag is cleared once mapping has used it, so the tags no longer sit on
        // the views.
        this.grAeVisitDateHelperTextview.setTag(null);
        this.grAeVisitEndEdittext.setTag(null);
        this.grAeVisitEndHeader.setTag(null);
        this.grAeVisitPassChargeSwitch.setTag(null);
        this.grAeVisitPassContainer.setTag(null);
        this.grAeVisitPassEmailEdittext.setTag(null);
        this.grAeVisitPassEmailHeader.setTag(null);
        this.grAeVisitPassPhoneEdittext.setTag(null);
        this.grAeVisitPassPhoneHeader.setTag(null);
        this.grAeVisitPassSwitch.setTag(null);
        // Links the included binding to this one, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.grAeVisitPreviewView);
        this.grAeVisitRemovePassButtom.setTag(null);
        this.grAeVisitSaveButton.setTag(null);
        this.grAeVisitStartEdittext.setTag(null);
        this.grAeVisitStartHeader.setTag(null);
        this.grAeVisitVisitPreviewContainer.setTag(null);
        this.grAeVisitVisitScrollView.setTag(null);
        this.grAeVisitVisitToolbarView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones starting flags with the full-refresh bit and schedules the first
        // complete bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full bit is needed, because every view-writing mask contains 0x10000.
                // Partial bits already set are simply overwritten.
                mDirtyFlags = 0x10000L;
        }
        // The included binding is invalidated as well, so both repaint together in the next pass.
        grAeVisitPreviewView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock the setters use prevents seeing a half-updated flag
            // word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included layout also counts, because executeBindings ends by
        // running that binding.
        if (grAeVisitPreviewView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, telling the caller that the variable does not belong to this
        // layout.
        boolean variableSet = true;
        if (BR.visit == variableId) {
            setVisit((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit) variable);
        }
        else if (BR.previewBackgroundImagePath == variableId) {
            setPreviewBackgroundImagePath((java.lang.String) variable);
        }
        else if (BR.showPassInfo == variableId) {
            setShowPassInfo((java.lang.Boolean) variable);
        }
        else if (BR.mode == variableId) {
            setMode((com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode) variable);
        }
        else if (BR.endDateEnabled == variableId) {
            setEndDateEnabled((java.lang.Boolean) variable);
        }
        else if (BR.guest == variableId) {
            setGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVisit(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit Visit) {
        // Moves the property listener from the previous visit to this one under local id 1, so
        // later visit property changes arrive in onChangeVisit.
        updateRegistration(1, Visit);
        this.mVisit = Visit;
        synchronized(this) {
            // Bit 0x2 is in every visit-related mask, so a new visit recomputes all visit-derived
            // values and views in one pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.visit);
        super.requestRebind();
    }
    public void setPreviewBackgroundImagePath(@Nullable java.lang.String PreviewBackgroundImagePath) {
        // Not an observable, so it is re-read only when this setter marks bit 0x10.
        this.mPreviewBackgroundImagePath = PreviewBackgroundImagePath;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.previewBackgroundImagePath);
        super.requestRebind();
    }
    public void setShowPassInfo(boolean ShowPassInfo) {
        // Bit 0x20 re-evaluates the pass-information visibility in mboundView13.
        this.mShowPassInfo = ShowPassInfo;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.showPassInfo);
        super.requestRebind();
    }
    public void setMode(@Nullable com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode Mode) {
        // Bit 0x40 drives the title and button texts. Through mask 0x10042 it also recomputes edit
        // mode and the date helper visibility.
        this.mMode = Mode;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.mode);
        super.requestRebind();
    }
    public void setEndDateEnabled(boolean EndDateEnabled) {
        // Bit 0x80 toggles the end date field and header, the start header text and the preview's
        // end-date flag.
        this.mEndDateEnabled = EndDateEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.endDateEnabled);
        super.requestRebind();
    }

    public void setGuest(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest) {
        // Registers the guest under local id 3 so that changes to its guest, permanent or
        // whole-object properties come back through onChangeGuest.
        updateRegistration(3, Guest);
        this.mGuest = Guest;
        synchronized(this) {
            // Bit 0x8 feeds three guest blocks: permanent (0x18008), contact data (0x10008) and
            // the nested guest (0x1400c).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.guest);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so any LiveData it observes follows
        // this screen's lifecycle.
        this.grAeVisitPreviewView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each observed object's local id to its handler. A true result makes the base class
        // schedule a rebind; false ignores the notification.
        switch (localFieldId) {
            case 0 :
                return onChangeGrAeVisitPreviewView((com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding) object, fieldId);
            case 1 :
                return onChangeVisit((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit) object, fieldId);
            case 2 :
                return onChangeGuestGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) object, fieldId);
            case 3 :
                return onChangeGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGrAeVisitPreviewView(com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding GrAeVisitPreviewView, int fieldId) {
        // Only a whole-object notification from the included binding is tracked, and it marks bit
        // 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each visit property has its own bit, so executeBindings re-reads only that value. For
     * example, a visitEndsAt change sets 0x800, which matches just the 0x10802 block and the end
     * date field write, leaving start date, calendars and switches untouched.
     */
    private boolean onChangeVisit(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits.GuestVisit Visit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.visitStartsAt) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.startsAtCalendar) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.endsAtCalendar) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.visitEndsAt) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.enablePass) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.enableCharging) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The guest's nested guest is registered as local id 2 inside executeBindings. A guestName
     * change sets 0x4000, which falls in mask 0x1400c and re-evaluates the preview's visibility.
     */
    private boolean onChangeGuestGuest(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest GuestGuest, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.guestName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGuest(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.guest) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.permanent) {
            // Bit 0x8000 affects only the 0x18008 block, which decides whether mboundView5 is
            // visible.
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock. A change arriving while views are being
        // written sets fresh bits in the field and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so one pass works from a consistent set of
        // values even if a setter runs meanwhile.
        GuestRegistrationGuestVisits.GuestVisit visit = mVisit;
        String previewBackgroundImagePath = mPreviewBackgroundImagePath;
        boolean showPassInfo = mShowPassInfo;
        GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mode = mMode;
        boolean mEndDateEnabled = this.mEndDateEnabled;
        GuestRegistrationGuest guest = mGuest;
        // These defaults apply when a block is skipped or the object is null. For example, a null
        // visit leaves passId 0, so the remove-pass button is hidden.
        int visitStartsAt = 0;
        boolean visitEnablePass = false;
        boolean visitEnableCharging = false;
        String chargeTitle = null;
        Calendar guestVisitEndsAtCalendar = null;
        int visitVisitPassId = 0;
        boolean viewVisible = false;
        int visitVisitEndsAt = 0;
        Calendar guestVisitStartsAtCalendar = null;
        boolean previewBackgroundImageVisible = false;
        boolean modeIsAdd = false;
        boolean modeIsEdit = false;
        String editVisitTitle = null;
        String buttonTitle = null;
        boolean guestVisible = false;
        boolean guestIsPermanent = false;
        String guestName = null;
        String guestPhone = null;
        String guestEmail = null;
        String passInfo = null;
        GuestRegistrationGuest guestGuest = null;
        boolean guestGuestInfoVisible = false;
        GuestRegistrationGuestVisits.GuestVisit.GuestPassStatus visitPassStatus = null;
        boolean passStatusNotRejected = false;
        boolean shouldPassInfoVisible = false;
        boolean dateHelperVisible = false;
        boolean passContainerVisible = false;

        // Branch results are recorded as extra dirty bits so the dependent
        // expressions further down know which values have to be evaluated.
        if ((dirtyFlags & 0x13f02L) != 0) {

            // 0x10102 covers the full refresh, a new visit and a visitStartsAt change.
            if ((dirtyFlags & 0x10102L) != 0) {
                    if (visit != null) {
                        // read visit.visitStartsAt
                        visitStartsAt = visit.getVisitStartsAt();
                    }
            }
            if ((dirtyFlags & 0x11002L) != 0) {
                    if (visit != null) {
                        // read visit.isEnablePass()
                        visitEnablePass = visit.isEnablePass();
                    }
                // The taken branch is recorded: 0x1000000 when passes are enabled, 0x800000
                // otherwise. Only the enabled side later reads the pass status.
                if(visitEnablePass) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if ((dirtyFlags & 0x12002L) != 0) {
                    if (visit != null) {
                        // read visit.isEnableCharging()
                        visitEnableCharging = visit.isEnableCharging();
                    }
                // Records the charging branch as 0x100000 or 0x80000 on the local flags.
                if(visitEnableCharging) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
                // The switch label follows its state: true gives "Enable Charging", false gives
                // "Guest Charge".
                if(visitEnableCharging) {
                    chargeTitle = "Enable Charging";
                }
                else {
                    chargeTitle = "Guest Charge";
                }
            }
            if ((dirtyFlags & 0x10402L) != 0) {
                    if (visit != null) {
                        // read visit.getEndsAtCalendar()
                        guestVisitEndsAtCalendar = visit.getEndsAtCalendar();
                    }
            }
            if ((dirtyFlags & 0x10002L) != 0) {
                if (visit != null) {
                    // read visit.passId
                    visitVisitPassId = visit.passId;
                }
                    // Only a positive pass id shows the remove-pass button. For example, passId 5
                    // gives true, while 0 or a negative id gives false.
                    if(visitVisitPassId > 0) {
                        viewVisible = true;
                    }
                    else {
                        viewVisible = false;
                    }
            }
            if ((dirtyFlags & 0x10802L) != 0) {
                    if (visit != null) {
                        // read visit.getVisitEndsAt()
                        visitVisitEndsAt = visit.getVisitEndsAt();
                    }
            }
            if ((dirtyFlags & 0x10202L) != 0) {
                    if (visit != null) {
                        // read visit.getStartsAtCalendar()
                        guestVisitStartsAtCalendar = visit.getStartsAtCalendar();
                    }
            }
        }
        // The image view and the scroll view's top padding both follow this one flag.
        if ((dirtyFlags & 0x10010L) != 0) {
            // read Common.isStringValid(previewBackgroundImagePath)
            previewBackgroundImageVisible = Common.isStringValid(previewBackgroundImagePath);
        }
        if ((dirtyFlags & 0x10022L) != 0) {
            // Bit 0x40000 (pass info shown) lets the later block re-read passId for the
            // pass-information check. 0x20000 records the hidden case.
            if(showPassInfo) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
        }
        if ((dirtyFlags & 0x10042L) != 0) {
                // Titles are recomputed only when the mode itself is dirty. ADD gives "Add Visit"
                // and "Add"; EDIT or a null mode gives "Edit Visit" and "Save".
                if ((dirtyFlags & 0x10040L) != 0) {

                        // read mode == GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD
                        modeIsAdd = mode == GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD;
                        if(modeIsAdd) {
                                dirtyFlags |= 0x4000000L;
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                                dirtyFlags |= 0x8000000L;
                        }

                        editVisitTitle = modeIsAdd ?  "Add Visit" :  "Edit Visit" ;
                        buttonTitle = modeIsAdd ?  "Add" :  "Save" ;
                }

                // read mode == GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.EDIT
                modeIsEdit = mode == GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.EDIT;
                // Bit 0x400000 asks the later block to re-read passId and recompute viewVisible
                // for the date helper.
                if (modeIsEdit) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
        }
        if ((dirtyFlags & 0x1c00cL) != 0) {

                // A null guest leaves guestIsPermanent false, so the container stays visible. A
                // permanent guest hides it.
                if ((dirtyFlags & 0x18008L) != 0) {
                        if (guest != null) {
                            // read guest.isPermanent()
                            guestIsPermanent = guest.isPermanent();
                        }
                        guestVisible = !guestIsPermanent;
                }
            // Phone, email and name come from the guest. The name is formatted into
            // R.string.gr_default_pass_information, with null passed as the argument when there is
            // no guest.
            if ((dirtyFlags & 0x10008L) != 0) {
                    if (guest != null) {
                        // read guest.getGuestName()
                        guestName = guest.getGuestName();
                        // read guest.phone
                        guestPhone = guest.phone;
                        // read guest.email
                        guestEmail = guest.email;
                    }

                    // read mboundView13.getResources().getString(R.string.gr_default_pass_information, guestName)
                    passInfo = mboundView13.getResources().getString(R.string.gr_default_pass_information, guestName);
            }
            if ((dirtyFlags & 0x1400cL) != 0) {
                    if (guest != null) {
                        // read guest.getGuest()
                        guestGuest = guest.getGuest();
                    }
                // Re-registers local id 2 on the current nested guest every time this block runs.
                // A replaced nested guest is therefore observed and the previous one released; a
                // null value just drops the registration.
                updateRegistration(2, guestGuest);

                    // read Common.isStringValid(guest.getGuest().getGuestName())
                    guestGuestInfoVisible = Common.isStringValid(guestGuest != null ? guestGuest.getGuestName() : null);
            }
        }
        // This runs only when a branch bit was set above: passes enabled, pass info shown, or edit
        // mode.
        if ((dirtyFlags & 0x1440000L) != 0) {
            if ((dirtyFlags & 0x1000000L) != 0) {
                    if (visit != null) {
                        // read visit.passStatus
                        visitPassStatus = visit.passStatus;
                    }
                    // A null status also counts as not rejected, so the pass container shows once
                    // passes are enabled.
                    passStatusNotRejected = visitPassStatus != GuestRegistrationGuestVisits.GuestVisit.GuestPassStatus.REJECTED;
            }
            if ((dirtyFlags & 0x440000L) != 0) {
                if (visit != null) {
                    // read visit.passId
                    visitVisitPassId = visit.passId;
                }
                // For example, pass info shown with passId 0 gives true, while passId 7 gives
                // false because a pass already exists.
                shouldPassInfoVisible = (dirtyFlags & 0x40000L) != 0 && visitVisitPassId == 0;
                if ((dirtyFlags & 0x400000L) != 0) {
                    viewVisible = visitVisitPassId > 0;
                }
            }
        }
        // The value is forced off when pass info is hidden. When mask 0x10022 is not hit, the
        // write to mboundView13 is skipped anyway.
        if ((dirtyFlags & 0x10022L) == 0 || !showPassInfo) {
            shouldPassInfoVisible = false;
        }
        if ((dirtyFlags & 0x10042L) != 0 && modeIsEdit) {
            // The date helper appears only in EDIT mode with a positive pass id. For example, EDIT
            // with passId 3 shows it, and ADD always hides it.
            dateHelperVisible = viewVisible;
        }
        if ((dirtyFlags & 0x11002L) != 0 && visitEnablePass) {
            // The pass container is visible only when passes are enabled and the status is not
            // REJECTED.
            passContainerVisible = passStatusNotRejected;
        }
        if ((dirtyFlags & 0x10000L) != 0) {
            // Typefaces are applied only on a full refresh, since the brand fonts don't depend on
            // any bound variable.
            this.grAeVisitDateHelperTextview.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
            this.grAeVisitEndHeader.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.grAeVisitPassChargeSwitch.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.grAeVisitPassEmailHeader.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.grAeVisitPassPhoneHeader.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.grAeVisitPassSwitch.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.grAeVisitStartHeader.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.mboundView13.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
        }
        if ((dirtyFlags & 0x10042L) != 0) {
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.grAeVisitDateHelperTextview, dateHelperVisible);
        }
        if ((dirtyFlags & 0x10080L) != 0) {
            // The end date field, its header, the start header's text and the preview's end-date
            // flag all follow endDateEnabled together.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.grAeVisitEndEdittext, mEndDateEnabled);
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.grAeVisitEndHeader, mEndDateEnabled);
            this.grAeVisitPreviewView.setEndDateEnabled(mEndDateEnabled);
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.guestStartDateText(this.grAeVisitStartHeader, mEndDateEnabled);
        }
        if ((dirtyFlags & 0x10802L) != 0) {
            // The int visitEndsAt is handed to the adapter with the pattern "MMM d, yyyy",
            // matching the start date field.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.guestAccessDate(this.grAeVisitEndEdittext, visitVisitEndsAt, "MMM d, yyyy");
        }
        if ((dirtyFlags & 0x12002L) != 0) {
            // The checked state and the label are written together so the text always matches the
            // charging switch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.grAeVisitPassChargeSwitch, visitEnableCharging);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.grAeVisitPassChargeSwitch, chargeTitle);
        }
        if ((dirtyFlags & 0x11002L) != 0) {
            // Container visibility and the pass switch's checked state both depend on bit 0x1000
            // or a new visit.
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.grAeVisitPassContainer, passContainerVisible);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.grAeVisitPassSwitch, visitEnablePass);
        }
        if ((dirtyFlags & 0x10008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.grAeVisitPassEmailEdittext, guestEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.grAeVisitPassPhoneEdittext, guestPhone);
            // The included preview receives the same guest object that supplies the contact fields
            // here.
            this.grAeVisitPreviewView.setGuest(guest);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, passInfo);
        }
        if ((dirtyFlags & 0x10102L) != 0) {
            this.grAeVisitPreviewView.setStartsAtTimestamp(visitStartsAt);
            // The same visitStartsAt value feeds both the preview's timestamp and the start date
            // field.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.guestAccessDate(this.grAeVisitStartEdittext, visitStartsAt, "MMM d, yyyy");
        }
        if ((dirtyFlags & 0x10202L) != 0) {
            this.grAeVisitPreviewView.setStartsAtCalendar(guestVisitStartsAtCalendar);
        }
        if ((dirtyFlags & 0x10402L) != 0) {
            this.grAeVisitPreviewView.setEndsAtCalendar(guestVisitEndsAtCalendar);
        }
        if ((dirtyFlags & 0x1400cL) != 0) {
            // The visibility is applied to the included layout's root view, since the include has
            // no view field of its own here.
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.grAeVisitPreviewView.getRoot(), guestGuestInfoVisible);
        }
        if ((dirtyFlags & 0x10002L) != 0) {
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.grAeVisitRemovePassButtom, viewVisible);
        }
        if ((dirtyFlags & 0x10040L) != 0) {
            // The save button and the toolbar's right option share one label, so both read "Add"
            // or "Save".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.grAeVisitSaveButton, buttonTitle);
            this.grAeVisitVisitToolbarView.setRightOptionText(buttonTitle);
            this.grAeVisitVisitToolbarView.setToolbarTitle(editVisitTitle);
        }
        if ((dirtyFlags & 0x10010L) != 0) {
            // 20 is passed as the padding amount, together with the image-visible flag.
            com.tordeno.android.util.CommonBindingAdapter.addTopPadding(this.grAeVisitVisitScrollView, previewBackgroundImageVisible, 20);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.mboundView3, previewBackgroundImageVisible);
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.setPreviewBackgroundImage(this.mboundView3, previewBackgroundImagePath);
        }
        if ((dirtyFlags & 0x10022L) != 0) {
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.mboundView13, shouldPassInfoVisible);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.visible(this.mboundView5, guestVisible);
        }
        // Runs the included binding now that this pass has set its variables, so the preview
        // updates in the same frame.
        executeBindingsOn(grAeVisitPreviewView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
