/*
 * Binds three child views of the amenity_advanced_search_item layout, whose root is a CardView, to
 * typed fields. inflate creates the layout and passes its root to bind. bind looks up each ID in
 * turn and either builds the binding or throws, naming the first ID it could not find.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class AmenityAdvancedSearchItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton advancedSearchSelectIconImageView;

  @NonNull
  public final CustomTextView amenityAdvancedSearchDateTv;

  @NonNull
  public final CustomTextView amenityAdvancedSearchNumberOfComponentsTv;

  private AmenityAdvancedSearchItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton advancedSearchSelectIconImageView,
      @NonNull CustomTextView amenityAdvancedSearchDateTv,
      @NonNull CustomTextView amenityAdvancedSearchNumberOfComponentsTv) {
    this.rootView = rootView;
    this.advancedSearchSelectIconImageView = advancedSearchSelectIconImageView;
    this.amenityAdvancedSearchDateTv = amenityAdvancedSearchDateTv;
    this.amenityAdvancedSearchNumberOfComponentsTv = amenityAdvancedSearchNumberOfComponentsTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AmenityAdvancedSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmenityAdvancedSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; the parent only supplies layout params. Attaching
    // is done by hand below, so bind gets the item root rather than the parent.
    View root = inflater.inflate(R.layout.amenity_advanced_search_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmenityAdvancedSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so after a break it names the view that was not found.
    missingId: {
      id = R.id.advanced_search_select_icon_image_view;
      ImageButton advancedSearchSelectIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (advancedSearchSelectIconImageView == null) {
        break missingId;
      }

      id = R.id.amenity_advanced_search_date_tv;
      CustomTextView amenityAdvancedSearchDateTv = ViewBindings.findChildViewById(rootView, id);
      if (amenityAdvancedSearchDateTv == null) {
        break missingId;
      }

      id = R.id.amenity_advanced_search_number_of_components_tv;
      CustomTextView amenityAdvancedSearchNumberOfComponentsTv = ViewBindings.findChildViewById(rootView, id);
      if (amenityAdvancedSearchNumberOfComponentsTv == null) {
        break missingId;
      }

      // Reached only if all three lookups succeeded; the arguments must keep the private
      // constructor's parameter order.
      return new AmenityAdvancedSearchItemBinding((CardView) rootView,
          advancedSearchSelectIconImageView, amenityAdvancedSearchDateTv,
          amenityAdvancedSearchNumberOfComponentsTv);
    }
    // Example: if amenity_advanced_search_date_tv is absent, the first lookup succeeds and the
    // second breaks with id set to the date ID. The third lookup never runs, and the message
    // carries the date view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
