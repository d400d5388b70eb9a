/*
 * Holds the associated clients screen's LinearLayout root together with its recycler view and
 * toolbar. Both inflate overloads inflate fragment_associated_clients and delegate to bind, which
 * resolves the two children by id and throws if either is absent.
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
import com.tordeno.android.widget.ToolbarView;

public final class FragmentAssociatedClientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView acfRecyclerView;

  @NonNull
  public final ToolbarView acfToolbarView;

  private FragmentAssociatedClientsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView acfRecyclerView, @NonNull ToolbarView acfToolbarView) {
    this.rootView = rootView;
    this.acfRecyclerView = acfRecyclerView;
    this.acfToolbarView = acfToolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssociatedClientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssociatedClientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.fragment_associated_clients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssociatedClientsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked in field order, recycler view first, so if both are missing the error
      // names the recycler view.
      id = R.id.acf_recycler_view;
      RecyclerView acfRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (acfRecyclerView == null) {
        break missingId;
      }

      id = R.id.acf_toolbar_view;
      ToolbarView acfToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (acfToolbarView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAssociatedClientsBinding((LinearLayout) rootView, acfRecyclerView,
          acfToolbarView);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
