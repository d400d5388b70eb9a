/*
 * Wraps the hotel booking filter layout so callers reach its root LinearLayout, an inner
 * LinearLayout and a ToolbarView through typed fields instead of repeated id lookups. Either
 * inflate overload builds the view tree from R.layout.fragment_hotel_booking_filter and passes it
 * to bind. bind resolves each required child and builds the immutable binding, and it can also
 * wrap a tree inflated elsewhere.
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
import com.tordeno.android.widget.ToolbarView;

public final class FragmentHotelBookingFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hotelBookingFilterLinearLayout;

  @NonNull
  public final ToolbarView hotelBookingFilterToolbar;

  /**
   * Private, so instances only come from bind after every child has been found non-null.
   */
  private FragmentHotelBookingFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hotelBookingFilterLinearLayout,
      @NonNull ToolbarView hotelBookingFilterToolbar) {
    this.rootView = rootView;
    this.hotelBookingFilterLinearLayout = hotelBookingFilterLinearLayout;
    this.hotelBookingFilterToolbar = hotelBookingFilterToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotelBookingFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotelBookingFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params that fit parent
    // without adding the view yet. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_hotel_booking_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotelBookingFilterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hotel_booking_filter_linear_layout;
      LinearLayout hotelBookingFilterLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotelBookingFilterLinearLayout == null) {
        break missingId;
      }

      id = R.id.hotel_booking_filter_toolbar;
      ToolbarView hotelBookingFilterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (hotelBookingFilterToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentHotelBookingFilterBinding((LinearLayout) rootView,
          hotelBookingFilterLinearLayout, hotelBookingFilterToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
