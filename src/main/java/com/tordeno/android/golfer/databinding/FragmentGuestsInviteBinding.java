/*
 * Gives typed access to the guests invite layout, a ConstraintLayout root holding a continue
 * button, a frame container, a recycler view and a toolbar. The one-argument inflate delegates to
 * the three-argument one, which inflates the layout and passes its root to bind. bind checks that
 * each of the four children exists before building the binding, so no field of a returned instance
 * is null.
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
 * View binding for the guests invite layout.
 */
public final class FragmentGuestsInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PSButton guestsInviteContinueButton;

  @NonNull
  public final FrameLayout guestsInviteFragmentContainer;

  @NonNull
  public final RecyclerView guestsInviteRecyclerView;

  @NonNull
  public final ToolbarView guestsInviteToolbar;

  /**
   * Only bind calls this constructor, after it has found every child view.
   */
  private FragmentGuestsInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull PSButton guestsInviteContinueButton,
      @NonNull FrameLayout guestsInviteFragmentContainer,
      @NonNull RecyclerView guestsInviteRecyclerView, @NonNull ToolbarView guestsInviteToolbar) {
    this.rootView = rootView;
    this.guestsInviteContinueButton = guestsInviteContinueButton;
    this.guestsInviteFragmentContainer = guestsInviteFragmentContainer;
    this.guestsInviteRecyclerView = guestsInviteRecyclerView;
    this.guestsInviteToolbar = guestsInviteToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestsInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestsInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guests_invite, parent, false);
    if (attachToParent) {
      // addView with no index appends the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestsInviteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Views are looked up in a fixed order: continue button, container, recycler view, toolbar.
    // The first null breaks out with id still naming that view, so a layout missing both the
    // recycler view and the toolbar reports only the recycler view.
    missingId: {
      id = R.id.guests_invite_continue_button;
      PSButton guestsInviteContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (guestsInviteContinueButton == null) {
        break missingId;
      }

      id = R.id.guests_invite_fragment_container;
      FrameLayout guestsInviteFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestsInviteFragmentContainer == null) {
        break missingId;
      }

      id = R.id.guests_invite_recycler_view;
      RecyclerView guestsInviteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guestsInviteRecyclerView == null) {
        break missingId;
      }

      id = R.id.guests_invite_toolbar;
      ToolbarView guestsInviteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (guestsInviteToolbar == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a ConstraintLayout. Any other type fails with a
      // ClassCastException, even after all four lookups succeed.
      return new FragmentGuestsInviteBinding((ConstraintLayout) rootView,
          guestsInviteContinueButton, guestsInviteFragmentContainer, guestsInviteRecyclerView,
          guestsInviteToolbar);
    }
    // getResourceName turns the numeric ID into its full resource name, which is appended to the
    // message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
