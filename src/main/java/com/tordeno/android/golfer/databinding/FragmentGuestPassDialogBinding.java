/*
 * Gives typed access to the guest pass dialog layout: its root LinearLayout plus six child views,
 * among them text views, an icon and a request button. Inflating goes through bind, which looks up
 * each child before calling the private constructor. As a result, an instance never holds a null
 * view, and a layout missing one throws with that view's resource name.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class FragmentGuestPassDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed LinearLayout because bind casts the root view to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView gDialogDatesHeaderTv;

  @NonNull
  public final CustomTextView gDialogDatesTv;

  @NonNull
  public final CustomTextView gDialogDescriptionTv;

  @NonNull
  public final ImageView gpDialogIconIv;

  @NonNull
  public final Button gpDialogRequestButton;

  @NonNull
  public final CustomTextView gpDialogTitleTv;

  /**
   * Reachable only from bind, after every argument has been found.
   */
  private FragmentGuestPassDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView gDialogDatesHeaderTv, @NonNull CustomTextView gDialogDatesTv,
      @NonNull CustomTextView gDialogDescriptionTv, @NonNull ImageView gpDialogIconIv,
      @NonNull Button gpDialogRequestButton, @NonNull CustomTextView gpDialogTitleTv) {
    this.rootView = rootView;
    this.gDialogDatesHeaderTv = gDialogDatesHeaderTv;
    this.gDialogDatesTv = gDialogDatesTv;
    this.gDialogDescriptionTv = gDialogDescriptionTv;
    this.gpDialogIconIv = gpDialogIconIv;
    this.gpDialogRequestButton = gpDialogRequestButton;
    this.gpDialogTitleTv = gpDialogTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestPassDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestPassDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false here, so the parent only supplies layout params and addView does the
    // attaching. A null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.fragment_guest_pass_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestPassDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Breaking out skips the return, so the code after this block runs only when a child is
    // absent, with id set to that child. For example, a missing gp_dialog_icon_iv leaves id as
    // R.id.gp_dialog_icon_iv after the three text views were found.
    missingId: {
      id = R.id.g_dialog_dates_header_tv;
      CustomTextView gDialogDatesHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (gDialogDatesHeaderTv == null) {
        break missingId;
      }

      id = R.id.g_dialog_dates_tv;
      CustomTextView gDialogDatesTv = ViewBindings.findChildViewById(rootView, id);
      if (gDialogDatesTv == null) {
        break missingId;
      }

      id = R.id.g_dialog_description_tv;
      CustomTextView gDialogDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (gDialogDescriptionTv == null) {
        break missingId;
      }

      id = R.id.gp_dialog_icon_iv;
      ImageView gpDialogIconIv = ViewBindings.findChildViewById(rootView, id);
      if (gpDialogIconIv == null) {
        break missingId;
      }

      id = R.id.gp_dialog_request_button;
      Button gpDialogRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (gpDialogRequestButton == null) {
        break missingId;
      }

      id = R.id.gp_dialog_title_tv;
      CustomTextView gpDialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (gpDialogTitleTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout.
      return new FragmentGuestPassDialogBinding((LinearLayout) rootView, gDialogDatesHeaderTv,
          gDialogDatesTv, gDialogDescriptionTv, gpDialogIconIv, gpDialogRequestButton,
          gpDialogTitleTv);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
