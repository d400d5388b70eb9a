/*
 * Inflates the activity_mobile_keys_diagnostic layout, or wraps a view that is already inflated,
 * and looks up ten required child views by id, holding each in a final field next to the root.
 * Both inflate overloads pass the root to bind, which does the lookups in a fixed order and builds
 * the instance only when every one is found. A missing view stops the lookups at that point and
 * raises a NullPointerException naming its resource id, so a caller gets either a fully populated
 * binding or none. Instances never change after construction and share no state.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ToolbarView;

public final class ActivityMobileKeysDiagnosticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView mdkCardNumber;

  @NonNull
  public final CustomTextView mdkCardNumberHeader;

  @NonNull
  public final CustomTextView mdkExternalId;

  @NonNull
  public final CustomTextView mdkExternalIdHeader;

  @NonNull
  public final CustomTextView mdkHealthHeader;

  @NonNull
  public final CustomTextView mdkInviteCode;

  @NonNull
  public final CustomTextView mdkInviteCodeHeader;

  @NonNull
  public final CardView mkdCardInfoContainer;

  @NonNull
  public final RecyclerView mkdLogRecyclerView;

  @NonNull
  public final ToolbarView mkdToolbarView;

  private ActivityMobileKeysDiagnosticBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView mdkCardNumber, @NonNull CustomTextView mdkCardNumberHeader,
      @NonNull CustomTextView mdkExternalId, @NonNull CustomTextView mdkExternalIdHeader,
      @NonNull CustomTextView mdkHealthHeader, @NonNull CustomTextView mdkInviteCode,
      @NonNull CustomTextView mdkInviteCodeHeader, @NonNull CardView mkdCardInfoContainer,
      @NonNull RecyclerView mkdLogRecyclerView, @NonNull ToolbarView mkdToolbarView) {
    this.rootView = rootView;
    this.mdkCardNumber = mdkCardNumber;
    this.mdkCardNumberHeader = mdkCardNumberHeader;
    this.mdkExternalId = mdkExternalId;
    this.mdkExternalIdHeader = mdkExternalIdHeader;
    this.mdkHealthHeader = mdkHealthHeader;
    this.mdkInviteCode = mdkInviteCode;
    this.mdkInviteCodeHeader = mdkInviteCodeHeader;
    this.mkdCardInfoContainer = mkdCardInfoContainer;
    this.mkdLogRecyclerView = mkdLogRecyclerView;
    this.mkdToolbarView = mkdToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileKeysDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileKeysDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach always false lets the inflater build layout params from parent
    // without adding the view. Attaching is done below instead, so bind receives the layout root
    // rather than the parent, which is what inflate returns when attaching itself.
    View root = inflater.inflate(R.layout.activity_mobile_keys_diagnostic, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileKeysDiagnosticBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this labelled block, skips the return and falls through to the throw below,
    // with id still holding the lookup that failed. For example, if mdk_external_id is absent, the
    // first two lookups succeed, id is R.id.mdk_external_id at the break, and the remaining seven
    // views are never searched.
    missingId: {
      id = R.id.mdk_card_number;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id.
      CustomTextView mdkCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (mdkCardNumber == null) {
        break missingId;
      }

      id = R.id.mdk_card_number_header;
      CustomTextView mdkCardNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (mdkCardNumberHeader == null) {
        break missingId;
      }

      id = R.id.mdk_external_id;
      CustomTextView mdkExternalId = ViewBindings.findChildViewById(rootView, id);
      if (mdkExternalId == null) {
        break missingId;
      }

      id = R.id.mdk_external_id_header;
      CustomTextView mdkExternalIdHeader = ViewBindings.findChildViewById(rootView, id);
      if (mdkExternalIdHeader == null) {
        break missingId;
      }

      id = R.id.mdk_health_header;
      CustomTextView mdkHealthHeader = ViewBindings.findChildViewById(rootView, id);
      if (mdkHealthHeader == null) {
        break missingId;
      }

      id = R.id.mdk_invite_code;
      CustomTextView mdkInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (mdkInviteCode == null) {
        break missingId;
      }

      id = R.id.mdk_invite_code_header;
      CustomTextView mdkInviteCodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (mdkInviteCodeHeader == null) {
        break missingId;
      }

      id = R.id.mkd_card_info_container;
      CardView mkdCardInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (mkdCardInfoContainer == null) {
        break missingId;
      }

      id = R.id.mkd_log_recycler_view;
      RecyclerView mkdLogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mkdLogRecyclerView == null) {
        break missingId;
      }

      id = R.id.mkd_toolbar_view;
      ToolbarView mkdToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (mkdToolbarView == null) {
        break missingId;
      }

      // This is reached only when all ten lookups returned a view. The cast assumes the layout's
      // root is a ConstraintLayout.
      return new ActivityMobileKeysDiagnosticBinding((ConstraintLayout) rootView, mdkCardNumber,
          mdkCardNumberHeader, mdkExternalId, mdkExternalIdHeader, mdkHealthHeader, mdkInviteCode,
          mdkInviteCodeHeader, mkdCardInfoContainer, mkdLogRecyclerView, mkdToolbarView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
