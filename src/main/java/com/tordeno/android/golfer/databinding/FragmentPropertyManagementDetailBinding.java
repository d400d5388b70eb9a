/*
 * Holds typed references to the property management detail screen: a ConstraintLayout root with a
 * back ImageButton, two CustomTextViews, an inner ConstraintLayout, a LinearLayout, a submit
 * Button and a ScrollView. inflate builds the tree from
 * R.layout.fragment_property_management_detail and calls bind. bind looks up the seven children by
 * id in a fixed order and either returns a fully populated binding or throws, naming the first id
 * it could not find. The fields are final, so a binding refers to one view tree for its whole
 * life.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * Implements ViewBinding so code that accepts any binding can reach this screen's root through
 * getRoot.
 */
public final class FragmentPropertyManagementDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton pmDetailBackButton;

  @NonNull
  public final CustomTextView pmDetailBottomTv;

  @NonNull
  public final ConstraintLayout pmDetailContainer;

  @NonNull
  public final LinearLayout pmDetailGuestInfoContainer;

  @NonNull
  public final Button pmDetailSubmitButton;

  @NonNull
  public final CustomTextView pmDetailTopTv;

  @NonNull
  public final ScrollView pmSv;

  /**
   * Stores the views exactly as bind found them and performs no checks of its own, which is why it
   * is private.
   */
  private FragmentPropertyManagementDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton pmDetailBackButton, @NonNull CustomTextView pmDetailBottomTv,
      @NonNull ConstraintLayout pmDetailContainer,
      @NonNull LinearLayout pmDetailGuestInfoContainer, @NonNull Button pmDetailSubmitButton,
      @NonNull CustomTextView pmDetailTopTv, @NonNull ScrollView pmSv) {
    this.rootView = rootView;
    this.pmDetailBackButton = pmDetailBackButton;
    this.pmDetailBottomTv = pmDetailBottomTv;
    this.pmDetailContainer = pmDetailContainer;
    this.pmDetailGuestInfoContainer = pmDetailGuestInfoContainer;
    this.pmDetailSubmitButton = pmDetailSubmitButton;
    this.pmDetailTopTv = pmDetailTopTv;
    this.pmSv = pmSv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bind, not a new view.
    return rootView;
  }

  @NonNull
  public static FragmentPropertyManagementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropertyManagementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the return value is the inflated view even when parent is given, while
    // its layout params are still sized for parent. A true attachToParent then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_property_management_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropertyManagementDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Example: a tree lacking only pm_detail_submit_button passes the first four checks and breaks
    // with id set to that button's id. pm_detail_top_tv and pm_sv are never looked up.
    missingId: {
      id = R.id.pm_detail_back_button;
      ImageButton pmDetailBackButton = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailBackButton == null) {
        break missingId;
      }

      id = R.id.pm_detail_bottom_tv;
      CustomTextView pmDetailBottomTv = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailBottomTv == null) {
        break missingId;
      }

      id = R.id.pm_detail_container;
      ConstraintLayout pmDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailContainer == null) {
        break missingId;
      }

      id = R.id.pm_detail_guest_info_container;
      LinearLayout pmDetailGuestInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailGuestInfoContainer == null) {
        break missingId;
      }

      id = R.id.pm_detail_submit_button;
      Button pmDetailSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailSubmitButton == null) {
        break missingId;
      }

      id = R.id.pm_detail_top_tv;
      CustomTextView pmDetailTopTv = ViewBindings.findChildViewById(rootView, id);
      if (pmDetailTopTv == null) {
        break missingId;
      }

      id = R.id.pm_sv;
      ScrollView pmSv = ViewBindings.findChildViewById(rootView, id);
      if (pmSv == null) {
        break missingId;
      }

      return new FragmentPropertyManagementDetailBinding((ConstraintLayout) rootView,
          pmDetailBackButton, pmDetailBottomTv, pmDetailContainer, pmDetailGuestInfoContainer,
          pmDetailSubmitButton, pmDetailTopTv, pmSv);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the
    // NullPointerException message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
