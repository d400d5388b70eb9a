/*
 * Inflates activity_resort_suite_spas, or wraps a view that is already inflated, and resolves
 * three required child views by id into final fields alongside the LinearLayout root. The inflate
 * overloads hand the root to bind, which checks the views in a fixed order. It constructs the
 * binding only when all three exist, and otherwise throws a NullPointerException naming the first
 * absent id.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ToolbarView;

public final class ActivityResortSuiteSpasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView resortSuiteSpaEmptyTextView;

  @NonNull
  public final RecyclerView resortSuiteSpaRecyclerView;

  @NonNull
  public final ToolbarView resortSuiteSpaToolbar;

  private ActivityResortSuiteSpasBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView resortSuiteSpaEmptyTextView,
      @NonNull RecyclerView resortSuiteSpaRecyclerView, @NonNull ToolbarView resortSuiteSpaToolbar) {
    this.rootView = rootView;
    this.resortSuiteSpaEmptyTextView = resortSuiteSpaEmptyTextView;
    this.resortSuiteSpaRecyclerView = resortSuiteSpaRecyclerView;
    this.resortSuiteSpaToolbar = resortSuiteSpaToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResortSuiteSpasBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root stands alone without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResortSuiteSpasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params. Attaching happens
    // separately, so the returned view is the layout root itself.
    View root = inflater.inflate(R.layout.activity_resort_suite_spas, parent, false);
    // A true attachToParent needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResortSuiteSpasBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Breaking out leaves id at the failing lookup. For example, a missing recycler view reports
    // resort_suite_spa_recycler_view, and the toolbar is never searched.
    missingId: {
      id = R.id.resort_suite_spa_empty_text_view;
      CustomTextView resortSuiteSpaEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaEmptyTextView == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_recycler_view;
      RecyclerView resortSuiteSpaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaRecyclerView == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_toolbar;
      ToolbarView resortSuiteSpaToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityResortSuiteSpasBinding((LinearLayout) rootView, resortSuiteSpaEmptyTextView,
          resortSuiteSpaRecyclerView, resortSuiteSpaToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
