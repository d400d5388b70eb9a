/*
 * Binds the views of social_groups_add_member_list_item to typed fields. Inflation goes through
 * bind. bind casts the root to ConstraintLayout and reuses it as activityListItem, then looks up
 * six children by ID in order. It throws a NullPointerException carrying the ID's resource name at
 * the first child not found. All seven public fields are final and set once by the private
 * constructor.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SocialGroupsAddMemberListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout activityListItem;

  @NonNull
  public final CircleImageView ivMemberAvatar;

  @NonNull
  public final LinearLayout llCustomFieldsContainer;

  @NonNull
  public final CheckBox sgAddMemberCheckbox;

  @NonNull
  public final LinearLayout tvMemberContainer;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvMemberStatus;

  private SocialGroupsAddMemberListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityListItem, @NonNull CircleImageView ivMemberAvatar,
      @NonNull LinearLayout llCustomFieldsContainer, @NonNull CheckBox sgAddMemberCheckbox,
      @NonNull LinearLayout tvMemberContainer, @NonNull TextView tvMemberName,
      @NonNull TextView tvMemberStatus) {
    this.rootView = rootView;
    this.activityListItem = activityListItem;
    this.ivMemberAvatar = ivMemberAvatar;
    this.llCustomFieldsContainer = llCustomFieldsContainer;
    this.sgAddMemberCheckbox = sgAddMemberCheckbox;
    this.tvMemberContainer = tvMemberContainer;
    this.tvMemberName = tvMemberName;
    this.tvMemberStatus = tvMemberStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialGroupsAddMemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialGroupsAddMemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater
        .inflate(R.layout.social_groups_add_member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialGroupsAddMemberListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root becomes this field without any lookup, so it cannot fail a null check; a root of
      // another class throws ClassCastException here, before any child is searched.
      ConstraintLayout activityListItem = (ConstraintLayout) rootView;

      id = R.id.ivMemberAvatar;
      // Returns null when no view below rootView has this ID. That breaks out of the block with id
      // still set to the ID that was not found.
      CircleImageView ivMemberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberAvatar == null) {
        break missingId;
      }

      id = R.id.llCustomFieldsContainer;
      LinearLayout llCustomFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCustomFieldsContainer == null) {
        break missingId;
      }

      id = R.id.sg_add_member_checkbox;
      CheckBox sgAddMemberCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sgAddMemberCheckbox == null) {
        break missingId;
      }

      id = R.id.tvMemberContainer;
      LinearLayout tvMemberContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberContainer == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tvMemberStatus;
      TextView tvMemberStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberStatus == null) {
        break missingId;
      }

      return new SocialGroupsAddMemberListItemBinding((ConstraintLayout) rootView,
          activityListItem, ivMemberAvatar, llCustomFieldsContainer, sgAddMemberCheckbox,
          tvMemberContainer, tvMemberName, tvMemberStatus);
    }
    // For example, if the checkbox is absent, the message ends with the resource name of
    // R.id.sg_add_member_checkbox, because id was last assigned just before that failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
