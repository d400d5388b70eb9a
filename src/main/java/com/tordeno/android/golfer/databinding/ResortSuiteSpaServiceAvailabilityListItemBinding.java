/*
 * Wraps an inflated availability list item whose root is a CardView and gives callers typed,
 * non-null references to its book button, two layouts and five text views. The inflate overloads
 * inflate the layout, attach it to a parent only on request, and pass the root to bind. bind
 * checks all eight ids in alphabetical order and either builds the binding through the private
 * constructor or throws, naming the first missing id.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

/**
 * Immutable holder: all fields are final and are set once by the private constructor, which bind
 * alone calls.
 */
public final class ResortSuiteSpaServiceAvailabilityListItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot. Its type depends on the cast in bind, so the root given to bind must
   * be a CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Has the PSButton type from the widget package. bind's lookup casts to it, so a view of another
   * class under this id fails with a ClassCastException.
   */
  @NonNull
  public final PSButton resortSuiteSpaServiceAvailabilityBookButton;

  @NonNull
  public final LinearLayout resortSuiteSpaServiceAvailabilityDateGraphicLl;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceAvailabilityDayTv;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceAvailabilityHeaderTv;

  @NonNull
  public final LinearLayout resortSuiteSpaServiceAvailabilityLabelsLl;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceAvailabilityMonthTv;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceAvailabilityPriceTv;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceAvailabilityTimeRangeTv;

  /**
   * The parameter order must match the argument order in bind. Five parameters share the
   * CustomTextView type, so swapping two of them compiles but binds the wrong text view.
   */
  private ResortSuiteSpaServiceAvailabilityListItemBinding(@NonNull CardView rootView,
      @NonNull PSButton resortSuiteSpaServiceAvailabilityBookButton,
      @NonNull LinearLayout resortSuiteSpaServiceAvailabilityDateGraphicLl,
      @NonNull CustomTextView resortSuiteSpaServiceAvailabilityDayTv,
      @NonNull CustomTextView resortSuiteSpaServiceAvailabilityHeaderTv,
      @NonNull LinearLayout resortSuiteSpaServiceAvailabilityLabelsLl,
      @NonNull CustomTextView resortSuiteSpaServiceAvailabilityMonthTv,
      @NonNull CustomTextView resortSuiteSpaServiceAvailabilityPriceTv,
      @NonNull CustomTextView resortSuiteSpaServiceAvailabilityTimeRangeTv) {
    this.rootView = rootView;
    this.resortSuiteSpaServiceAvailabilityBookButton = resortSuiteSpaServiceAvailabilityBookButton;
    this.resortSuiteSpaServiceAvailabilityDateGraphicLl = resortSuiteSpaServiceAvailabilityDateGraphicLl;
    this.resortSuiteSpaServiceAvailabilityDayTv = resortSuiteSpaServiceAvailabilityDayTv;
    this.resortSuiteSpaServiceAvailabilityHeaderTv = resortSuiteSpaServiceAvailabilityHeaderTv;
    this.resortSuiteSpaServiceAvailabilityLabelsLl = resortSuiteSpaServiceAvailabilityLabelsLl;
    this.resortSuiteSpaServiceAvailabilityMonthTv = resortSuiteSpaServiceAvailabilityMonthTv;
    this.resortSuiteSpaServiceAvailabilityPriceTv = resortSuiteSpaServiceAvailabilityPriceTv;
    this.resortSuiteSpaServiceAvailabilityTimeRangeTv = resortSuiteSpaServiceAvailabilityTimeRangeTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResortSuiteSpaServiceAvailabilityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, otherwise addView throws a
   * NullPointerException. With a parent and false, the root still gets that parent's layout params
   * but is not added to it.
   */
  @NonNull
  public static ResortSuiteSpaServiceAvailabilityListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because, with true, the inflater returns the parent, and bind would
    // then search the parent's tree instead of this item's.
    View root = inflater.inflate(R.layout.resort_suite_spa_service_availability_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResortSuiteSpaServiceAvailabilityListItemBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id set to the failed lookup. Because the block ends in a
    // return, the error code is reached only through a break.
    missingId: {
      id = R.id.resort_suite_spa_service_availability_book_button;
      // The search covers descendants of rootView only, and returns null if rootView is not a
      // ViewGroup. In that case this first check fails and the book button's id is the one
      // reported.
      PSButton resortSuiteSpaServiceAvailabilityBookButton = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityBookButton == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_availability_date_graphic_ll;
      LinearLayout resortSuiteSpaServiceAvailabilityDateGraphicLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityDateGraphicLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_availability_day_tv;
      CustomTextView resortSuiteSpaServiceAvailabilityDayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityDayTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_availability_header_tv;
      CustomTextView resortSuiteSpaServiceAvailabilityHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityHeaderTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_availability_labels_ll;
      LinearLayout resortSuiteSpaServiceAvailabilityLabelsLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityLabelsLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_availability_month_tv;
      CustomTextView resortSuiteSpaServiceAvailabilityMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityMonthTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_availability_price_tv;
      CustomTextView resortSuiteSpaServiceAvailabilityPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityPriceTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_availability_time_range_tv;
      CustomTextView resortSuiteSpaServiceAvailabilityTimeRangeTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAvailabilityTimeRangeTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws a ClassCastException if
      // rootView is not a CardView.
      return new ResortSuiteSpaServiceAvailabilityListItemBinding((CardView) rootView,
          resortSuiteSpaServiceAvailabilityBookButton,
          resortSuiteSpaServiceAvailabilityDateGraphicLl, resortSuiteSpaServiceAvailabilityDayTv,
          resortSuiteSpaServiceAvailabilityHeaderTv, resortSuiteSpaServiceAvailabilityLabelsLl,
          resortSuiteSpaServiceAvailabilityMonthTv, resortSuiteSpaServiceAvailabilityPriceTv,
          resortSuiteSpaServiceAvailabilityTimeRangeTv);
    }
    // Reached only after a break. It reports only the first missing id in alphabetical order;
    // views later in the order were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
