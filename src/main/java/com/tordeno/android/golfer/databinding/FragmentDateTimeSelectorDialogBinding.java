/*
 * Binds the date and time selector dialog layout, a FrameLayout root, to its title text, date
 * picker, time picker and confirm button. Every instance is built by bind, called either directly
 * on an existing view or after an inflate overload has inflated
 * fragment_date_time_selector_dialog. bind requires all four children and throws naming the first
 * one it cannot find.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class FragmentDateTimeSelectorDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button selectDateTimeButton;

  @NonNull
  public final DatePicker selectorDatePicker;

  @NonNull
  public final TimePicker selectorTimePicker;

  @NonNull
  public final CustomTextView selectorTitleTv;

  private FragmentDateTimeSelectorDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button selectDateTimeButton, @NonNull DatePicker selectorDatePicker,
      @NonNull TimePicker selectorTimePicker, @NonNull CustomTextView selectorTitleTv) {
    this.rootView = rootView;
    this.selectDateTimeButton = selectDateTimeButton;
    this.selectorDatePicker = selectorDatePicker;
    this.selectorTimePicker = selectorTimePicker;
    this.selectorTitleTv = selectorTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateTimeSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateTimeSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps root as the inflated layout itself; attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_date_time_selector_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView cannot be reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateTimeSelectorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run button, date picker, time picker, then title; with the button present and both
      // pickers missing, the error names the date picker because it is checked first.
      id = R.id.select_date_time_button;
      Button selectDateTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDateTimeButton == null) {
        break missingId;
      }

      id = R.id.selector_date_picker;
      DatePicker selectorDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (selectorDatePicker == null) {
        break missingId;
      }

      id = R.id.selector_time_picker;
      TimePicker selectorTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (selectorTimePicker == null) {
        break missingId;
      }

      id = R.id.selector_title_tv;
      CustomTextView selectorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (selectorTitleTv == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDateTimeSelectorDialogBinding((FrameLayout) rootView, selectDateTimeButton,
          selectorDatePicker, selectorTimePicker, selectorTitleTv);
    }
    // id still holds the failed lookup's id here, since a break is the only way to leave the block
    // without returning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
