/*
 * Gives typed access to the guest invite item layout: a CardView root holding twelve required
 * children, including two guidelines, two buttons, a Group, a CircleImageView and four
 * CustomTextViews. inflate creates the tree from R.layout.guest_invite_item and passes the
 * inflated root to bind. bind checks the child ids in alphabetical order. It either constructs the
 * binding with all twelve references or throws a NullPointerException naming the first missing id.
 * Every field is final and non-null, so holders of a binding can use them without checks.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding, so getRoot exposes the CardView to code that only knows the interface.
 */
public final class GuestInviteItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView backgroundView;

  @NonNull
  public final ConstraintLayout foregroundView;

  /**
   * Guidelines are ConstraintLayout helpers used to position other views, and they are bound as
   * required children like any other.
   */
  @NonNull
  public final Guideline guestInviteAddEndGuideline;

  @NonNull
  public final Button guestInviteAddGuestButton;

  @NonNull
  public final Button guestInviteAddMemberButton;

  @NonNull
  public final Guideline guestInviteAddStartGuideline;

  @NonNull
  public final CustomTextView guestInviteAddText;

  @NonNull
  public final CircleImageView guestInviteAvatarIv;

  @NonNull
  public final CustomTextView guestInviteDeleteTv;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references together, so
   * toggling this one field affects several children.
   */
  @NonNull
  public final Group guestInviteFilledGroup;

  @NonNull
  public final CustomTextView guestInviteNameTv;

  @NonNull
  public final CustomTextView guestInviteTypeTv;

  /**
   * Takes all twelve children plus the root. Only bind calls it, after proving each one is
   * non-null.
   */
  private GuestInviteItemBinding(@NonNull CardView rootView, @NonNull TextView backgroundView,
      @NonNull ConstraintLayout foregroundView, @NonNull Guideline guestInviteAddEndGuideline,
      @NonNull Button guestInviteAddGuestButton, @NonNull Button guestInviteAddMemberButton,
      @NonNull Guideline guestInviteAddStartGuideline, @NonNull CustomTextView guestInviteAddText,
      @NonNull CircleImageView guestInviteAvatarIv, @NonNull CustomTextView guestInviteDeleteTv,
      @NonNull Group guestInviteFilledGroup, @NonNull CustomTextView guestInviteNameTv,
      @NonNull CustomTextView guestInviteTypeTv) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.foregroundView = foregroundView;
    this.guestInviteAddEndGuideline = guestInviteAddEndGuideline;
    this.guestInviteAddGuestButton = guestInviteAddGuestButton;
    this.guestInviteAddMemberButton = guestInviteAddMemberButton;
    this.guestInviteAddStartGuideline = guestInviteAddStartGuideline;
    this.guestInviteAddText = guestInviteAddText;
    this.guestInviteAvatarIv = guestInviteAvatarIv;
    this.guestInviteDeleteTv = guestInviteDeleteTv;
    this.guestInviteFilledGroup = guestInviteFilledGroup;
    this.guestInviteNameTv = guestInviteNameTv;
    this.guestInviteTypeTv = guestInviteTypeTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestInviteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the CardView gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestInviteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the CardView itself even when parent is given, using
    // parent only for layout params. Attaching afterwards keeps bind working on the item root, and
    // it needs parent to be non-null.
    View root = inflater.inflate(R.layout.guest_invite_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestInviteItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Example: if only guest_invite_avatar_iv is missing, the first seven lookups succeed and id
    // is left at the avatar's id. The four later ids are never searched.
    missingId: {
      id = R.id.background_view;
      // findChildViewById searches below rootView, so each id must belong to a descendant, not to
      // the CardView itself.
      TextView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.foreground_view;
      ConstraintLayout foregroundView = ViewBindings.findChildViewById(rootView, id);
      if (foregroundView == null) {
        break missingId;
      }

      id = R.id.guest_invite_add_end_guideline;
      Guideline guestInviteAddEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteAddEndGuideline == null) {
        break missingId;
      }

      id = R.id.guest_invite_add_guest_button;
      Button guestInviteAddGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteAddGuestButton == null) {
        break missingId;
      }

      id = R.id.guest_invite_add_member_button;
      Button guestInviteAddMemberButton = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteAddMemberButton == null) {
        break missingId;
      }

      id = R.id.guest_invite_add_start_guideline;
      Guideline guestInviteAddStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteAddStartGuideline == null) {
        break missingId;
      }

      id = R.id.guest_invite_add_text;
      CustomTextView guestInviteAddText = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteAddText == null) {
        break missingId;
      }

      id = R.id.guest_invite_avatar_iv;
      CircleImageView guestInviteAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteAvatarIv == null) {
        break missingId;
      }

      id = R.id.guest_invite_delete_tv;
      CustomTextView guestInviteDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteDeleteTv == null) {
        break missingId;
      }

      id = R.id.guest_invite_filled_group;
      Group guestInviteFilledGroup = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteFilledGroup == null) {
        break missingId;
      }

      id = R.id.guest_invite_name_tv;
      CustomTextView guestInviteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteNameTv == null) {
        break missingId;
      }

      id = R.id.guest_invite_type_tv;
      CustomTextView guestInviteTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (guestInviteTypeTv == null) {
        break missingId;
      }

      // Casting to CardView throws ClassCastException if bind is given a tree whose root is
      // another type.
      return new GuestInviteItemBinding((CardView) rootView, backgroundView, foregroundView,
          guestInviteAddEndGuideline, guestInviteAddGuestButton, guestInviteAddMemberButton,
          guestInviteAddStartGuideline, guestInviteAddText, guestInviteAvatarIv,
          guestInviteDeleteTv, guestInviteFilledGroup, guestInviteNameTv, guestInviteTypeTv);
    }
    // Only reached after a break. The resource name in the message identifies which of the twelve
    // ids the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
