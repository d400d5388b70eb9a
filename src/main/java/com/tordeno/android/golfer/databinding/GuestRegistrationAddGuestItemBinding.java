/*
 * Declares the data binding for the guest_registration_add_guest_item layout. It exposes the image
 * view that has an ID and holds two bindable variables: a click listener and a guest. A concrete
 * subclass must implement the setters for both. Every static inflate and bind overload ends in the
 * ViewDataBinding base class with this layout's resource id. The overloads that take no component
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;

public abstract class GuestRegistrationAddGuestItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView grAddIconImageView;

  /**
   * Read back through getClickListener. It is written only through the abstract setter, so the
   * subclass can mark it dirty and request a rebind.
   */
  @Bindable
  protected GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener mClickListener;

  @Bindable
  protected GuestRegistrationGuest mGuest;

  /**
   * _localFieldCount tells the base class how many variables it observes for changes. The image
   * view arrives already located by the subclass.
   */
  protected GuestRegistrationAddGuestItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView grAddIconImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grAddIconImageView = grAddIconImageView;
  }

  public abstract void setClickListener(
      @Nullable GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener);

  @Nullable
  public GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener getClickListener() {
    return mClickListener;
  }

  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);

  @Nullable
  public GuestRegistrationGuest getGuest() {
    return mGuest;
  }

  @NonNull
  public static GuestRegistrationAddGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. A null root gives the layout no
    // parent layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRegistrationAddGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuestRegistrationAddGuestItemBinding>inflateInternal(inflater, R.layout.guest_registration_add_guest_item, root, attachToRoot, component);
  }

  @NonNull
  public static GuestRegistrationAddGuestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRegistrationAddGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached.
    return ViewDataBinding.<GuestRegistrationAddGuestItemBinding>inflateInternal(inflater, R.layout.guest_registration_add_guest_item, null, false, component);
  }

  public static GuestRegistrationAddGuestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestRegistrationAddGuestItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated from this layout instead of inflating a new one.
    return (GuestRegistrationAddGuestItemBinding)bind(component, view, R.layout.guest_registration_add_guest_item);
  }
}
