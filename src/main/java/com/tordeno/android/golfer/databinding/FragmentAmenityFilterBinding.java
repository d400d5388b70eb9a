/*
 * Holds typed references to the amenity filter layout's four views: a fragment container, a
 * recycler view, a toolbar and a header text view. The static inflate and bind methods hand off to
 * ViewDataBinding using the fragment_amenity_filter resource. The overloads without a component
 * argument supply DataBindingUtil's default component.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ToolbarView;

/**
 * Abstract; the concrete subclass finds the views and passes them to this constructor, together
 * with its observable field count.
 */
public abstract class FragmentAmenityFilterBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout amenityFilterFragmentContainer;

  @NonNull
  public final RecyclerView amenityFilterRecyclerView;

  @NonNull
  public final ToolbarView amenityFilterToolbarView;

  @NonNull
  public final CustomTextView headerTextview;

  /**
   * The four views are stored in final fields, so they stay the same for the life of the binding.
   */
  protected FragmentAmenityFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout amenityFilterFragmentContainer,
      RecyclerView amenityFilterRecyclerView, ToolbarView amenityFilterToolbarView,
      CustomTextView headerTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityFilterFragmentContainer = amenityFilterFragmentContainer;
    this.amenityFilterRecyclerView = amenityFilterRecyclerView;
    this.amenityFilterToolbarView = amenityFilterToolbarView;
    this.headerTextview = headerTextview;
  }

  @NonNull
  public static FragmentAmenityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the default component and follows the four-argument inflate.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAmenityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_amenity_filter and returns its binding, attaching the root to the parent
    // only if attachToParent is true.
    return ViewDataBinding.<FragmentAmenityFilterBinding>inflateInternal(inflater, R.layout.fragment_amenity_filter, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentAmenityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAmenityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentAmenityFilterBinding>inflateInternal(inflater, R.layout.fragment_amenity_filter, null, false, component);
  }

  public static FragmentAmenityFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAmenityFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view. The cast holds only if that view came from fragment_amenity_filter.
    return (FragmentAmenityFilterBinding)bind(component, view, R.layout.fragment_amenity_filter);
  }
}
