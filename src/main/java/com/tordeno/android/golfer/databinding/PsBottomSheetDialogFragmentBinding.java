/*
 * Holds typed references to the views of the ps_bottom_sheet_dialog_fragment layout: a
 * ConstraintLayout root with a LinearLayout container, title and subtitle text views and a
 * divider. Callers either inflate the layout, which hands its root to bind, or pass an already
 * inflated root to bind directly. bind resolves all four children once, so later access is a plain
 * field read.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class PsBottomSheetDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout psBottomSheetContainer;

  @NonNull
  public final CustomTextView psBottomSheetSubtitle;

  @NonNull
  public final CustomTextView psBottomSheetTitle;

  @NonNull
  public final View psBottomSheetTitleDivider;

  private PsBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout psBottomSheetContainer, @NonNull CustomTextView psBottomSheetSubtitle,
      @NonNull CustomTextView psBottomSheetTitle, @NonNull View psBottomSheetTitleDivider) {
    this.rootView = rootView;
    this.psBottomSheetContainer = psBottomSheetContainer;
    this.psBottomSheetSubtitle = psBottomSheetSubtitle;
    this.psBottomSheetTitle = psBottomSheetTitle;
    this.psBottomSheetTitleDivider = psBottomSheetTitleDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until the
   * view is attached somewhere.
   */
  @NonNull
  public static PsBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because LayoutInflater would then return the parent instead
    // of the inflated root that bind needs; attachToParent true needs a non-null parent, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ps_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the first absent view,
    // checked in the order container, subtitle, title, divider.
    missingId: {
      id = R.id.ps_bottom_sheet_container;
      LinearLayout psBottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (psBottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.ps_bottom_sheet_subtitle;
      CustomTextView psBottomSheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (psBottomSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.ps_bottom_sheet_title;
      CustomTextView psBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (psBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.ps_bottom_sheet_title_divider;
      View psBottomSheetTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (psBottomSheetTitleDivider == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new PsBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          psBottomSheetContainer, psBottomSheetSubtitle, psBottomSheetTitle,
          psBottomSheetTitleDivider);
    }
    // Example: if the container is found but the subtitle is not, id is
    // R.id.ps_bottom_sheet_subtitle and the message ends with its full
    // package:id/ps_bottom_sheet_subtitle name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
