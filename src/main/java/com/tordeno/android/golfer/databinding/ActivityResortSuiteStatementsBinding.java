/*
 * Inflates activity_resort_suite_statements, or wraps a view that is already inflated, and
 * resolves four required descendants by id: a recycler view, an empty-state text view, a toolbar
 * and a nested FrameLayout. Each inflate overload routes its root through bind, which searches for
 * the views in declaration order and constructs the binding only when all are present. The first
 * absent view ends the search with a NullPointerException carrying that view's resource name.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ToolbarView;

public final class ActivityResortSuiteStatementsBinding implements ViewBinding {
  /**
   * This is the inflated root, a different view from statementFragmentContainer, which is a
   * descendant found by its own id even though both are FrameLayouts.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView resortSuiteRecyclerView;

  @NonNull
  public final CustomTextView resortSuiteStatementEmptyTextView;

  @NonNull
  public final ToolbarView resortSuiteToolbar;

  @NonNull
  public final FrameLayout statementFragmentContainer;

  private ActivityResortSuiteStatementsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView resortSuiteRecyclerView,
      @NonNull CustomTextView resortSuiteStatementEmptyTextView,
      @NonNull ToolbarView resortSuiteToolbar, @NonNull FrameLayout statementFragmentContainer) {
    this.rootView = rootView;
    this.resortSuiteRecyclerView = resortSuiteRecyclerView;
    this.resortSuiteStatementEmptyTextView = resortSuiteStatementEmptyTextView;
    this.resortSuiteToolbar = resortSuiteToolbar;
    this.statementFragmentContainer = statementFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResortSuiteStatementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResortSuiteStatementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the layout root. parent only supplies layout
    // params, and attaching is done manually below.
    View root = inflater.inflate(R.layout.activity_resort_suite_statements, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResortSuiteStatementsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A break jumps to the throw with id still set to the lookup that failed. If the toolbar is
    // missing, for instance, the message names resort_suite_toolbar and the container is not
    // searched.
    missingId: {
      id = R.id.resort_suite_recycler_view;
      RecyclerView resortSuiteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteRecyclerView == null) {
        break missingId;
      }

      id = R.id.resort_suite_statement_empty_text_view;
      CustomTextView resortSuiteStatementEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteStatementEmptyTextView == null) {
        break missingId;
      }

      id = R.id.resort_suite_toolbar;
      ToolbarView resortSuiteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteToolbar == null) {
        break missingId;
      }

      id = R.id.statement_fragment_container;
      FrameLayout statementFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (statementFragmentContainer == null) {
        break missingId;
      }

      // This is reached only when all four views were found. The root must itself be a FrameLayout
      // for the cast to succeed.
      return new ActivityResortSuiteStatementsBinding((FrameLayout) rootView, resortSuiteRecyclerView,
          resortSuiteStatementEmptyTextView, resortSuiteToolbar, statementFragmentContainer);
    }
    // Turns the integer id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
