/*
 * Gives typed access to the membership card dialog layout: a back button, progress bar, TabLayout
 * and ViewPager2 under a ConstraintLayout root. The inflate overloads build the tree from
 * R.layout.fragment_membership_card_dialog and pass it to bind. bind checks the four children in
 * declaration order and stops at the first one absent, so a returned binding never holds a null
 * field.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tordeno.android.golfer.R;

public final class FragmentMembershipCardDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton mcBackButton;

  @NonNull
  public final ProgressBar mcProgressBar;

  @NonNull
  public final TabLayout mcTabLayout;

  @NonNull
  public final ViewPager2 mcViewpager;

  private FragmentMembershipCardDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton mcBackButton, @NonNull ProgressBar mcProgressBar,
      @NonNull TabLayout mcTabLayout, @NonNull ViewPager2 mcViewpager) {
    this.rootView = rootView;
    this.mcBackButton = mcBackButton;
    this.mcProgressBar = mcProgressBar;
    this.mcTabLayout = mcTabLayout;
    this.mcViewpager = mcViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMembershipCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMembershipCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still yields layout params suited to parent.
    // Attaching is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_membership_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMembershipCardDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Example: if mc_progress_bar is absent, id holds its value when the break happens. The
    // message then names mc_progress_bar, and mc_tab_layout and mc_viewpager are never looked up.
    missingId: {
      id = R.id.mc_back_button;
      // findChildViewById searches the children of rootView, so the root's own id is not matched
      // here.
      AppCompatImageButton mcBackButton = ViewBindings.findChildViewById(rootView, id);
      if (mcBackButton == null) {
        break missingId;
      }

      id = R.id.mc_progress_bar;
      ProgressBar mcProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mcProgressBar == null) {
        break missingId;
      }

      id = R.id.mc_tab_layout;
      TabLayout mcTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mcTabLayout == null) {
        break missingId;
      }

      id = R.id.mc_viewpager;
      ViewPager2 mcViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mcViewpager == null) {
        break missingId;
      }

      return new FragmentMembershipCardDialogBinding((ConstraintLayout) rootView, mcBackButton,
          mcProgressBar, mcTabLayout, mcViewpager);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. This line is only reached after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
