/*
 * Gives typed access to a dialog layout with a LinearLayout root holding a header text field, a
 * picker, a header text, and back and submit buttons. The two inflate methods converge on bind.
 * bind finds the five children by ID in a fixed order and throws a NullPointerException naming the
 * first one that is absent.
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
import com.tordeno.android.widget.PSHeaderPickerView;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

/**
 * View binding for the HK account top up dialog layout.
 */
public final class FragmentHKAccountTopUpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSHeaderTextFieldView hkTopUpAmountView;

  @NonNull
  public final PSButton hkTopUpBackButton;

  @NonNull
  public final PSHeaderPickerView hkTopUpCardType;

  @NonNull
  public final CustomTextView hkTopUpHeaderTv;

  @NonNull
  public final PSButton hkTopUpSubmitButton;

  private FragmentHKAccountTopUpDialogBinding(@NonNull LinearLayout rootView,
      @NonNull PSHeaderTextFieldView hkTopUpAmountView, @NonNull PSButton hkTopUpBackButton,
      @NonNull PSHeaderPickerView hkTopUpCardType, @NonNull CustomTextView hkTopUpHeaderTv,
      @NonNull PSButton hkTopUpSubmitButton) {
    this.rootView = rootView;
    this.hkTopUpAmountView = hkTopUpAmountView;
    this.hkTopUpBackButton = hkTopUpBackButton;
    this.hkTopUpCardType = hkTopUpCardType;
    this.hkTopUpHeaderTv = hkTopUpHeaderTv;
    this.hkTopUpSubmitButton = hkTopUpSubmitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHKAccountTopUpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the inflated root has no parent
    // and no layout parameters derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHKAccountTopUpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_h_k_account_top_up_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHKAccountTopUpDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Five lookups run in the order amount view, back button, card type picker, header, submit
    // button. If only the submit button is missing, the first four succeed and the message names
    // hk_top_up_submit_button.
    missingId: {
      id = R.id.hk_top_up_amount_view;
      PSHeaderTextFieldView hkTopUpAmountView = ViewBindings.findChildViewById(rootView, id);
      if (hkTopUpAmountView == null) {
        break missingId;
      }

      id = R.id.hk_top_up_back_button;
      PSButton hkTopUpBackButton = ViewBindings.findChildViewById(rootView, id);
      if (hkTopUpBackButton == null) {
        break missingId;
      }

      id = R.id.hk_top_up_card_type;
      // The result of findChildViewById is cast on assignment, so the element with this ID must be
      // a PSHeaderPickerView or a subclass.
      PSHeaderPickerView hkTopUpCardType = ViewBindings.findChildViewById(rootView, id);
      if (hkTopUpCardType == null) {
        break missingId;
      }

      id = R.id.hk_top_up_header_tv;
      CustomTextView hkTopUpHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (hkTopUpHeaderTv == null) {
        break missingId;
      }

      id = R.id.hk_top_up_submit_button;
      PSButton hkTopUpSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (hkTopUpSubmitButton == null) {
        break missingId;
      }

      // Constructed only after every lookup has returned a view; a root that is not a LinearLayout
      // fails this cast.
      return new FragmentHKAccountTopUpDialogBinding((LinearLayout) rootView, hkTopUpAmountView,
          hkTopUpBackButton, hkTopUpCardType, hkTopUpHeaderTv, hkTopUpSubmitButton);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
