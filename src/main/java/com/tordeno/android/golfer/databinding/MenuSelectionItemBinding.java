/*
 * Inflates or wraps the menu_selection_item layout and exposes a PSButton, an AppCompatImageView
 * and a CustomTextView under a ConstraintLayout root. inflate creates the tree, optionally adds it
 * to a parent, and passes it to bind. bind finds the three views by R.id in order and fails with a
 * NullPointerException naming the first missing id. Otherwise it returns a binding whose
 * references stay fixed.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

/** The binding class for the R.layout.menu_selection_item layout file. */
public final class MenuSelectionItemBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * The view found under R.id.menu_selection_button. bind requires it to be a PSButton.
   */
  @NonNull public final PSButton menuSelectionButton;

  @NonNull public final AppCompatImageView menuSelectionIv;

  @NonNull public final CustomTextView menuSelectionNameTv;

  /**
   * Reached only from bind, after every child lookup returned non-null.
   */
  private MenuSelectionItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull PSButton menuSelectionButton,
      @NonNull AppCompatImageView menuSelectionIv,
      @NonNull CustomTextView menuSelectionNameTv) {
    this.rootView = rootView;
    this.menuSelectionButton = menuSelectionButton;
    this.menuSelectionIv = menuSelectionIv;
    this.menuSelectionNameTv = menuSelectionNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSelectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated layout itself and not parent. bind depends on
    // that.
    View root = inflater.inflate(R.layout.menu_selection_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuSelectionItemBinding bind(@NonNull View rootView) {
    // The last id assigned before a break names the missing view. For example, a layout without
    // menu_selection_iv leaves id at R.id.menu_selection_iv.
    int id;
    missingId:
    {
      id = R.id.menu_selection_button;
      PSButton menuSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (menuSelectionButton == null) {
        break missingId;
      }

      id = R.id.menu_selection_iv;
      AppCompatImageView menuSelectionIv = ViewBindings.findChildViewById(rootView, id);
      if (menuSelectionIv == null) {
        break missingId;
      }

      id = R.id.menu_selection_name_tv;
      CustomTextView menuSelectionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (menuSelectionNameTv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new MenuSelectionItemBinding(
          (ConstraintLayout) rootView, menuSelectionButton, menuSelectionIv, menuSelectionNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
