/*
 * Inflates or wraps the menu_bottom_sheet_item layout and exposes its ConstraintLayout root plus
 * three child views as final fields. inflate builds the view tree and hands it to bind. bind looks
 * up each child by R.id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Otherwise it returns a new binding.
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

/** The binding class for the R.layout.menu_bottom_sheet_item layout file. */
public final class MenuBottomSheetItemBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CustomTextView menuBsBadgeCountTv;

  @NonNull public final ImageView menuBsIv;

  @NonNull public final CustomTextView menuBsTv;

  private MenuBottomSheetItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull CustomTextView menuBsBadgeCountTv,
      @NonNull ImageView menuBsIv,
      @NonNull CustomTextView menuBsTv) {
    this.rootView = rootView;
    this.menuBsBadgeCountTv = menuBsBadgeCountTv;
    this.menuBsIv = menuBsIv;
    this.menuBsTv = menuBsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent is used, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBottomSheetItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's top view rather than parent. Attaching
    // happens below, and only when asked.
    View root = inflater.inflate(R.layout.menu_bottom_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBottomSheetItemBinding bind(@NonNull View rootView) {
    // Keeps the id last tried, so the exception after the block names the missing view. For
    // example, a missing menu_bs_iv leaves id at R.id.menu_bs_iv, and menu_bs_tv is never
    // searched.
    int id;
    missingId:
    {
      id = R.id.menu_bs_badge_count_tv;
      CustomTextView menuBsBadgeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (menuBsBadgeCountTv == null) {
        break missingId;
      }

      id = R.id.menu_bs_iv;
      ImageView menuBsIv = ViewBindings.findChildViewById(rootView, id);
      if (menuBsIv == null) {
        break missingId;
      }

      id = R.id.menu_bs_tv;
      CustomTextView menuBsTv = ViewBindings.findChildViewById(rootView, id);
      if (menuBsTv == null) {
        break missingId;
      }

      return new MenuBottomSheetItemBinding(
          (ConstraintLayout) rootView, menuBsBadgeCountTv, menuBsIv, menuBsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
