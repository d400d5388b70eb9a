/*
 * Concrete binding for the guest-registration filter dialog. The constructor maps nineteen views
 * into a bindings array, passes them to the base fields and creates nine click callbacks numbered
 * 1 to 9. The first executeBindings, triggered by invalidateAll, sets the medium brand typeface on
 * the title, the headers and the radio buttons. It also attaches one callback to each radio button
 * and to each dialog button. Every click goes into _internalCallbackOnClick, which switches on the
 * callback number and forwards to the current parent fragment. Access choices 1 to 3 call
 * accessRadioButtonClicked, status choices 4 to 7 call statusRadioButtonClicked, and 8 and 9 call
 * onCancelClicked and onApplyClicked. Without a parent, clicks do nothing.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

public class GuestRegistrationFilterViewBindingImpl extends GuestRegistrationFilterViewBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Views with an ID but no binding expression take indices 13 to 18. Index 0 is the root card
    // and indices 1 to 12 are the bound views.
    sViewsWithIds.put(R.id.gr_filter_center_guideline, 13);
    sViewsWithIds.put(R.id.gr_filter_dialog_title_divider, 14);
    sViewsWithIds.put(R.id.gr_filter_access_radio_group, 15);
    sViewsWithIds.put(R.id.gr_filter_status_radio_group, 16);
    sViewsWithIds.put(R.id.gr_filter_buttons_top_divider, 17);
    sViewsWithIds.put(R.id.dialog_button_divider, 18);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView boundCardView;
  @Nullable
  private final android.view.View.OnClickListener negativeButtonCallback;
  @Nullable
  private final android.view.View.OnClickListener statusFutureCallback;
  @Nullable
  private final android.view.View.OnClickListener statusAllCallback;
  @Nullable
  private final android.view.View.OnClickListener accessTempCallback;
  @Nullable
  private final android.view.View.OnClickListener positiveButtonCallback;
  @Nullable
  private final android.view.View.OnClickListener statusExpiredCallback;
  @Nullable
  private final android.view.View.OnClickListener statusActiveCallback;
  @Nullable
  private final android.view.View.OnClickListener accessPermCallback;
  @Nullable
  private final android.view.View.OnClickListener accessAllCallback;

  // runtime flagfield
  private long mDirtyFlags = -1L;

  public GuestRegistrationFilterViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 slots, because the highest index used is 18.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private GuestRegistrationFilterViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields: neither variable is observed, which is why onFieldChange has no cases.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[18]
        , (com.tordeno.android.widget.CustomTextView) bindings[2]
        , (android.widget.RadioGroup) bindings[15]
        , (android.widget.RadioButton) bindings[3]
        , (android.view.View) bindings[17]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (com.tordeno.android.widget.CustomTextView) bindings[1]
        , (android.view.View) bindings[14]
        , (com.tordeno.android.widget.PSButton) bindings[11]
        , (android.widget.RadioButton) bindings[5]
        , (com.tordeno.android.widget.PSButton) bindings[12]
        , (android.widget.RadioButton) bindings[8]
        , (android.widget.RadioButton) bindings[7]
        , (android.widget.RadioButton) bindings[10]
        , (android.widget.RadioButton) bindings[9]
        , (com.tordeno.android.widget.CustomTextView) bindings[6]
        , (android.widget.RadioGroup) bindings[16]
        , (android.widget.RadioButton) bindings[4]
        );
    // The twelve bound views lose their tags once they are found. The tags served only for
    // mapping.
    this.grFilterAccessHeader.setTag(null);
    this.grFilterAllRadioButton.setTag(null);
    this.grFilterDialogTitle.setTag(null);
    this.grFilterNegativeButton.setTag(null);
    this.grFilterPermRadioButton.setTag(null);
    this.grFilterPositiveButton.setTag(null);
    this.grFilterStatusActiveRadioButton.setTag(null);
    this.grFilterStatusAllRadioButton.setTag(null);
    this.grFilterStatusExpiredRadioButton.setTag(null);
    this.grFilterStatusFutureRadioButton.setTag(null);
    this.grFilterStatusHeader.setTag(null);
    this.grFilterTempRadioButton.setTag(null);
    // The root card is index 0 and has no base field, so this class keeps it itself.
    this.boundCardView = (androidx.cardview.widget.CardView) bindings[0];
    this.boundCardView.setTag(null);
    setRootTag(root);
    // listeners
    this.negativeButtonCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 8);
    this.statusFutureCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 6);
    this.statusAllCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 4);
    this.accessTempCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 2);
    this.positiveButtonCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 9);
    this.statusExpiredCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 7);
    this.statusActiveCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 5);
    this.accessPermCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 3);
    this.accessAllCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
    // Sets 0x4 so the first bind applies the typefaces and listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, since 0x4 alone makes executeBindings redo everything.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any bit is set. That includes 0x2 after setParent, even though the next bind
        // does nothing for that bit alone.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any variable id other than parent or filter returns false.
    if (BR.parent == variableId) {
      setParent((com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment) variable);
    }
    else if (BR.filter == variableId) {
      setFilter((com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setParent(@Nullable com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment Parent) {
    // The new parent takes effect at the next click, because each callback reads mParent then, not
    // at bind time.
    this.mParent = Parent;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.parent);
    super.requestRebind();
  }
  @Override
  public void setFilter(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter Filter) {
    // Only stores the value. It sets no dirty bit, sends no notifyPropertyChanged and requests no
    // rebind.
    this.mFilter = Filter;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so every change report is declined with false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under the lock lets a concurrent setter set its bit again for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;

    // Only full invalidation does work here. A parent change alone needs no view update, since the
    // callbacks look up the parent on each click.
    if ((dirtyFlags & 0x4L) != 0) {

      // The title, both headers and all seven radio buttons get the medium brand typeface. The two
      // dialog buttons get only click listeners.
      this.grFilterAccessHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterAllRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterAllRadioButton.setOnClickListener(accessAllCallback);
      this.grFilterDialogTitle.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterNegativeButton.setOnClickListener(negativeButtonCallback);
      this.grFilterPermRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterPermRadioButton.setOnClickListener(accessPermCallback);
      this.grFilterPositiveButton.setOnClickListener(positiveButtonCallback);
      this.grFilterStatusActiveRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterStatusActiveRadioButton.setOnClickListener(statusActiveCallback);
      this.grFilterStatusAllRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterStatusAllRadioButton.setOnClickListener(statusAllCallback);
      this.grFilterStatusExpiredRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterStatusExpiredRadioButton.setOnClickListener(statusExpiredCallback);
      this.grFilterStatusFutureRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterStatusFutureRadioButton.setOnClickListener(statusFutureCallback);
      this.grFilterStatusHeader.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterTempRadioButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
      this.grFilterTempRadioButton.setOnClickListener(accessTempCallback);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // sourceId is the number the callback was built with. There is no default branch, so any other
    // number does nothing.
    switch(sourceId) {
      // Callback 1, on the access "all" radio button.
      case 1: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent.GuestRegistrationFilterGuestRegistrationFilterAccessALL
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessALLGetEnumValue = null;
        // parent != null ? parent.GuestRegistrationFilterGuestRegistrationFilterAccessALL : null
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess parentGuestRegistrationFilterGuestRegistrationFilterAccessALLJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessALL = null;



        // mParent is read once into a local, so a setter running during the click cannot swap the
        // target halfway. A null parent skips the call.
        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          // The case fixes the enum constant. Both locals end up with the same value, which is
          // handed to the fragment.
          parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessALLGetEnumValue = com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess.ALL;


          parentGuestRegistrationFilterGuestRegistrationFilterAccessALLJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessALL = parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessALLGetEnumValue;


          parent.accessRadioButtonClicked(parentGuestRegistrationFilterGuestRegistrationFilterAccessALLJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessALL);
        }
        break;
      }
      // Callback 2, on the temporary access radio button. It follows the same flow as case 1 with
      // GuestRegistrationFilterAccess.TEMPORARY.
      case 2: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent.GuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARY
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARYGetEnumValue = null;
        // parent != null ? parent.GuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARY : null
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARYGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARY = null;



        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          // TEMPORARY is set only once the parent is known to be non-null. Otherwise both locals
          // stay null and nothing is called.
          parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARYGetEnumValue = com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess.TEMPORARY;


          parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARYGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARY = parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARYGetEnumValue;


          parent.accessRadioButtonClicked(parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARYGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessTEMPORARY);
        }
        break;
      }
      // Callback 3, on the permanent access radio button. It sends
      // GuestRegistrationFilterAccess.PERMANENT through the same access handler as cases 1 and 2.
      case 3: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent.GuestRegistrationFilterGuestRegistrationFilterAccessPERMANENT
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENTGetEnumValue = null;
        // parent != null ? parent.GuestRegistrationFilterGuestRegistrationFilterAccessPERMANENT : null
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENTGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENT = null;



        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENTGetEnumValue = com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterAccess.PERMANENT;


          parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENTGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENT = parentGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENTGetEnumValue;


          // Cases 1 to 3 all call this one handler and differ only in the enum value.
          parent.accessRadioButtonClicked(parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENTGuestRegistrationFilterGuestRegistrationFilterAccessGuestRegistrationFilterGuestRegistrationFilterAccessPERMANENT);
        }
        break;
      }
      // Callback 4, on the status "all" radio button. The status cases call
      // statusRadioButtonClicked with a GuestRegistrationFilterStatus value, not the access
      // handler.
      case 4: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent.GuestRegistrationFilterGuestRegistrationFilterStatusALL
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusALLGetEnumValue = null;
        // parent != null ? parent.GuestRegistrationFilterGuestRegistrationFilterStatusALL : null
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusALLGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusALL = null;



        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          // This ALL belongs to the status enum and is a different constant from the access ALL
          // used in case 1.
          parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusALLGetEnumValue = com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus.ALL;


          parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusALLGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusALL = parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusALLGetEnumValue;


          parent.statusRadioButtonClicked(parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusALLGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusALL);
        }
        break;
      }
      // Callback 5, on the active status radio button. It passes
      // GuestRegistrationFilterStatus.ACTIVE.
      case 5: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent.GuestRegistrationFilterGuestRegistrationFilterStatusACTIVE
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusACTIVEGetEnumValue = null;
        // parent != null ? parent.GuestRegistrationFilterGuestRegistrationFilterStatusACTIVE : null
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusACTIVEGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusACTIVE = null;



        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusACTIVEGetEnumValue = com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus.ACTIVE;


          parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusACTIVEGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusACTIVE = parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusACTIVEGetEnumValue;


          parent.statusRadioButtonClicked(parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusACTIVEGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusACTIVE);
        }
        break;
      }
      // Callback 6, on the future status radio button. It passes
      // GuestRegistrationFilterStatus.FUTURE.
      case 6: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent.GuestRegistrationFilterGuestRegistrationFilterStatusFUTURE
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusFUTUREGetEnumValue = null;
        // parent != null ? parent.GuestRegistrationFilterGuestRegistrationFilterStatusFUTURE : null
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusFUTUREGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusFUTURE = null;



        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusFUTUREGetEnumValue = com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus.FUTURE;


          parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusFUTUREGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusFUTURE = parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusFUTUREGetEnumValue;


          parent.statusRadioButtonClicked(parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusFUTUREGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusFUTURE);
        }
        break;
      }
      // Callback 7, on the expired status radio button. It passes
      // GuestRegistrationFilterStatus.EXPIRED.
      case 7: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent.GuestRegistrationFilterGuestRegistrationFilterStatusEXPIRED
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusEXPIREDGetEnumValue = null;
        // parent != null ? parent.GuestRegistrationFilterGuestRegistrationFilterStatusEXPIRED : null
        com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusEXPIREDGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusEXPIRED = null;



        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {


          parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusEXPIREDGetEnumValue = com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter.GuestRegistrationFilterStatus.EXPIRED;


          parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusEXPIREDGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusEXPIRED = parentGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusEXPIREDGetEnumValue;


          // Cases 4 to 7 all call this handler and differ only in the status value.
          parent.statusRadioButtonClicked(parentJavaLangObjectNullParentGuestRegistrationFilterGuestRegistrationFilterStatusEXPIREDGuestRegistrationFilterGuestRegistrationFilterStatusGuestRegistrationFilterGuestRegistrationFilterStatusEXPIRED);
        }
        break;
      }
      // Callback 8, on the negative button. No value is passed, only the cancel notification.
      case 8: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;



        parentJavaLangObjectNull = (parent) != (null);
        // The same null guard as the radio cases: without a parent the button press is ignored.
        if (parentJavaLangObjectNull) {


          parent.onCancelClicked();
        }
        break;
      }
      // Callback 9, on the positive button. It calls onApplyClicked with no arguments.
      case 9: {
        // localize variables for thread safety
        // parent
        com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;



        parentJavaLangObjectNull = (parent) != (null);
        // A null parent here ignores the apply press, so the dialog stays as it is.
        if (parentJavaLangObjectNull) {


          parent.onApplyClicked();
        }
        break;
      }
    }
  }
}
