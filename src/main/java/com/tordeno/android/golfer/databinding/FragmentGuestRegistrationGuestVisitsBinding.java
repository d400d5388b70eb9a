/*
 * Gives typed access to the guest visits layout, whose root is a LinearLayout holding a recycler
 * view, a swipe-refresh layout and a toolbar. Both inflate methods end in bind, and bind can also
 * be called on a root that was inflated elsewhere. bind looks up every required child by ID and
 * either builds the binding or throws, so a returned instance holds all three views.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.ToolbarView;

/**
 * View binding for the guest visits list layout.
 */
public final class FragmentGuestRegistrationGuestVisitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView grVisitsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout grVisitsSwipeRefresh;

  @NonNull
  public final ToolbarView grVisitsToolbarView;

  private FragmentGuestRegistrationGuestVisitsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView grVisitsRecyclerView,
      @NonNull SwipeRefreshLayout grVisitsSwipeRefresh,
      @NonNull ToolbarView grVisitsToolbarView) {
    this.rootView = rootView;
    this.grVisitsRecyclerView = grVisitsRecyclerView;
    this.grVisitsSwipeRefresh = grVisitsSwipeRefresh;
    this.grVisitsToolbarView = grVisitsToolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestRegistrationGuestVisitsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestRegistrationGuestVisitsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout parameters for that
    // parent without adding the view. The add happens by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_guest_registration_guest_visits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestRegistrationGuestVisitsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that was not found. If
    // the swipe-refresh layout is missing, the message names it and the toolbar is never looked
    // up.
    missingId: {
      id = R.id.gr_visits_recycler_view;
      RecyclerView grVisitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (grVisitsRecyclerView == null) {
        break missingId;
      }

      id = R.id.gr_visits_swipe_refresh;
      SwipeRefreshLayout grVisitsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (grVisitsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.gr_visits_toolbar_view;
      ToolbarView grVisitsToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (grVisitsToolbarView == null) {
        break missingId;
      }

      return new FragmentGuestRegistrationGuestVisitsBinding((LinearLayout) rootView,
          grVisitsRecyclerView, grVisitsSwipeRefresh, grVisitsToolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
