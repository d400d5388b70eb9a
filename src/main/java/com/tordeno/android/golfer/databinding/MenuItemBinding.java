/*
 * Inflates or wraps the menu_item layout and holds its ConstraintLayout root with four child
 * views: one ImageView and three CustomTextViews. Both inflate overloads end in bind. bind
 * resolves the children by R.id one after another and throws a NullPointerException naming the
 * first id that resolves to nothing. After that the binding only hands out the same view
 * references it was built with.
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

/** The binding class for the R.layout.menu_item layout file. */
public final class MenuItemBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, returned unchanged by getRoot.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CustomTextView menuItemBadgeCountTv;

  @NonNull public final ImageView menuItemIconIv;

  @NonNull public final CustomTextView menuItemSubtitleTv;

  @NonNull public final CustomTextView menuItemTitleTv;

  private MenuItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull CustomTextView menuItemBadgeCountTv,
      @NonNull ImageView menuItemIconIv,
      @NonNull CustomTextView menuItemSubtitleTv,
      @NonNull CustomTextView menuItemTitleTv) {
    this.rootView = rootView;
    this.menuItemBadgeCountTv = menuItemBadgeCountTv;
    this.menuItemIconIv = menuItemIconIv;
    this.menuItemSubtitleTv = menuItemSubtitleTv;
    this.menuItemTitleTv = menuItemTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the second overload never touches the
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own top view. The optional addView
    // below does the attaching instead.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // Tracks the current lookup for the error message. For example, if menu_item_subtitle_tv is
    // missing, id is R.id.menu_item_subtitle_tv at the break, and menu_item_title_tv is never
    // searched.
    int id;
    missingId:
    {
      id = R.id.menu_item_badge_count_tv;
      // Searches beneath rootView and yields null on a miss, which ends the block.
      CustomTextView menuItemBadgeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (menuItemBadgeCountTv == null) {
        break missingId;
      }

      id = R.id.menu_item_icon_iv;
      ImageView menuItemIconIv = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIconIv == null) {
        break missingId;
      }

      id = R.id.menu_item_subtitle_tv;
      CustomTextView menuItemSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSubtitleTv == null) {
        break missingId;
      }

      id = R.id.menu_item_title_tv;
      CustomTextView menuItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTitleTv == null) {
        break missingId;
      }

      // All four lookups succeeded. The cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new MenuItemBinding(
          (ConstraintLayout) rootView,
          menuItemBadgeCountTv,
          menuItemIconIv,
          menuItemSubtitleTv,
          menuItemTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, such as package:id/menu_item_title_tv, rather than
    // the raw int.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
