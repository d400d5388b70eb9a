/*
 * Holds typed references to the amenity confirmation layout's three views (a fragment container, a
 * recycler view and a toolbar), fixed at construction. The static inflate and bind methods hand
 * off to ViewDataBinding, which returns the concrete binding for this layout resource. The
 * overloads without a component argument fill in DataBindingUtil's default component.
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
import com.tordeno.android.widget.ToolbarView;

/**
 * Abstract; the concrete subclass locates the views and passes them to this constructor, together
 * with the number of observable fields it tracks.
 */
public abstract class FragmentAmenityConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout amenityConfirmationFragmentContainer;

  @NonNull
  public final RecyclerView amenityConfirmationRecyclerView;

  @NonNull
  public final ToolbarView amenityConfirmationToolbarView;

  /**
   * _localFieldCount sizes the superclass's table of observed fields; the concrete subclass passes
   * 0.
   */
  protected FragmentAmenityConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout amenityConfirmationFragmentContainer,
      RecyclerView amenityConfirmationRecyclerView, ToolbarView amenityConfirmationToolbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityConfirmationFragmentContainer = amenityConfirmationFragmentContainer;
    this.amenityConfirmationRecyclerView = amenityConfirmationRecyclerView;
    this.amenityConfirmationToolbarView = amenityConfirmationToolbarView;
  }

  @NonNull
  public static FragmentAmenityConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component, then follows the four-argument path.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAmenityConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_amenity_confirmation and returns its binding, attaching the root to the
    // parent only when attachToParent is true.
    return ViewDataBinding.<FragmentAmenityConfirmationBinding>inflateInternal(inflater, R.layout.fragment_amenity_confirmation, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentAmenityConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAmenityConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentAmenityConfirmationBinding>inflateInternal(inflater, R.layout.fragment_amenity_confirmation, null, false, component);
  }

  public static FragmentAmenityConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAmenityConfirmationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that already exists. The cast holds only if the view was inflated from
    // fragment_amenity_confirmation.
    return (FragmentAmenityConfirmationBinding)bind(component, view, R.layout.fragment_amenity_confirmation);
  }
}
