/*
 * Concrete binding for the add-guest list item. It maps the layout's views into a bindings array
 * and keeps a bit set of dirty variables. On the first executeBindings it gives the card a click
 * listener and the text the medium brand typeface. A card click reaches _internalCallbackOnClick
 * through a shared callback object. That method reads the current listener and guest at click time
 * and calls onGuestClicked. Setting either variable sets its bit and requests a rebind, but
 * executeBindings acts only on the full-invalidation bit, because both values are read at click
 * time.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

public class GuestRegistrationAddGuestItemBindingImpl extends GuestRegistrationAddGuestItemBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // The image view has an ID but no binding expression, so it lands at index 2. Indices 0 and 1
    // are the root card and the bound text view.
    sViewsWithIds.put(R.id.gr_add_icon_image_view, 2);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView boundCardView;

  @NonNull
  private final com.tordeno.android.widget.CustomTextView boundTextView;
  /**
   * One listener for the card, built with id 1. That id comes back as sourceId when the card is
   * clicked.
   */
  @Nullable
  private final android.view.View.OnClickListener clickCallback;

  // runtime flagfield
  private long mDirtyFlags = -1L;

  public GuestRegistrationAddGuestItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the number of array slots, indices 0 to 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private GuestRegistrationAddGuestItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 local field: only the guest, field 0, is watched for changes.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[2]
        );
    this.boundCardView = (androidx.cardview.widget.CardView) bindings[0];
    // The tags only served to locate the views during mapping, so they are cleared.
    this.boundCardView.setTag(null);
    this.boundTextView = (com.tordeno.android.widget.CustomTextView) bindings[1];
    this.boundTextView.setTag(null);
    setRootTag(root);
    // listeners
    this.clickCallback = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
    // Sets the 0x4 bit so the first bind does the one-time setup.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since 0x4 alone makes executeBindings redo all of its work.
        mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Returns false for any variable id this layout does not declare.
    if (BR.clickListener == variableId) {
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

  @Override
  public void setClickListener(@Nullable com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }
  @Override
  public void setGuest(@Nullable com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest Guest) {
    // Registers the guest as observed field 0 before storing it, so its change notifications
    // arrive through onFieldChange.
    updateRegistration(0, Guest);
    this.mGuest = Guest;
    synchronized(this) {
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
    switch (fieldId) {
      // Only whole-object notifications (BR._all) mark the guest dirty. Any other property id
      // returns false and causes no rebind.
      case BR._all: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs during the bind sets its bit
      // again for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
    com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;

    // Only full invalidation changes the views here. A new guest or listener alone needs no view
    // update, because the click handler reads both when a click happens.
    if ((dirtyFlags & 0x4L) != 0) {

      this.boundCardView.setOnClickListener(clickCallback);
      this.boundTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // clickListener
    com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener = mClickListener;
    // guest
    com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest guest = mGuest;
    // clickListener != null
    boolean clickListenerJavaLangObjectNull = false;



    // A null listener makes the click do nothing. A null guest is still passed on.
    clickListenerJavaLangObjectNull = (clickListener) != (null);
    if (clickListenerJavaLangObjectNull) {



      clickListener.onGuestClicked(guest);
    }
  }
}
