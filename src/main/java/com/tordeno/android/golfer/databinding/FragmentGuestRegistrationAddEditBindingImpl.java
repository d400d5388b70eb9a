/*
 * Binds the guest add/edit screen's views to a set of variables: a fragment, title strings, enable
 * flags, a mode and an observable guest that holds a nested observable guest. Each setter stores
 * its value, sets one bit in mDirtyFlags and asks for a rebind. Property changes on the two
 * observed guest objects reach onFieldChange and set further bits. executeBindings takes the bits,
 * reads only the values whose masks match and pushes them into the views. Clicks on the
 * import-contact and save buttons come back through _internalCallbackOnClick to the current
 * fragment.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.generated.callback.OnClickListener;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSSwitch;
import com.tordeno.android.widget.ToolbarView;

/**
 * The class also acts as the click listener target, so both button callbacks share one dispatch
 * method keyed by a source id.
 */
public class FragmentGuestRegistrationAddEditBindingImpl extends FragmentGuestRegistrationAddEditBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    /**
     * Null means the layout includes no other bound layouts, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that carry an id but no binding expression, together with their slots in the
     * bindings array, so that mapBindings can still find them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 19 and 20 come after the 19 bound views in slots 0 to 18, which is why mapBindings
        // is asked for 21 slots.
        sViewsWithIds.put(R.id.gr_ae_guest_collapsing_toolbar, 19);
        sViewsWithIds.put(R.id.gr_ae_config_container, 20);
    }

    /**
     * Bit mask of pending changes, one bit per input, with 0x40000 meaning rebind everything. The
     * -1 start value lasts only until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Created once and kept, so the same listener objects are reused across rebinds. Id 2 routes
     * to save and id 1 routes to import contact.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public FragmentGuestRegistrationAddEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 21-slot array with the root and each mapped view, then hands it to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private FragmentGuestRegistrationAddEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, 0 for the nested guest and 1 for the
        // guest, which matches the cases in onFieldChange.
        super(bindingComponent, root, 2, (EditTextField) bindings[14], (TextView) bindings[13], (RadioButton) bindings[6], (LinearLayout) bindings[20],
                (LinearLayout) bindings[7], (EditTextField) bindings[10], (TextView) bindings[9], (CollapsingToolbarLayout) bindings[19],
                (LinearLayout) bindings[3], (RadioButton) bindings[5], (PSButton) bindings[8], (EditTextField) bindings[12], (TextView) bindings[11],
                (EditTextField) bindings[17], (TextView) bindings[16], (PSSwitch) bindings[15], (ImageView) bindings[2], (RadioGroup) bindings[4],
                (PSButton) bindings[18], (ToolbarView) bindings[1]);
        // Tags are cleared on every mapped view so that later lookups by tag do not mistake these
        // views for unbound ones.
        this.grAeCompanyNameEdittext.setTag(null);
        this.grAeCompanyNameHeader.setTag(null);
        this.grAeCompanyRadioButton.setTag(null);
        this.grAeContainer.setTag(null);
        this.grAeFirstNameEdittext.setTag(null);
        this.grAeFirstNameHeader.setTag(null);
        this.grAeGuestInfoContainer.setTag(null);
        this.grAeGuestRadioButton.setTag(null);
        this.grAeImportContactButton.setTag(null);
        this.grAeLastNameEdittext.setTag(null);
        this.grAeLastNameHeader.setTag(null);
        this.grAeNoteEdittext.setTag(null);
        this.grAeNoteHeader.setTag(null);
        this.grAePermanentSwitch.setTag(null);
        this.grAePreviewBackgroundImage.setTag(null);
        this.grAeRadioGroup.setTag(null);
        this.grAeSaveButton.setTag(null);
        this.grAeToolbarView.setTag(null);
        // Slot 0 holds the layout root, the one view the superclass constructor does not receive.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Assigning 0x40000 instead of OR-ing it in loses nothing, because every mask tested in
     * executeBindings includes 0x40000.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Reports true whenever any dirty bit is set, including bits from observed guest fields and
     * not only from setters.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches on the BR id. It returns false for ids this layout does not declare, so the
        // caller can tell whether the variable belongs here.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment) variable);
        } else if (BR.companyTitle == variableId) {
            setCompanyTitle((String) variable);
        } else if (BR.companyEnabled == variableId) {
            // The cast unboxes to boolean, so a null passed for companyEnabled, endDateEnabled or
            // permanentEnabled throws instead of being stored.
            setCompanyEnabled((boolean) variable);
        } else if (BR.listener == variableId) {
            setListener((com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener) variable);
        } else if (BR.editGuestTitle == variableId) {
            setEditGuestTitle((String) variable);
        } else if (BR.previewBackgroundImagePath == variableId) {
            setPreviewBackgroundImagePath((String) variable);
        } else if (BR.mode == variableId) {
            setMode((com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode) variable);
        } else if (BR.personTitle == variableId) {
            setPersonTitle((String) variable);
        } else if (BR.endDateEnabled == variableId) {
            setEndDateEnabled((boolean) variable);
        } else if (BR.addGuestTitle == variableId) {
            setAddGuestTitle((String) variable);
        } else if (BR.permanentEnabled == variableId) {
            setPermanentEnabled((boolean) variable);
        } else if (BR.guest == variableId) {
            setGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the field, set its bit under the lock, notify
     * observers of this binding, then request a rebind. Bit 0x4 drives the toolbar's right option
     * text.
     */
    @Override
    public void setFragment(@Nullable com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setCompanyTitle(@Nullable String CompanyTitle) {
        this.mCompanyTitle = CompanyTitle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.companyTitle);
        super.requestRebind();
    }
    @Override
    public void setCompanyEnabled(boolean CompanyEnabled) {
        this.mCompanyEnabled = CompanyEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.companyEnabled);
        super.requestRebind();
    }
    /**
     * Only stores the listener. It sets no dirty bit because executeBindings never reads
     * mListener.
     */
    @Override
    public void setListener(@Nullable com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener Listener) {
        this.mListener = Listener;
    }
    @Override
    public void setEditGuestTitle(@Nullable String EditGuestTitle) {
        this.mEditGuestTitle = EditGuestTitle;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.editGuestTitle);
        super.requestRebind();
    }
    @Override
    public void setPreviewBackgroundImagePath(@Nullable String PreviewBackgroundImagePath) {
        this.mPreviewBackgroundImagePath = PreviewBackgroundImagePath;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.previewBackgroundImagePath);
        super.requestRebind();
    }
    @Override
    public void setMode(@Nullable com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode Mode) {
        this.mMode = Mode;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.mode);
        super.requestRebind();
    }
    @Override
    public void setPersonTitle(@Nullable String PersonTitle) {
        this.mPersonTitle = PersonTitle;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.personTitle);
        super.requestRebind();
    }
    /**
     * Like setListener, it stores the value without a dirty bit or rebind, and no binding reads
     * mEndDateEnabled.
     */
    @Override
    public void setEndDateEnabled(boolean EndDateEnabled) {
        this.mEndDateEnabled = EndDateEnabled;
    }
    @Override
    public void setAddGuestTitle(@Nullable String AddGuestTitle) {
        this.mAddGuestTitle = AddGuestTitle;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.addGuestTitle);
        super.requestRebind();
    }
    @Override
    public void setPermanentEnabled(boolean PermanentEnabled) {
        this.mPermanentEnabled = PermanentEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.permanentEnabled);
        super.requestRebind();
    }
    @Override
    public void setGuest(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest) {
        // Registering the guest as observable field 1 must come before the rebind. Its property
        // changes then arrive in onFieldChange, and a previously observed guest stops reporting.
        updateRegistration(1, Guest);
        this.mGuest = Guest;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.guest);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the nested guest from guest.getGuest() and field 1 is the guest itself. A
        // true return tells the superclass that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeGuestGuest((GuestRegistrationGuest) object, fieldId);
            case 1 :
                return onChangeGuest((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest) object, fieldId);
        }
        return false;
    }
    /**
     * Only firstName on the nested guest is bound. Any other property change except _all is
     * ignored and returns false.
     */
    private boolean onChangeGuestGuest(GuestRegistrationGuest GuestGuest, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.firstName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each observed property maps to its own bit. For example, a lastName change sets 0x8000, and
     * the next executeBindings then matches only the 0x48002 and 0x7e853 masks and rewrites just
     * the last-name field.
     */
    private boolean onChangeGuest(com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.company) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.guest) {
            // A change to the guest's nested guest sets bit 0x1, which makes executeBindings fetch
            // getGuest() again and move the field-0 registration to the new object.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.lastName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.companyName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.permanent) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step, so changes that arrive while views
        // are being updated set fresh bits and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so that one pass works on a single consistent set of values
        // even if setters run meanwhile.
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment fragment = mFragment;
        java.lang.String companyTitle = mCompanyTitle;
        boolean companyEnabled = mCompanyEnabled;
        java.lang.String editGuestTitle = mEditGuestTitle;
        java.lang.String previewBackgroundImagePath = mPreviewBackgroundImagePath;
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode = mMode;
        java.lang.String personTitle = mPersonTitle;
        java.lang.String addGuestTitle = mAddGuestTitle;
        boolean permanentEnabled = mPermanentEnabled;
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
        java.lang.String fragmentActionButtonTitle = null;
        boolean guestInfoContainerVisible = false;

        java.lang.String grAeCompanyNameEdittextCompanyNameGuestJavaLangStringNull = null;
        java.lang.String guestFirstName = null;
        boolean guestIsCompany = false;
        boolean boolFalseGuestIsCompany = false;
        java.lang.String guestLastName = null;
        java.lang.String guestNote = null;
        boolean guestIsPermanent = false;
        GuestRegistrationGuest guest1 = null;
        boolean companyEnabledIsNewGuest = false;
        boolean isNewGuest = false;
        java.lang.String guestCompanyName = null;
        int guestId = 0;

        // The fragment supplies the toolbar button title. With a null fragment the title stays
        // null.
        if ((dirtyFlags & 0x40004L) != 0) {
        if (fragment != null) {
            // read fragment.actionButtonTitle()
            fragmentActionButtonTitle = fragment.actionButtonTitle();
        }
        }
        if ((dirtyFlags & 0x40100L) != 0) {

        // The guest info container is hidden only in REINVITE mode. A null mode counts as not
        // REINVITE and leaves it visible.
        if (
            // mode != REINVITE
                (mode) != (com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.REINVITE))
            
            {
            guestInfoContainerVisible = true;
        }
    }
    // 0x7e853 is the union of all the guest-dependent masks below, so guest values are read only
    // when some guest input changed or on a full rebind.
    if ((dirtyFlags & 0x7e853L) != 0) {
        // Each read is guarded by null, so with no guest the views receive false, null or 0.
        if ((dirtyFlags & 0x60002L) != 0) {
            if (guest != null) {
                // read guest.isPermanent()
                guestIsPermanent = guest.isPermanent();
            }
        }
        if ((dirtyFlags & 0x40002L) != 0) {
            if (guest != null) {
                // read guest.note
                guestNote = guest.note;
            }
        }
        if ((dirtyFlags & 0x48002L) != 0) {
            if (guest != null) {
                // read guest.getLastName()
                guestLastName = guest.getLastName();
            }
        }
        // The mask includes 0x1 and 0x2000 as well as 0x2, so replacing the nested guest or
        // changing its firstName both refresh the first-name field.
        if ((dirtyFlags & 0x42003L) != 0) {
            if (guest != null) {
                // read guest.getGuest()
                guest1 = guest.getGuest();
            }
            // This runs even when guest1 is null, so the field-0 registration always follows
            // whatever nested guest is current.
            updateRegistration(0, guest1);

            if (guest1 != null) {
                // read guest.getGuest().getFirstName()
                guestFirstName = guest1.getFirstName();
            }
        }
        // The negated value drives the person container, so exactly one of the company and person
        // inputs is shown for a given guest.
        if ((dirtyFlags & 0x44002L) != 0) {
            if (guest != null) {
                // read guest.isCompany()
                guestIsCompany = guest.isCompany();
            }


            // read !guest.isCompany()
            boolFalseGuestIsCompany = !guestIsCompany;
        }
        // guestId feeds both isNewGuest and the toolbar title. For a null guest it stays 0, which
        // is treated as a new guest.
        if ((dirtyFlags & 0x40852L) != 0) {
            if (guest != null) {
                // read guest.guestId
                guestId = guest.guestId;
            }

            // A guestId of 0 marks an unsaved guest. For example, guestId 0 gives isNewGuest true,
            // and guestId 57 gives false.
            if ((dirtyFlags & 0x40012L) != 0) {
                // read guest.guestId == 0
                isNewGuest = (guestId) == (0);
                if (isNewGuest) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        if ((dirtyFlags & 0x50002L) != 0) {
            if (guest != null) {
                // read guest.getCompanyName()
                guestCompanyName = guest.getCompanyName();
            }
        }
    }
    // The type radio group is shown only for a new guest when company entry is enabled. For
    // example, companyEnabled true with guestId 0 shows it, and the same flag with guestId 57
    // hides it.
    if ((dirtyFlags & 0x40012L) != 0) {
                // read companyEnabled && isNewGuest
                companyEnabledIsNewGuest = companyEnabled && isNewGuest;
        }
        // The company name is copied unchanged, so a null guest or a null name clears the edit
        // text.
        if ((dirtyFlags & 0x50002L) != 0) {
            // read guest.getCompanyName()
        grAeCompanyNameEdittextCompanyNameGuestJavaLangStringNull = guestCompanyName;
        }
        // batch finished
        if ((dirtyFlags & 0x44002L) != 0) {
            GuestRegistrationBindingAdapter.visible(this.grAeCompanyNameEdittext, guestIsCompany);
            GuestRegistrationBindingAdapter.visible(this.grAeCompanyNameHeader, guestIsCompany);
            GuestRegistrationBindingAdapter.visible(this.grAeContainer, boolFalseGuestIsCompany);
        }
        // Fonts and click listeners depend on no variable, so they are applied only on a full
        // rebind.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.grAeCompanyNameHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeCompanyRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeFirstNameHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeGuestRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeImportContactButton.setOnClickListener(mCallback1);
            this.grAeLastNameHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeNoteHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAePermanentSwitch.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.grAeSaveButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x40008L) != 0) {
            TextViewBindingAdapter.setText(this.grAeCompanyRadioButton, companyTitle);
        }
        if ((dirtyFlags & 0x48002L) != 0) {
            TextViewBindingAdapter.setText(this.grAeLastNameEdittext, guestLastName);
        }
        if ((dirtyFlags & 0x50002L) != 0) {
            TextViewBindingAdapter.setText(this.grAeCompanyNameEdittext, grAeCompanyNameEdittextCompanyNameGuestJavaLangStringNull);
        }
        if ((dirtyFlags & 0x40100L) != 0) {
            GuestRegistrationBindingAdapter.visible(this.grAeGuestInfoContainer, guestInfoContainerVisible);
        }
        // Import contact is offered only for new guests. isNewGuest is fresh here because any mask
        // with bit 0x2 also matched 0x40012 above.
        if ((dirtyFlags & 0x40002L) != 0) {
            GuestRegistrationBindingAdapter.visible(this.grAeImportContactButton, isNewGuest);
            TextViewBindingAdapter.setText(this.grAeNoteEdittext, guestNote);
        }
        if ((dirtyFlags & 0x42003L) != 0) {
            TextViewBindingAdapter.setText(this.grAeFirstNameEdittext, guestFirstName);
        }
        if ((dirtyFlags & 0x40200L) != 0) {
            TextViewBindingAdapter.setText(this.grAeGuestRadioButton, personTitle);
        }
        // The switch's checked state follows guest.isPermanent(), while its visibility follows
        // permanentEnabled under a separate bit.
        if ((dirtyFlags & 0x60002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.grAePermanentSwitch, guestIsPermanent);
        }
        if ((dirtyFlags & 0x41000L) != 0) {
            GuestRegistrationBindingAdapter.visible(this.grAePermanentSwitch, permanentEnabled);
        }
        if ((dirtyFlags & 0x40080L) != 0) {
            GuestRegistrationBindingAdapter.setPreviewBackgroundImage(this.grAePreviewBackgroundImage, previewBackgroundImagePath);
        }
        // The bit 0x10 or 0x2 alone is enough to recompute and re-apply the radio group's
        // visibility.
        if ((dirtyFlags & 0x40012L) != 0) {
            GuestRegistrationBindingAdapter.visible(this.grAeRadioGroup, companyEnabledIsNewGuest);
        }
        if ((dirtyFlags & 0x40004L) != 0) {
            this.grAeToolbarView.setRightOptionText(fragmentActionButtonTitle);
        }
        // The adapter receives guestId along with both titles, so a change to the guest,
        // addGuestTitle or editGuestTitle rebuilds the toolbar title.
        if ((dirtyFlags & 0x40842L) != 0) {
            com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationBindingAdapter.addEditToolbarTitle(this.grAeToolbarView, guestId, addGuestTitle, editGuestTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given when mCallback1 and mCallback2 were created: 2 saves and 1
        // imports a contact.
        switch(sourceId) {
            case 2: {
                // fragment
                com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // The fragment is read at click time, not at bind time. A click before
                // setFragment, or after a null was set, does nothing.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.save();
                }
                break;
            }
            // The import-contact button is the only view wired to id 1, and it is visible only
            // when isNewGuest is true.
            case 1: {
                // fragment
                com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.importContact();
                }
                break;
            }
        }
    }
}
