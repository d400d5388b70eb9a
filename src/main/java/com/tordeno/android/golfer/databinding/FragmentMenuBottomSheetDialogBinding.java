/*
 * Binds the menu bottom sheet dialog layout, whose FrameLayout root holds a ConstraintLayout
 * container, a dismiss ImageButton, a RecyclerView and a CustomTextView title. Callers either
 * inflate R.layout.fragment_menu_bottom_sheet_dialog through an inflate method or pass an existing
 * tree to bind. Both routes end in bind, which finds each child by id and returns a binding only
 * when all four exist.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class FragmentMenuBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout menuDialogContainer;

  @NonNull
  public final ImageButton menuDialogDismissIb;

  @NonNull
  public final RecyclerView menuDialogRv;

  @NonNull
  public final CustomTextView menuDialogTitleTv;

  /**
   * Only reachable from bind, which guarantees every argument is non-null.
   */
  private FragmentMenuBottomSheetDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout menuDialogContainer, @NonNull ImageButton menuDialogDismissIb,
      @NonNull RecyclerView menuDialogRv, @NonNull CustomTextView menuDialogTitleTv) {
    this.rootView = rootView;
    this.menuDialogContainer = menuDialogContainer;
    this.menuDialogDismissIb = menuDialogDismissIb;
    this.menuDialogRv = menuDialogRv;
    this.menuDialogTitleTv = menuDialogTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root carries no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, and addView is called separately only when asked. This
    // way bind always receives the inflated root itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_menu_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Children are checked in the order container, dismiss button, list, title. The first null
    // ends the search and the rest are skipped.
    missingId: {
      id = R.id.menu_dialog_container;
      ConstraintLayout menuDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogContainer == null) {
        break missingId;
      }

      id = R.id.menu_dialog_dismiss_ib;
      ImageButton menuDialogDismissIb = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogDismissIb == null) {
        break missingId;
      }

      id = R.id.menu_dialog_rv;
      RecyclerView menuDialogRv = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogRv == null) {
        break missingId;
      }

      id = R.id.menu_dialog_title_tv;
      CustomTextView menuDialogTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (menuDialogTitleTv == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the tree's root is another
      // view type, even when all children were found.
      return new FragmentMenuBottomSheetDialogBinding((FrameLayout) rootView, menuDialogContainer,
          menuDialogDismissIb, menuDialogRv, menuDialogTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
