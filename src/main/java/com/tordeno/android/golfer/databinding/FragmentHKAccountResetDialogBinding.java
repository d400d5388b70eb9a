/*
 * Gives typed access to a dialog layout whose root is a LinearLayout, holding back and submit
 * buttons, a header text and three header text fields. inflate builds the view tree and bind pulls
 * the six children out of it by ID. bind throws on the first missing child, so every field of a
 * returned binding is set.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

/**
 * View binding for the HK account reset dialog layout.
 */
public final class FragmentHKAccountResetDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, whose LinearLayout return type spares callers a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButton hkResetBackButton;

  @NonNull
  public final CustomTextView hkResetHeaderTv;

  /**
   * The three fields of type PSHeaderTextFieldView differ only in the ID that bind uses to look
   * them up. Swapping those IDs in the layout would swap which view each reference points at, and
   * no error would be raised.
   */
  @NonNull
  public final PSHeaderTextFieldView hkResetNewPwdView;

  @NonNull
  public final PSHeaderTextFieldView hkResetOldPwdView;

  @NonNull
  public final PSHeaderTextFieldView hkResetReNewPwdView;

  @NonNull
  public final PSButton hkResetSubmitButton;

  /**
   * Private; instances are created only by bind, once all six lookups have succeeded.
   */
  private FragmentHKAccountResetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull PSButton hkResetBackButton, @NonNull CustomTextView hkResetHeaderTv,
      @NonNull PSHeaderTextFieldView hkResetNewPwdView,
      @NonNull PSHeaderTextFieldView hkResetOldPwdView,
      @NonNull PSHeaderTextFieldView hkResetReNewPwdView, @NonNull PSButton hkResetSubmitButton) {
    this.rootView = rootView;
    this.hkResetBackButton = hkResetBackButton;
    this.hkResetHeaderTv = hkResetHeaderTv;
    this.hkResetNewPwdView = hkResetNewPwdView;
    this.hkResetOldPwdView = hkResetOldPwdView;
    this.hkResetReNewPwdView = hkResetReNewPwdView;
    this.hkResetSubmitButton = hkResetSubmitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHKAccountResetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHKAccountResetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent. Attaching, when asked for, is done
    // by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_h_k_account_reset_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHKAccountResetDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The order of the lookups decides which view is reported when several are missing. With the
    // old and re-entered fields both absent, bind stops at hk_reset_old_pwd_view, the fourth ID,
    // and the submit button is never looked up.
    missingId: {
      id = R.id.hk_reset_back_button;
      PSButton hkResetBackButton = ViewBindings.findChildViewById(rootView, id);
      if (hkResetBackButton == null) {
        break missingId;
      }

      id = R.id.hk_reset_header_tv;
      CustomTextView hkResetHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (hkResetHeaderTv == null) {
        break missingId;
      }

      id = R.id.hk_reset_new_pwd_view;
      PSHeaderTextFieldView hkResetNewPwdView = ViewBindings.findChildViewById(rootView, id);
      if (hkResetNewPwdView == null) {
        break missingId;
      }

      id = R.id.hk_reset_old_pwd_view;
      PSHeaderTextFieldView hkResetOldPwdView = ViewBindings.findChildViewById(rootView, id);
      if (hkResetOldPwdView == null) {
        break missingId;
      }

      id = R.id.hk_reset_re_new_pwd_view;
      PSHeaderTextFieldView hkResetReNewPwdView = ViewBindings.findChildViewById(rootView, id);
      if (hkResetReNewPwdView == null) {
        break missingId;
      }

      id = R.id.hk_reset_submit_button;
      PSButton hkResetSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (hkResetSubmitButton == null) {
        break missingId;
      }

      // The argument order follows the constructor's parameters, which keep the same order as the
      // lookups above.
      return new FragmentHKAccountResetDialogBinding((LinearLayout) rootView, hkResetBackButton,
          hkResetHeaderTv, hkResetNewPwdView, hkResetOldPwdView, hkResetReNewPwdView,
          hkResetSubmitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
