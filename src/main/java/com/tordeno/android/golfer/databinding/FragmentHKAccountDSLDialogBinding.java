/*
 * Gives typed access to a dialog layout whose root is a CardView and exposes twelve child views:
 * back and submit buttons, two guidelines, a constraint group, a header text and an error text, a
 * header text field, a picker, a toggle group and two further buttons. Both inflate methods route
 * through bind, which resolves the twelve children one by one in field order and throws on the
 * first that is missing. A returned binding therefore holds a non-null reference for every field.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSHeaderPickerView;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

/**
 * View binding for the HK account DSL dialog layout.
 */
public final class FragmentHKAccountDSLDialogBinding implements ViewBinding {
  /**
   * Typed as CardView, so the cast in bind requires the layout root to be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final PSButton dslBackButton;

  /**
   * Group and Guideline are ConstraintLayout helper views. They are required here just like
   * visible widgets, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final Group dslButtonGroup;

  @NonNull
  public final Guideline dslEndGuideline;

  @NonNull
  public final CustomTextView dslHeaderTv;

  @NonNull
  public final CustomTextView dslLimitedErrorTv;

  @NonNull
  public final PSHeaderTextFieldView dslLimitedTextField;

  @NonNull
  public final Button dslLimitedToggleButton;

  @NonNull
  public final PSHeaderPickerView dslPickerView;

  @NonNull
  public final Guideline dslStartGuideline;

  @NonNull
  public final PSButton dslSubmitButton;

  @NonNull
  public final MaterialButtonToggleGroup dslToggleGroup;

  @NonNull
  public final Button dslUnlimitedToggleButton;

  /**
   * All twelve references come from bind and are stored unchanged; the parameter order matches the
   * argument order of the constructor call in bind.
   */
  private FragmentHKAccountDSLDialogBinding(@NonNull CardView rootView,
      @NonNull PSButton dslBackButton, @NonNull Group dslButtonGroup,
      @NonNull Guideline dslEndGuideline, @NonNull CustomTextView dslHeaderTv,
      @NonNull CustomTextView dslLimitedErrorTv,
      @NonNull PSHeaderTextFieldView dslLimitedTextField, @NonNull Button dslLimitedToggleButton,
      @NonNull PSHeaderPickerView dslPickerView, @NonNull Guideline dslStartGuideline,
      @NonNull PSButton dslSubmitButton, @NonNull MaterialButtonToggleGroup dslToggleGroup,
      @NonNull Button dslUnlimitedToggleButton) {
    this.rootView = rootView;
    this.dslBackButton = dslBackButton;
    this.dslButtonGroup = dslButtonGroup;
    this.dslEndGuideline = dslEndGuideline;
    this.dslHeaderTv = dslHeaderTv;
    this.dslLimitedErrorTv = dslLimitedErrorTv;
    this.dslLimitedTextField = dslLimitedTextField;
    this.dslLimitedToggleButton = dslLimitedToggleButton;
    this.dslPickerView = dslPickerView;
    this.dslStartGuideline = dslStartGuideline;
    this.dslSubmitButton = dslSubmitButton;
    this.dslToggleGroup = dslToggleGroup;
    this.dslUnlimitedToggleButton = dslUnlimitedToggleButton;
  }

  /**
   * The return type narrows ViewBinding's View to CardView, so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHKAccountDSLDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHKAccountDSLDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This line only builds the view tree; bind then pulls the twelve children out of it.
    View root = inflater.inflate(R.layout.fragment_h_k_account_d_s_l_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHKAccountDSLDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in field order, and id is overwritten before each one. If, say, the header text
    // and the picker are both absent, the block breaks at dsl_header_tv, the fourth lookup, and
    // the later eight IDs are never checked.
    missingId: {
      id = R.id.dsl_back_button;
      PSButton dslBackButton = ViewBindings.findChildViewById(rootView, id);
      if (dslBackButton == null) {
        break missingId;
      }

      id = R.id.dsl_button_group;
      Group dslButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (dslButtonGroup == null) {
        break missingId;
      }

      id = R.id.dsl_end_guideline;
      Guideline dslEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dslEndGuideline == null) {
        break missingId;
      }

      id = R.id.dsl_header_tv;
      CustomTextView dslHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (dslHeaderTv == null) {
        break missingId;
      }

      id = R.id.dsl_limited_error_tv;
      CustomTextView dslLimitedErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (dslLimitedErrorTv == null) {
        break missingId;
      }

      id = R.id.dsl_limited_text_field;
      PSHeaderTextFieldView dslLimitedTextField = ViewBindings.findChildViewById(rootView, id);
      if (dslLimitedTextField == null) {
        break missingId;
      }

      id = R.id.dsl_limited_toggle_button;
      Button dslLimitedToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (dslLimitedToggleButton == null) {
        break missingId;
      }

      id = R.id.dsl_picker_view;
      PSHeaderPickerView dslPickerView = ViewBindings.findChildViewById(rootView, id);
      if (dslPickerView == null) {
        break missingId;
      }

      id = R.id.dsl_start_guideline;
      Guideline dslStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dslStartGuideline == null) {
        break missingId;
      }

      id = R.id.dsl_submit_button;
      PSButton dslSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (dslSubmitButton == null) {
        break missingId;
      }

      id = R.id.dsl_toggle_group;
      // The generic result of findChildViewById is cast on assignment, so the layout element with
      // this ID must be a MaterialButtonToggleGroup or a subclass, or a ClassCastException is
      // thrown here.
      MaterialButtonToggleGroup dslToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (dslToggleGroup == null) {
        break missingId;
      }

      id = R.id.dsl_unlimited_toggle_button;
      Button dslUnlimitedToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (dslUnlimitedToggleButton == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeeded.
      return new FragmentHKAccountDSLDialogBinding((CardView) rootView, dslBackButton,
          dslButtonGroup, dslEndGuideline, dslHeaderTv, dslLimitedErrorTv, dslLimitedTextField,
          dslLimitedToggleButton, dslPickerView, dslStartGuideline, dslSubmitButton, dslToggleGroup,
          dslUnlimitedToggleButton);
    }
    // Runs only after a break, when id holds the resource ID that was not found; the resulting
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
