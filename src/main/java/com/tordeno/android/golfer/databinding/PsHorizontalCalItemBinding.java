/*
 * Gives typed access to the ps_horizontal_cal_item layout, a LinearLayout with a date text view
 * and a day text view. inflate builds the view tree and passes its root to bind, which resolves
 * both text views before constructing the instance, so a returned binding always has both fields
 * set.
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

public final class PsHorizontalCalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView psHorizontalCalDateTv;

  @NonNull
  public final CustomTextView psHorizontalCalDayTv;

  private PsHorizontalCalItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView psHorizontalCalDateTv,
      @NonNull CustomTextView psHorizontalCalDayTv) {
    this.rootView = rootView;
    this.psHorizontalCalDateTv = psHorizontalCalDateTv;
    this.psHorizontalCalDayTv = psHorizontalCalDayTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsHorizontalCalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsHorizontalCalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item root; with attachToParent true, the root is
    // added to parent afterwards, so parent must not be null.
    View root = inflater.inflate(R.layout.ps_horizontal_cal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsHorizontalCalItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id tracks the lookup in progress; a break leaves it at the missing view, date checked before
    // day, and getResourceName turns it into the readable name in the NullPointerException
    // message.
    missingId: {
      id = R.id.ps_horizontal_cal_date_tv;
      CustomTextView psHorizontalCalDateTv = ViewBindings.findChildViewById(rootView, id);
      if (psHorizontalCalDateTv == null) {
        break missingId;
      }

      id = R.id.ps_horizontal_cal_day_tv;
      CustomTextView psHorizontalCalDayTv = ViewBindings.findChildViewById(rootView, id);
      if (psHorizontalCalDayTv == null) {
        break missingId;
      }

      return new PsHorizontalCalItemBinding((LinearLayout) rootView, psHorizontalCalDateTv,
          psHorizontalCalDayTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
