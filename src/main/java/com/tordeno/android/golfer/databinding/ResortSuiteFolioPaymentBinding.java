/*
 * Holds typed references to the resort_suite_folio_payment layout, a CardView containing amount,
 * date and label text views. Callers get an instance from inflate, which inflates the layout and
 * delegates to bind, or from bind on an existing view. The constructor is private and called only
 * after every lookup succeeds, so each instance has all three text views resolved.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class ResortSuiteFolioPaymentBinding implements ViewBinding {
  /**
   * Typed as CardView, so bind's cast fails with ClassCastException if it is given a root of
   * another class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomTextView resortSuiteFolioPaymentAmountTv;

  @NonNull
  public final CustomTextView resortSuiteFolioPaymentDateTv;

  @NonNull
  public final CustomTextView resortSuiteFolioPaymentLabelTv;

  private ResortSuiteFolioPaymentBinding(@NonNull CardView rootView,
      @NonNull CustomTextView resortSuiteFolioPaymentAmountTv,
      @NonNull CustomTextView resortSuiteFolioPaymentDateTv,
      @NonNull CustomTextView resortSuiteFolioPaymentLabelTv) {
    this.rootView = rootView;
    this.resortSuiteFolioPaymentAmountTv = resortSuiteFolioPaymentAmountTv;
    this.resortSuiteFolioPaymentDateTv = resortSuiteFolioPaymentDateTv;
    this.resortSuiteFolioPaymentLabelTv = resortSuiteFolioPaymentLabelTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and false, so the card is
   * returned detached.
   */
  @NonNull
  public static ResortSuiteFolioPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResortSuiteFolioPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation so the card, not parent, is returned and bound; parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.resort_suite_folio_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResortSuiteFolioPaymentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run amount, date, label; id is set before each one, so if for example the date view
    // is absent, the break leaves id at R.id.resort_suite_folio_payment_date_tv and the label is
    // never looked up.
    missingId: {
      id = R.id.resort_suite_folio_payment_amount_tv;
      CustomTextView resortSuiteFolioPaymentAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteFolioPaymentAmountTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_folio_payment_date_tv;
      CustomTextView resortSuiteFolioPaymentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteFolioPaymentDateTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_folio_payment_label_tv;
      CustomTextView resortSuiteFolioPaymentLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteFolioPaymentLabelTv == null) {
        break missingId;
      }

      return new ResortSuiteFolioPaymentBinding((CardView) rootView,
          resortSuiteFolioPaymentAmountTv, resortSuiteFolioPaymentDateTv,
          resortSuiteFolioPaymentLabelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
