/*
 * Declares typed references to the amenity screen's views and a slot for its viewmodel, plus the
 * static entry points that inflate or bind that layout. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.activity_amenity. Overloads without a
 * component argument pass DataBindingUtil's default component. The data binding runtime returns a
 * concrete subclass, which fills the eight view fields through the protected constructor. The
 * viewmodel is set through the abstract setViewmodel, so the subclass can schedule a rebind when
 * it changes.
 */
package com.tordeno.android.golfer.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.widget.InteractiveWebView;
import com.tordeno.android.widget.ToolbarView;

@SuppressWarnings("unused")
@SuppressLint({"UnknownNullness", "RestrictedApi"})
public abstract class ActivityAmenityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout amenityBottomContainer;

  @NonNull
  public final FrameLayout amenityBottomSheetFragmentContainer;

  @NonNull
  public final FrameLayout amenityFragmentContainer;

  @NonNull
  public final ToolbarView amenityToolbarView;

  @NonNull
  public final InteractiveWebView amenityWebView;

  @NonNull
  public final LinearLayout amenityZoomButtonContainer;

  @NonNull
  public final ImageButton amenityZoomInButton;

  @NonNull
  public final ImageButton amenityZoomOutButton;

  // Read by getViewmodel and by the subclass while binding; the subclass writes it in
  // setViewmodel, then marks it dirty and requests a rebind.
  @Bindable
  protected AmenityViewModel mViewmodel;

  // _localFieldCount is the number of observable fields the subclass watches; the view arguments
  // are already found in the inflated tree and are stored as given.
  protected ActivityAmenityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout amenityBottomContainer, FrameLayout amenityBottomSheetFragmentContainer,
      FrameLayout amenityFragmentContainer, ToolbarView amenityToolbarView,
      InteractiveWebView amenityWebView, LinearLayout amenityZoomButtonContainer,
      ImageButton amenityZoomInButton, ImageButton amenityZoomOutButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityBottomContainer = amenityBottomContainer;
    this.amenityBottomSheetFragmentContainer = amenityBottomSheetFragmentContainer;
    this.amenityFragmentContainer = amenityFragmentContainer;
    this.amenityToolbarView = amenityToolbarView;
    this.amenityWebView = amenityWebView;
    this.amenityZoomButtonContainer = amenityZoomButtonContainer;
    this.amenityZoomInButton = amenityZoomInButton;
    this.amenityZoomOutButton = amenityZoomOutButton;
  }

  // Implementations store the value and schedule a rebind; null is accepted.
  public abstract void setViewmodel(@Nullable AmenityViewModel viewmodel);

  @Nullable
  public AmenityViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityAmenityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component; that overload is
    // deprecated for direct use.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @SuppressLint("UseRequireInsteadOfGet")
  @Deprecated
  @NonNull
  public static ActivityAmenityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAmenityBinding>inflateInternal(inflater, R.layout.activity_amenity, root, attachToRoot, component);
  }

  @SuppressLint("UseRequireInsteadOfGet")
  @NonNull
  public static ActivityAmenityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater,  DataBindingUtil.getDefaultComponent());
  }

  @SuppressLint("UseRequireInsteadOfGet")
  @Deprecated
  @NonNull
  public static ActivityAmenityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag return a detached tree whose root has no parent layout
    // params.
    return ViewDataBinding.<ActivityAmenityBinding>inflateInternal(inflater, R.layout.activity_amenity, null, false, component);
  }

  @NonNull
  public static ActivityAmenityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @SuppressLint("UseRequireInsteadOfGet")
  @Deprecated
  @NonNull
  public static ActivityAmenityBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for activity_amenity against the given view and casts it to this type.
    return (ActivityAmenityBinding)bind(component, view, R.layout.activity_amenity);
  }
}
