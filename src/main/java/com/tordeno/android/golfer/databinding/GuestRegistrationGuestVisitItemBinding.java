/*
 * Binds one guest-visit row by finding its three child views in the inflated layout and keeping
 * them as fields, with no bindable variables or rebinding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class GuestRegistrationGuestVisitItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView grGuestVisitConfigsTv;

  @NonNull
  public final CustomTextView grGuestVisitNameTv;

  @NonNull
  public final ImageView grGuestVisitPassIv;

  private GuestRegistrationGuestVisitItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView grGuestVisitConfigsTv, @NonNull CustomTextView grGuestVisitNameTv,
      @NonNull ImageView grGuestVisitPassIv) {
    this.rootView = rootView;
    this.grGuestVisitConfigsTv = grGuestVisitConfigsTv;
    this.grGuestVisitNameTv = grGuestVisitNameTv;
    this.grGuestVisitPassIv = grGuestVisitPassIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestRegistrationGuestVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestRegistrationGuestVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters and attaching is done by hand below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.guest_registration_guest_visit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestRegistrationGuestVisitItemBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, so a missing one can be named
    int id;
    // Any failed lookup breaks out of this block to the shared error path below; the block returns
    // only if all three views are found.
    missingId: {
      id = R.id.gr_guest_visit_configs_tv;
      CustomTextView grGuestVisitConfigsTv = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (grGuestVisitConfigsTv == null) {
        break missingId;
      }

      id = R.id.gr_guest_visit_name_tv;
      CustomTextView grGuestVisitNameTv = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (grGuestVisitNameTv == null) {
        break missingId;
      }

      id = R.id.gr_guest_visit_pass_iv;
      ImageView grGuestVisitPassIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (grGuestVisitPassIv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws a
      // ClassCastException.
      return new GuestRegistrationGuestVisitItemBinding((ConstraintLayout) rootView,
          grGuestVisitConfigsTv, grGuestVisitNameTv, grGuestVisitPassIv);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks. For example, if only the pass image is missing, the message names
    // gr_guest_visit_pass_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
