/*
 * Holds the views of the slot-review layout and its AmenityViewModel variable, and offers static
 * factories that inflate that layout or bind an existing view tree. Subclasses implement
 * setViewmodel and fill the final view fields through the protected constructor. getViewmodel
 * returns whatever the last setViewmodel call stored in mViewmodel. Every inflate and bind
 * overload ends in the variant that takes a binding component, using the default component when
 * none is given.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.widget.CustomTextView;

public abstract class FragmentAmenityComponentSlotReviewBinding extends ViewDataBinding {
  @NonNull
  public final Button amenityComponentReviewCancelButton;

  @NonNull
  public final Button amenityComponentReviewContinueButton;

  @NonNull
  public final CustomTextView amenityComponentReviewDateTextView;

  @NonNull
  public final CustomTextView amenityComponentReviewHeaderTextView;

  @NonNull
  public final ProgressBar amenityComponentReviewProgressBar;

  @NonNull
  public final CustomTextView amenityComponentReviewTimeTextView;

  /**
   * This is the binding of the included top-bar layout, not a plain view, so use getRoot() on it
   * to reach its root view.
   */
  @NonNull
  public final AmenityBottomSheetTopBarBinding amenityComponentSlotsTopBarReviewLayout;

  /**
   * Backing field for the viewmodel variable; the subclass writes it in setViewmodel and reads it
   * when it refreshes the views.
   */
  @Bindable
  protected AmenityViewModel mViewmodel;

  /**
   * _localFieldCount tells the base class how many observable sources the subclass tracks, and the
   * view arguments must be the matching views of the inflated layout in parameter order.
   */
  protected FragmentAmenityComponentSlotReviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button amenityComponentReviewCancelButton,
      Button amenityComponentReviewContinueButton,
      CustomTextView amenityComponentReviewDateTextView,
      CustomTextView amenityComponentReviewHeaderTextView,
      ProgressBar amenityComponentReviewProgressBar,
      CustomTextView amenityComponentReviewTimeTextView,
      AmenityBottomSheetTopBarBinding amenityComponentSlotsTopBarReviewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityComponentReviewCancelButton = amenityComponentReviewCancelButton;
    this.amenityComponentReviewContinueButton = amenityComponentReviewContinueButton;
    this.amenityComponentReviewDateTextView = amenityComponentReviewDateTextView;
    this.amenityComponentReviewHeaderTextView = amenityComponentReviewHeaderTextView;
    this.amenityComponentReviewProgressBar = amenityComponentReviewProgressBar;
    this.amenityComponentReviewTimeTextView = amenityComponentReviewTimeTextView;
    this.amenityComponentSlotsTopBarReviewLayout = amenityComponentSlotsTopBarReviewLayout;
  }

  /**
   * Accepts null; the implementation in this package stores the value, sets its dirty bit and
   * requests a rebind.
   */
  public abstract void setViewmodel(@Nullable AmenityViewModel viewmodel);

  @Nullable
  public AmenityViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentAmenityComponentSlotReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters for the inflated view, as
   * with LayoutInflater.
   */
  @NonNull
  public static FragmentAmenityComponentSlotReviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAmenityComponentSlotReviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAmenityComponentSlotReviewBinding>inflateInternal(inflater, R.layout.fragment_amenity_component_slot_review, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters until it is added to a
   * container.
   */
  @NonNull
  @Deprecated
  public static FragmentAmenityComponentSlotReviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAmenityComponentSlotReviewBinding>inflateInternal(inflater, R.layout.fragment_amenity_component_slot_review, null, false, component);
  }

  public static FragmentAmenityComponentSlotReviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of fragment_amenity_component_slot_review; the base bind picks the
   * binding for that layout id, and the result is cast to this type.
   */
  @Deprecated
  public static FragmentAmenityComponentSlotReviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAmenityComponentSlotReviewBinding)bind(component, view, R.layout.fragment_amenity_component_slot_review);
  }
}
