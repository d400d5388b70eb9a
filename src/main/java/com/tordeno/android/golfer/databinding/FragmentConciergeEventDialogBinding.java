/*
 * Binds the concierge event dialog layout, whose root is a FrameLayout, to its banner image, its
 * name, dates and description text views, its scroll view, its exit button and two guidelines.
 * inflate inflates fragment_concierge_event_dialog without attaching, adds it to the parent when
 * asked, and hands the root to bind. bind looks up all eight children by id in a fixed order. It
 * either returns a binding holding all of them or throws naming the first one missing, so it never
 * produces a partial binding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class FragmentConciergeEventDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ceBannerIv;

  @NonNull
  public final CustomTextView ceDatesTv;

  @NonNull
  public final CustomTextView ceDescriptionTv;

  /**
   * Guidelines are required like any other child, so removing one from the layout makes bind throw
   * even though it draws nothing.
   */
  @NonNull
  public final Guideline ceEndGuideline;

  @NonNull
  public final CustomTextView ceNameTv;

  @NonNull
  public final Guideline ceStartGuideline;

  @NonNull
  public final NestedScrollView ceSv;

  @NonNull
  public final AppCompatImageButton exExitIb;

  private FragmentConciergeEventDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ceBannerIv, @NonNull CustomTextView ceDatesTv,
      @NonNull CustomTextView ceDescriptionTv, @NonNull Guideline ceEndGuideline,
      @NonNull CustomTextView ceNameTv, @NonNull Guideline ceStartGuideline,
      @NonNull NestedScrollView ceSv, @NonNull AppCompatImageButton exExitIb) {
    this.rootView = rootView;
    this.ceBannerIv = ceBannerIv;
    this.ceDatesTv = ceDatesTv;
    this.ceDescriptionTv = ceDescriptionTv;
    this.ceEndGuideline = ceEndGuideline;
    this.ceNameTv = ceNameTv;
    this.ceStartGuideline = ceStartGuideline;
    this.ceSv = ceSv;
    this.exExitIb = exExitIb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConciergeEventDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConciergeEventDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attachment, if requested, happens on the
    // next lines.
    View root = inflater.inflate(R.layout.fragment_concierge_event_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConciergeEventDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it is tested, so the code after the block knows which
    // lookup failed; with seven views present and only the exit button missing, it reports
    // ex_exit_ib's resource name.
    missingId: {
      id = R.id.ce_banner_iv;
      ImageView ceBannerIv = ViewBindings.findChildViewById(rootView, id);
      if (ceBannerIv == null) {
        break missingId;
      }

      id = R.id.ce_dates_tv;
      CustomTextView ceDatesTv = ViewBindings.findChildViewById(rootView, id);
      if (ceDatesTv == null) {
        break missingId;
      }

      id = R.id.ce_description_tv;
      CustomTextView ceDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (ceDescriptionTv == null) {
        break missingId;
      }

      id = R.id.ce_end_guideline;
      Guideline ceEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ceEndGuideline == null) {
        break missingId;
      }

      id = R.id.ce_name_tv;
      CustomTextView ceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (ceNameTv == null) {
        break missingId;
      }

      id = R.id.ce_start_guideline;
      Guideline ceStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ceStartGuideline == null) {
        break missingId;
      }

      id = R.id.ce_sv;
      NestedScrollView ceSv = ViewBindings.findChildViewById(rootView, id);
      if (ceSv == null) {
        break missingId;
      }

      id = R.id.ex_exit_ib;
      AppCompatImageButton exExitIb = ViewBindings.findChildViewById(rootView, id);
      if (exExitIb == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentConciergeEventDialogBinding((FrameLayout) rootView, ceBannerIv, ceDatesTv,
          ceDescriptionTv, ceEndGuideline, ceNameTv, ceStartGuideline, ceSv, exExitIb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, for example
    // one ending in ce_sv when the scroll view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
