/*
 * Holds the views of the component-slots layout and its AmenityViewModel variable. The views are
 * an empty-state text, a linked-feature button, a progress bar, a RecyclerView, a section header
 * in its own ConstraintLayout and the included top-bar binding. The protected constructor fills
 * the final view fields, and subclasses implement setViewmodel to store the model in mViewmodel
 * and refresh the views. Static inflate and bind overloads create or attach the binding for
 * fragment_amenity_component_slots, passing the default binding component when none is given.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

public abstract class FragmentAmenityComponentSlotsBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView amenityComponentSlotsEmptyTextView;

  @NonNull
  public final PSButton amenityComponentSlotsLinkedFeatureButton;

  @NonNull
  public final ProgressBar amenityComponentSlotsProgressBar;

  @NonNull
  public final RecyclerView amenityComponentSlotsRecyclerView;

  /**
   * Container of the section header, kept as a field so it can be shown or hidden as a unit apart
   * from the text inside it.
   */
  @NonNull
  public final ConstraintLayout amenityComponentSlotsSectionConstraintLayout;

  @NonNull
  public final CustomTextView amenityComponentSlotsSectionTextView;

  /**
   * Binding of the included top-bar layout; its views are reached through getRoot() or its own
   * fields, not directly from this class.
   */
  @NonNull
  public final AmenityBottomSheetTopBarBinding amenityComponentSlotsTopBarLayout;

  /**
   * Backing field for the viewmodel variable, written by the subclass's setViewmodel and read when
   * the views are refreshed.
   */
  @Bindable
  protected AmenityViewModel mViewmodel;

  /**
   * _localFieldCount is the number of observable sources the subclass tracks; the views must be
   * the matching views of the inflated layout in parameter order.
   */
  protected FragmentAmenityComponentSlotsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView amenityComponentSlotsEmptyTextView,
      PSButton amenityComponentSlotsLinkedFeatureButton, ProgressBar amenityComponentSlotsProgressBar,
      RecyclerView amenityComponentSlotsRecyclerView,
      ConstraintLayout amenityComponentSlotsSectionConstraintLayout,
      CustomTextView amenityComponentSlotsSectionTextView,
      AmenityBottomSheetTopBarBinding amenityComponentSlotsTopBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityComponentSlotsEmptyTextView = amenityComponentSlotsEmptyTextView;
    this.amenityComponentSlotsLinkedFeatureButton = amenityComponentSlotsLinkedFeatureButton;
    this.amenityComponentSlotsProgressBar = amenityComponentSlotsProgressBar;
    this.amenityComponentSlotsRecyclerView = amenityComponentSlotsRecyclerView;
    this.amenityComponentSlotsSectionConstraintLayout = amenityComponentSlotsSectionConstraintLayout;
    this.amenityComponentSlotsSectionTextView = amenityComponentSlotsSectionTextView;
    this.amenityComponentSlotsTopBarLayout = amenityComponentSlotsTopBarLayout;
  }

  /**
   * Accepts null, which detaches the views from any model.
   */
  public abstract void setViewmodel(@Nullable AmenityViewModel viewmodel);

  @Nullable
  public AmenityViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the default binding component and inflates with no parent, so the root has no layout
   * parameters until it is added to a container.
   */
  @NonNull
  public static FragmentAmenityComponentSlotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAmenityComponentSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, as with LayoutInflater; when
   * it is true, the inflated tree is added to root.
   */
  @NonNull
  @Deprecated
  public static FragmentAmenityComponentSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAmenityComponentSlotsBinding>inflateInternal(inflater, R.layout.fragment_amenity_component_slots, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAmenityComponentSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAmenityComponentSlotsBinding>inflateInternal(inflater, R.layout.fragment_amenity_component_slots, null, false, component);
  }

  /**
   * view must be the root of fragment_amenity_component_slots; a view from another layout does not
   * produce this binding type.
   */
  public static FragmentAmenityComponentSlotsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAmenityComponentSlotsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for the layout id, and the cast narrows it to this class.
    return (FragmentAmenityComponentSlotsBinding)bind(component, view, R.layout.fragment_amenity_component_slots);
  }
}
