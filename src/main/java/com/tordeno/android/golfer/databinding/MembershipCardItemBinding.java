/*
 * Inflates or wraps the membership_card_item layout and keeps typed references to seven of its
 * child views plus its LinearLayout root. Both inflate overloads pass the new view tree to bind,
 * which looks up each child by its R.id in a fixed order. bind stops at the first id that finds
 * nothing and throws a NullPointerException naming it. Otherwise it returns a new binding whose
 * fields are final and set once. Callers get an instance from inflate or bind before reading the
 * public fields or getRoot.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/** The binding class for the R.layout.membership_card_item layout file. */
public final class MembershipCardItemBinding implements ViewBinding {
  /**
   * Reached only through getRoot. bind casts the view it is given to LinearLayout, so a root of
   * any other type throws ClassCastException there.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ShapeableImageView mcBarcodeIv;

  @NonNull public final LinearLayoutCompat mcItemContainer;

  @NonNull public final AppCompatImageView mcItemLogoIv;

  @NonNull public final CustomTextView mcItemTimerTv;

  @NonNull public final ShapeableImageView mcItemTopIv;

  @NonNull public final CustomTextView mcMemberIdTv;

  @NonNull public final CustomTextView mcMemberName;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private MembershipCardItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull ShapeableImageView mcBarcodeIv,
      @NonNull LinearLayoutCompat mcItemContainer,
      @NonNull AppCompatImageView mcItemLogoIv,
      @NonNull CustomTextView mcItemTimerTv,
      @NonNull ShapeableImageView mcItemTopIv,
      @NonNull CustomTextView mcMemberIdTv,
      @NonNull CustomTextView mcMemberName) {
    this.rootView = rootView;
    this.mcBarcodeIv = mcBarcodeIv;
    this.mcItemContainer = mcItemContainer;
    this.mcItemLogoIv = mcItemLogoIv;
    this.mcItemTimerTv = mcItemTimerTv;
    this.mcItemTopIv = mcItemTopIv;
    this.mcMemberIdTv = mcMemberIdTv;
    this.mcMemberName = mcMemberName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipCardItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the returned view is the
    // layout's own top view rather than parent, which is what bind needs. The parent here only
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.membership_card_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipCardItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that
    // failed. For example, if mc_item_container is absent, id equals R.id.mc_item_container when
    // the break runs, and the five later lookups are skipped.
    int id;
    missingId:
    {
      id = R.id.mc_barcode_iv;
      // findChildViewById searches the root's children, not the root itself, and returns null when
      // nothing matches.
      ShapeableImageView mcBarcodeIv = ViewBindings.findChildViewById(rootView, id);
      if (mcBarcodeIv == null) {
        break missingId;
      }

      id = R.id.mc_item_container;
      LinearLayoutCompat mcItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (mcItemContainer == null) {
        break missingId;
      }

      id = R.id.mc_item_logo_iv;
      AppCompatImageView mcItemLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (mcItemLogoIv == null) {
        break missingId;
      }

      id = R.id.mc_item_timer_tv;
      CustomTextView mcItemTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (mcItemTimerTv == null) {
        break missingId;
      }

      id = R.id.mc_item_top_iv;
      ShapeableImageView mcItemTopIv = ViewBindings.findChildViewById(rootView, id);
      if (mcItemTopIv == null) {
        break missingId;
      }

      id = R.id.mc_member_id_tv;
      CustomTextView mcMemberIdTv = ViewBindings.findChildViewById(rootView, id);
      if (mcMemberIdTv == null) {
        break missingId;
      }

      id = R.id.mc_member_name;
      CustomTextView mcMemberName = ViewBindings.findChildViewById(rootView, id);
      if (mcMemberName == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new MembershipCardItemBinding(
          (LinearLayout) rootView,
          mcBarcodeIv,
          mcItemContainer,
          mcItemLogoIv,
          mcItemTimerTv,
          mcItemTopIv,
          mcMemberIdTv,
          mcMemberName);
    }
    // getResourceName turns the int id into its full package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
