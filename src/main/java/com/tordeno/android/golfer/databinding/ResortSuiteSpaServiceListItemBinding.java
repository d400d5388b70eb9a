/*
 * Binds the views of the resort_suite_spa_service_list_item layout to typed fields so callers
 * reach them without repeated lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up eleven child views by resource ID in a fixed order. If all are
 * found, it hands them and the root, cast to CardView, to the private constructor; the first
 * lookup that returns null ends in a NullPointerException naming that ID. Every field is final and
 * set once in the constructor.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

public final class ResortSuiteSpaServiceListItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot with the CardView type
   * so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout resortSuiteSpaServiceAdditionalInfoLl;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceDescriptionTv;

  @NonNull
  public final ImageView resortSuiteSpaServiceImage;

  @NonNull
  public final CardView resortSuiteSpaServiceImageContainerCv;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceItemNameTv;

  @NonNull
  public final ImageButton resortSuiteSpaServiceSelectIb;

  @NonNull
  public final LinearLayout resortSuiteSpaServiceShowLessLl;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceShowLessTv;

  @NonNull
  public final LinearLayout resortSuiteSpaServiceShowMoreLl;

  @NonNull
  public final CustomTextView resortSuiteSpaServiceShowMoreTv;

  @NonNull
  public final LinearLayout resortSuiteSpaServiceTopLabelsLl;

  private ResortSuiteSpaServiceListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout resortSuiteSpaServiceAdditionalInfoLl,
      @NonNull CustomTextView resortSuiteSpaServiceDescriptionTv,
      @NonNull ImageView resortSuiteSpaServiceImage,
      @NonNull CardView resortSuiteSpaServiceImageContainerCv,
      @NonNull CustomTextView resortSuiteSpaServiceItemNameTv,
      @NonNull ImageButton resortSuiteSpaServiceSelectIb,
      @NonNull LinearLayout resortSuiteSpaServiceShowLessLl,
      @NonNull CustomTextView resortSuiteSpaServiceShowLessTv,
      @NonNull LinearLayout resortSuiteSpaServiceShowMoreLl,
      @NonNull CustomTextView resortSuiteSpaServiceShowMoreTv,
      @NonNull LinearLayout resortSuiteSpaServiceTopLabelsLl) {
    this.rootView = rootView;
    this.resortSuiteSpaServiceAdditionalInfoLl = resortSuiteSpaServiceAdditionalInfoLl;
    this.resortSuiteSpaServiceDescriptionTv = resortSuiteSpaServiceDescriptionTv;
    this.resortSuiteSpaServiceImage = resortSuiteSpaServiceImage;
    this.resortSuiteSpaServiceImageContainerCv = resortSuiteSpaServiceImageContainerCv;
    this.resortSuiteSpaServiceItemNameTv = resortSuiteSpaServiceItemNameTv;
    this.resortSuiteSpaServiceSelectIb = resortSuiteSpaServiceSelectIb;
    this.resortSuiteSpaServiceShowLessLl = resortSuiteSpaServiceShowLessLl;
    this.resortSuiteSpaServiceShowLessTv = resortSuiteSpaServiceShowLessTv;
    this.resortSuiteSpaServiceShowMoreLl = resortSuiteSpaServiceShowMoreLl;
    this.resortSuiteSpaServiceShowMoreTv = resortSuiteSpaServiceShowMoreTv;
    this.resortSuiteSpaServiceTopLabelsLl = resortSuiteSpaServiceTopLabelsLl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResortSuiteSpaServiceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResortSuiteSpaServiceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards, so the returned root
    // is the layout's own root rather than the parent. A true attachToParent needs a non-null
    // parent, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.resort_suite_spa_service_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResortSuiteSpaServiceListItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after a break out of the block, the error
    // message can name the view that was not found.
    int id;
    // Each check breaks out of this labeled block on the first null result; only a complete set of
    // views reaches the return at its end.
    missingId: {
      id = R.id.resort_suite_spa_service_additional_info_ll;
      // findChildViewById searches the views below rootView and returns null when none has the ID.
      // The result is cast to the variable's type, so a view of another class fails here with a
      // ClassCastException.
      LinearLayout resortSuiteSpaServiceAdditionalInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceAdditionalInfoLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_description_tv;
      CustomTextView resortSuiteSpaServiceDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceDescriptionTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_image;
      ImageView resortSuiteSpaServiceImage = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceImage == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_image_container_cv;
      CardView resortSuiteSpaServiceImageContainerCv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceImageContainerCv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_item_name_tv;
      CustomTextView resortSuiteSpaServiceItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceItemNameTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_select_ib;
      ImageButton resortSuiteSpaServiceSelectIb = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceSelectIb == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_show_less_ll;
      LinearLayout resortSuiteSpaServiceShowLessLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceShowLessLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_show_less_tv;
      CustomTextView resortSuiteSpaServiceShowLessTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceShowLessTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_show_more_ll;
      LinearLayout resortSuiteSpaServiceShowMoreLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceShowMoreLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_show_more_tv;
      CustomTextView resortSuiteSpaServiceShowMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceShowMoreTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_service_top_labels_ll;
      LinearLayout resortSuiteSpaServiceTopLabelsLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaServiceTopLabelsLl == null) {
        break missingId;
      }

      // The root is cast to CardView, so a root of another type throws ClassCastException even
      // after every child was found.
      return new ResortSuiteSpaServiceListItemBinding((CardView) rootView,
          resortSuiteSpaServiceAdditionalInfoLl, resortSuiteSpaServiceDescriptionTv,
          resortSuiteSpaServiceImage, resortSuiteSpaServiceImageContainerCv,
          resortSuiteSpaServiceItemNameTv, resortSuiteSpaServiceSelectIb,
          resortSuiteSpaServiceShowLessLl, resortSuiteSpaServiceShowLessTv,
          resortSuiteSpaServiceShowMoreLl, resortSuiteSpaServiceShowMoreTv,
          resortSuiteSpaServiceTopLabelsLl);
    }
    // Reached only through a break. For example, if the description text view is absent, id still
    // holds R.id.resort_suite_spa_service_description_tv, and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
