/*
 * Holds direct references to the nine views of the amenity filter picker row and provides the
 * inflate and bind factories for R.layout.amenity_filter_picker_item. The layout declares no
 * bindable variables, so this class has no setters, getters or dirty state. Callers read and
 * configure the pickers, text views and containers themselves after inflating. The layout carries
 * several input widgets at once (a NumberPicker, a DatePicker, a CustomTimePicker and a
 * StepperView), and this class does not choose among them.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.CustomTimePicker;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.StepperView;

public abstract class AmenityFilterPickerItemBinding extends ViewDataBinding {
  /**
   * The NumberPicker, DatePicker, CustomTimePicker and StepperView sit side by side in one layout.
   * This class sets none of their values or their visibility.
   */
  @NonNull
  public final NumberPicker amenityFilterNumberPicker;

  @NonNull
  public final ImageView amenityFilterPickerCaretImageView;

  @NonNull
  public final ConstraintLayout amenityFilterPickerConstraintLayout;

  @NonNull
  public final DatePicker amenityFilterPickerDate;

  @NonNull
  public final LinearLayout amenityFilterPickerLinearLayout;

  @NonNull
  public final CustomTextView amenityFilterPickerTextView;

  @NonNull
  public final CustomTextView amenityFilterPickerTitleTextView;

  @NonNull
  public final StepperView amenityFilterStepperPicker;

  @NonNull
  public final CustomTimePicker amenityFilterTimePicker;

  /**
   * Each view argument is stored in a final field exactly as given. _localFieldCount goes
   * unchanged to ViewDataBinding.
   */
  protected AmenityFilterPickerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NumberPicker amenityFilterNumberPicker,
      ImageView amenityFilterPickerCaretImageView,
      ConstraintLayout amenityFilterPickerConstraintLayout, DatePicker amenityFilterPickerDate,
      LinearLayout amenityFilterPickerLinearLayout, CustomTextView amenityFilterPickerTextView,
      CustomTextView amenityFilterPickerTitleTextView, StepperView amenityFilterStepperPicker,
      CustomTimePicker amenityFilterTimePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityFilterNumberPicker = amenityFilterNumberPicker;
    this.amenityFilterPickerCaretImageView = amenityFilterPickerCaretImageView;
    this.amenityFilterPickerConstraintLayout = amenityFilterPickerConstraintLayout;
    this.amenityFilterPickerDate = amenityFilterPickerDate;
    this.amenityFilterPickerLinearLayout = amenityFilterPickerLinearLayout;
    this.amenityFilterPickerTextView = amenityFilterPickerTextView;
    this.amenityFilterPickerTitleTextView = amenityFilterPickerTitleTextView;
    this.amenityFilterStepperPicker = amenityFilterStepperPicker;
    this.amenityFilterTimePicker = amenityFilterTimePicker;
  }

  /**
   * Supplies the default DataBindingComponent; root and attachToRoot keep LayoutInflater's usual
   * meaning.
   */
  @NonNull
  public static AmenityFilterPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that lets the caller pass the component. The three-argument overload routes
   * through it.
   */
  @NonNull
  @Deprecated
  public static AmenityFilterPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AmenityFilterPickerItemBinding>inflateInternal(inflater, R.layout.amenity_filter_picker_item, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so the root's XML layout params are not applied until the
   * view is added to a container.
   */
  @NonNull
  public static AmenityFilterPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityFilterPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AmenityFilterPickerItemBinding>inflateInternal(inflater, R.layout.amenity_filter_picker_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating one, and casts the result
   * to this type.
   */
  public static AmenityFilterPickerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmenityFilterPickerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AmenityFilterPickerItemBinding)bind(component, view, R.layout.amenity_filter_picker_item);
  }
}
