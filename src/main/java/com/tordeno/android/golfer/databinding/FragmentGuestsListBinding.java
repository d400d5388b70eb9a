/*
 * Gives typed access to the guests list layout, a ConstraintLayout root with a frame container, an
 * invite button, a recycler view and a toolbar. Inflation goes through the three-argument inflate
 * into bind, which resolves the four children by ID and fails fast on the first one that is
 * absent.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ToolbarView;

/**
 * View binding for the guests list layout.
 */
public final class FragmentGuestsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout guestListFragmentContainer;

  @NonNull
  public final PSButton guestListInviteButton;

  @NonNull
  public final RecyclerView guestListRecyclerView;

  @NonNull
  public final ToolbarView guestListToolbar;

  /**
   * Each argument is stored as given; callers reach the views through the public final fields and
   * the root through getRoot.
   */
  private FragmentGuestsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout guestListFragmentContainer, @NonNull PSButton guestListInviteButton,
      @NonNull RecyclerView guestListRecyclerView, @NonNull ToolbarView guestListToolbar) {
    this.rootView = rootView;
    this.guestListFragmentContainer = guestListFragmentContainer;
    this.guestListInviteButton = guestListInviteButton;
    this.guestListRecyclerView = guestListRecyclerView;
    this.guestListToolbar = guestListToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, which leaves the root without
    // layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to create layout parameters at this step; attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_guests_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // findChildViewById searches below rootView for each ID. The first ID not found is the one
    // reported, taken in the order container, invite button, recycler view, toolbar.
    missingId: {
      id = R.id.guest_list_fragment_container;
      FrameLayout guestListFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestListFragmentContainer == null) {
        break missingId;
      }

      id = R.id.guest_list_invite_button;
      PSButton guestListInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (guestListInviteButton == null) {
        break missingId;
      }

      id = R.id.guest_list_recycler_view;
      RecyclerView guestListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guestListRecyclerView == null) {
        break missingId;
      }

      id = R.id.guest_list_toolbar;
      ToolbarView guestListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (guestListToolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views; the root must be a
      // ConstraintLayout for the cast to succeed.
      return new FragmentGuestsListBinding((ConstraintLayout) rootView, guestListFragmentContainer,
          guestListInviteButton, guestListRecyclerView, guestListToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
