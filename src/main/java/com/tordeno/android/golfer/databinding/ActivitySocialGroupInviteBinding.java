/*
 * Inflates activity_social_group_invite, or wraps a view that is already inflated, and resolves
 * twelve required descendants by id. These include a filter text field, two recycler views, two
 * buttons, an empty-state text view, a toolbar with two image items and a title, and two layout
 * containers. Both inflate overloads hand the root to bind, which looks each view up in the order
 * the fields are declared. The binding is built only when all twelve are found, so every public
 * field is non-null. If any is missing, a NullPointerException names the first absent id and the
 * later lookups are skipped.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;

public final class ActivitySocialGroupInviteBinding implements ViewBinding {
  /**
   * The inflated root, reached through getRoot. bind casts it to RelativeLayout, so the layout's
   * root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditTextField addMemberFilter;

  @NonNull
  public final RecyclerView addMemberListView;

  @NonNull
  public final PSButton btnClearFilter;

  @NonNull
  public final PSButton btnInviteMember;

  @NonNull
  public final TextView memberListEmptyDataSetView;

  @NonNull
  public final RecyclerView sgMemberInviteFilterRecyclerView;

  @NonNull
  public final FrameLayout sgMemberInviteFrameLayout;

  @NonNull
  public final RelativeLayout sgMemberInviteSearchBackground;

  @NonNull
  public final Toolbar sgMemberInviteToolbar;

  @NonNull
  public final ImageView sgMemberInviteToolbarLeftItem;

  @NonNull
  public final ImageView sgMemberInviteToolbarRightItem;

  @NonNull
  public final TextView sgMemberInviteToolbarTitle;

  /**
   * The constructor is private, so bind is the only way to obtain an instance, and it passes only
   * views it has already checked for null.
   */
  private ActivitySocialGroupInviteBinding(@NonNull RelativeLayout rootView,
      @NonNull EditTextField addMemberFilter, @NonNull RecyclerView addMemberListView,
      @NonNull PSButton btnClearFilter, @NonNull PSButton btnInviteMember,
      @NonNull TextView memberListEmptyDataSetView,
      @NonNull RecyclerView sgMemberInviteFilterRecyclerView,
      @NonNull FrameLayout sgMemberInviteFrameLayout,
      @NonNull RelativeLayout sgMemberInviteSearchBackground,
      @NonNull Toolbar sgMemberInviteToolbar, @NonNull ImageView sgMemberInviteToolbarLeftItem,
      @NonNull ImageView sgMemberInviteToolbarRightItem,
      @NonNull TextView sgMemberInviteToolbarTitle) {
    this.rootView = rootView;
    this.addMemberFilter = addMemberFilter;
    this.addMemberListView = addMemberListView;
    this.btnClearFilter = btnClearFilter;
    this.btnInviteMember = btnInviteMember;
    this.memberListEmptyDataSetView = memberListEmptyDataSetView;
    this.sgMemberInviteFilterRecyclerView = sgMemberInviteFilterRecyclerView;
    this.sgMemberInviteFrameLayout = sgMemberInviteFrameLayout;
    this.sgMemberInviteSearchBackground = sgMemberInviteSearchBackground;
    this.sgMemberInviteToolbar = sgMemberInviteToolbar;
    this.sgMemberInviteToolbarLeftItem = sgMemberInviteToolbarLeftItem;
    this.sgMemberInviteToolbarRightItem = sgMemberInviteToolbarRightItem;
    this.sgMemberInviteToolbarTitle = sgMemberInviteToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialGroupInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialGroupInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only to build layout params for the root. Attach is kept
    // false so the call returns the root itself rather than parent, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_social_group_invite, parent, false);
    // A true attachToParent with a null parent cannot work, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only once the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySocialGroupInviteBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labelled block straight to the throw, with id left at
    // the view that was absent. For example, if btnInviteMember is missing, the first three
    // lookups succeed and the message names btnInviteMember. The remaining eight views are never
    // searched.
    missingId: {
      // The lookups use the ids exactly as declared. The camel-case ids such as addMemberFilter
      // and the underscored ones such as sg_member_invite_toolbar are both matched directly
      // against the layout.
      id = R.id.addMemberFilter;
      // The result type comes from the variable it is assigned to, so a view of an incompatible
      // class under this id fails with a ClassCastException rather than returning null.
      EditTextField addMemberFilter = ViewBindings.findChildViewById(rootView, id);
      if (addMemberFilter == null) {
        break missingId;
      }

      id = R.id.addMemberListView;
      RecyclerView addMemberListView = ViewBindings.findChildViewById(rootView, id);
      if (addMemberListView == null) {
        break missingId;
      }

      id = R.id.btnClearFilter;
      PSButton btnClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilter == null) {
        break missingId;
      }

      id = R.id.btnInviteMember;
      PSButton btnInviteMember = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteMember == null) {
        break missingId;
      }

      id = R.id.memberListEmptyDataSetView;
      TextView memberListEmptyDataSetView = ViewBindings.findChildViewById(rootView, id);
      if (memberListEmptyDataSetView == null) {
        break missingId;
      }

      id = R.id.sg_member_invite_filter_recycler_view;
      RecyclerView sgMemberInviteFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sgMemberInviteFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.sg_member_invite_frame_layout;
      FrameLayout sgMemberInviteFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sgMemberInviteFrameLayout == null) {
        break missingId;
      }

      id = R.id.sg_member_invite_search_background;
      RelativeLayout sgMemberInviteSearchBackground = ViewBindings.findChildViewById(rootView, id);
      if (sgMemberInviteSearchBackground == null) {
        break missingId;
      }

      id = R.id.sg_member_invite_toolbar;
      // Every lookup starts from rootView, not from a view found earlier, so the toolbar's items
      // are found however they are nested.
      Toolbar sgMemberInviteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sgMemberInviteToolbar == null) {
        break missingId;
      }

      id = R.id.sg_member_invite_toolbar_left_item;
      ImageView sgMemberInviteToolbarLeftItem = ViewBindings.findChildViewById(rootView, id);
      if (sgMemberInviteToolbarLeftItem == null) {
        break missingId;
      }

      id = R.id.sg_member_invite_toolbar_right_item;
      ImageView sgMemberInviteToolbarRightItem = ViewBindings.findChildViewById(rootView, id);
      if (sgMemberInviteToolbarRightItem == null) {
        break missingId;
      }

      id = R.id.sg_member_invite_toolbar_title;
      TextView sgMemberInviteToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (sgMemberInviteToolbarTitle == null) {
        break missingId;
      }

      // This is reached only after all twelve lookups returned a view. The cast assumes the root
      // is a RelativeLayout.
      return new ActivitySocialGroupInviteBinding((RelativeLayout) rootView, addMemberFilter,
          addMemberListView, btnClearFilter, btnInviteMember, memberListEmptyDataSetView,
          sgMemberInviteFilterRecyclerView, sgMemberInviteFrameLayout,
          sgMemberInviteSearchBackground, sgMemberInviteToolbar, sgMemberInviteToolbarLeftItem,
          sgMemberInviteToolbarRightItem, sgMemberInviteToolbarTitle);
    }
    // getResourceName gives the id's package:type/name form, so the message identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
