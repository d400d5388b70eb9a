/*
 * Abstract data-binding base for the amenity search paths dialog layout, exposing its two text
 * views, two linear layouts and back image as public fields. A concrete subclass supplies the
 * views and the binding work. Every static inflate and bind here forwards to ViewDataBinding with
 * this layout's id, and the overloads without a component argument fill in DataBindingUtil's
 * default component. Callers always get back this abstract type.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;

public abstract class FragmentAmenitySearchPathsDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView amenitySearchPathsBottomTextView;

  @NonNull
  public final LinearLayout amenitySearchPathsButtonContainer;

  @NonNull
  public final ImageView amenitySearchPathsNavBackImageButton;

  @NonNull
  public final LinearLayout amenitySearchPathsNavContainer;

  @NonNull
  public final TextView amenitySearchPathsTopTextView;

  /**
   * _localFieldCount tells the base class how many observable fields the binding tracks; the
   * subclass shown passes 0.
   */
  protected FragmentAmenitySearchPathsDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView amenitySearchPathsBottomTextView,
      LinearLayout amenitySearchPathsButtonContainer, ImageView amenitySearchPathsNavBackImageButton,
      LinearLayout amenitySearchPathsNavContainer, TextView amenitySearchPathsTopTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenitySearchPathsBottomTextView = amenitySearchPathsBottomTextView;
    this.amenitySearchPathsButtonContainer = amenitySearchPathsButtonContainer;
    this.amenitySearchPathsNavBackImageButton = amenitySearchPathsNavBackImageButton;
    this.amenitySearchPathsNavContainer = amenitySearchPathsNavContainer;
    this.amenitySearchPathsTopTextView = amenitySearchPathsTopTextView;
  }

  @NonNull
  public static FragmentAmenitySearchPathsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAmenitySearchPathsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflation and the choice of binding object both happen inside ViewDataBinding, and the type
    // argument fixes the returned type.
    return ViewDataBinding.<FragmentAmenitySearchPathsDialogBinding>inflateInternal(inflater, R.layout.fragment_amenity_search_paths_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAmenitySearchPathsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAmenitySearchPathsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attachment, the layout's root params are not resolved against any
    // container.
    return ViewDataBinding.<FragmentAmenitySearchPathsDialogBinding>inflateInternal(inflater, R.layout.fragment_amenity_search_paths_dialog, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static FragmentAmenitySearchPathsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAmenitySearchPathsDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call receives this layout's id to choose the binding, and the cast assumes the
    // result belongs to this layout.
    return (FragmentAmenitySearchPathsDialogBinding)bind(component, view, R.layout.fragment_amenity_search_paths_dialog);
  }
}
