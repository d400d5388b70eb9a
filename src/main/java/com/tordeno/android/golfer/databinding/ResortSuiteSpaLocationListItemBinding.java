/*
 * Wraps an inflated location list item whose root is a CardView and gives callers typed, non-null
 * references to 25 views inside it. Both inflate overloads inflate the layout, optionally attach
 * it to a parent, and then hand the root to bind. bind looks up every required id below the root,
 * in alphabetical order of resource name. If all 25 views are found, it builds the binding through
 * the private constructor; otherwise it throws. Nothing is cached between calls, so every inflate
 * produces a fresh view tree and a fresh binding object.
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

/**
 * Immutable holder: every field is final and is set once by the private constructor. Instances
 * therefore come only from bind or from the inflate overloads, which end in bind.
 */
public final class ResortSuiteSpaLocationListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its CardView type comes from the cast in bind, so
   * any root passed to bind must really be a CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The public view fields follow alphabetical resource-name order, the same order bind checks
   * them in, not their order on screen. Each one is non-null after construction, because bind
   * throws instead of building a binding with a gap.
   */
  @NonNull
  public final LinearLayout resortSuiteSpaLocationAdditionalInfoLl;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationAddressTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationContactInfoHeaderTv;

  @NonNull
  public final LinearLayout resortSuiteSpaLocationContactInfoLl;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationDescriptionTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationEmailTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationFridayTv;

  @NonNull
  public final ImageView resortSuiteSpaLocationImage;

  /**
   * A second CardView, separate from rootView. Code that needs the outer card must use getRoot,
   * not this field.
   */
  @NonNull
  public final CardView resortSuiteSpaLocationImageContainerCv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationMondayTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationNameTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationOpeningHoursHeaderTv;

  @NonNull
  public final LinearLayout resortSuiteSpaLocationOpeningHoursLl;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationPhoneTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationSaturdayTv;

  @NonNull
  public final ImageButton resortSuiteSpaLocationSelectIb;

  /**
   * The show-less and show-more containers and their text views are all bound together on every
   * binding. This class never changes their visibility, so switching between the two states is
   * left entirely to callers.
   */
  @NonNull
  public final LinearLayout resortSuiteSpaLocationShowLessLl;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationShowLessTv;

  @NonNull
  public final LinearLayout resortSuiteSpaLocationShowMoreLl;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationShowMoreTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationSundayTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationThursdayTv;

  @NonNull
  public final LinearLayout resortSuiteSpaLocationTopLabelsLl;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationTuesdayTv;

  @NonNull
  public final CustomTextView resortSuiteSpaLocationWednesdayTv;

  /**
   * Private, so bind is its only caller. Many arguments share a type (most are CustomTextView or
   * LinearLayout), so swapping two of them would still compile but wire the wrong view. The
   * argument order in bind must match this parameter list exactly.
   */
  private ResortSuiteSpaLocationListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout resortSuiteSpaLocationAdditionalInfoLl,
      @NonNull CustomTextView resortSuiteSpaLocationAddressTv,
      @NonNull CustomTextView resortSuiteSpaLocationContactInfoHeaderTv,
      @NonNull LinearLayout resortSuiteSpaLocationContactInfoLl,
      @NonNull CustomTextView resortSuiteSpaLocationDescriptionTv,
      @NonNull CustomTextView resortSuiteSpaLocationEmailTv,
      @NonNull CustomTextView resortSuiteSpaLocationFridayTv,
      @NonNull ImageView resortSuiteSpaLocationImage,
      @NonNull CardView resortSuiteSpaLocationImageContainerCv,
      @NonNull CustomTextView resortSuiteSpaLocationMondayTv,
      @NonNull CustomTextView resortSuiteSpaLocationNameTv,
      @NonNull CustomTextView resortSuiteSpaLocationOpeningHoursHeaderTv,
      @NonNull LinearLayout resortSuiteSpaLocationOpeningHoursLl,
      @NonNull CustomTextView resortSuiteSpaLocationPhoneTv,
      @NonNull CustomTextView resortSuiteSpaLocationSaturdayTv,
      @NonNull ImageButton resortSuiteSpaLocationSelectIb,
      @NonNull LinearLayout resortSuiteSpaLocationShowLessLl,
      @NonNull CustomTextView resortSuiteSpaLocationShowLessTv,
      @NonNull LinearLayout resortSuiteSpaLocationShowMoreLl,
      @NonNull CustomTextView resortSuiteSpaLocationShowMoreTv,
      @NonNull CustomTextView resortSuiteSpaLocationSundayTv,
      @NonNull CustomTextView resortSuiteSpaLocationThursdayTv,
      @NonNull LinearLayout resortSuiteSpaLocationTopLabelsLl,
      @NonNull CustomTextView resortSuiteSpaLocationTuesdayTv,
      @NonNull CustomTextView resortSuiteSpaLocationWednesdayTv) {
    this.rootView = rootView;
    this.resortSuiteSpaLocationAdditionalInfoLl = resortSuiteSpaLocationAdditionalInfoLl;
    this.resortSuiteSpaLocationAddressTv = resortSuiteSpaLocationAddressTv;
    this.resortSuiteSpaLocationContactInfoHeaderTv = resortSuiteSpaLocationContactInfoHeaderTv;
    this.resortSuiteSpaLocationContactInfoLl = resortSuiteSpaLocationContactInfoLl;
    this.resortSuiteSpaLocationDescriptionTv = resortSuiteSpaLocationDescriptionTv;
    this.resortSuiteSpaLocationEmailTv = resortSuiteSpaLocationEmailTv;
    this.resortSuiteSpaLocationFridayTv = resortSuiteSpaLocationFridayTv;
    this.resortSuiteSpaLocationImage = resortSuiteSpaLocationImage;
    this.resortSuiteSpaLocationImageContainerCv = resortSuiteSpaLocationImageContainerCv;
    this.resortSuiteSpaLocationMondayTv = resortSuiteSpaLocationMondayTv;
    this.resortSuiteSpaLocationNameTv = resortSuiteSpaLocationNameTv;
    this.resortSuiteSpaLocationOpeningHoursHeaderTv = resortSuiteSpaLocationOpeningHoursHeaderTv;
    this.resortSuiteSpaLocationOpeningHoursLl = resortSuiteSpaLocationOpeningHoursLl;
    this.resortSuiteSpaLocationPhoneTv = resortSuiteSpaLocationPhoneTv;
    this.resortSuiteSpaLocationSaturdayTv = resortSuiteSpaLocationSaturdayTv;
    this.resortSuiteSpaLocationSelectIb = resortSuiteSpaLocationSelectIb;
    this.resortSuiteSpaLocationShowLessLl = resortSuiteSpaLocationShowLessLl;
    this.resortSuiteSpaLocationShowLessTv = resortSuiteSpaLocationShowLessTv;
    this.resortSuiteSpaLocationShowMoreLl = resortSuiteSpaLocationShowMoreLl;
    this.resortSuiteSpaLocationShowMoreTv = resortSuiteSpaLocationShowMoreTv;
    this.resortSuiteSpaLocationSundayTv = resortSuiteSpaLocationSundayTv;
    this.resortSuiteSpaLocationThursdayTv = resortSuiteSpaLocationThursdayTv;
    this.resortSuiteSpaLocationTopLabelsLl = resortSuiteSpaLocationTopLabelsLl;
    this.resortSuiteSpaLocationTuesdayTv = resortSuiteSpaLocationTuesdayTv;
    this.resortSuiteSpaLocationWednesdayTv = resortSuiteSpaLocationWednesdayTv;
  }

  /**
   * Returns the same CardView instance on every call, the one found or inflated when the binding
   * was made.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against any
   * container. It is the same as calling inflate(inflater, null, false).
   */
  @NonNull
  public static ResortSuiteSpaLocationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it is still passed to the inflater so the root gets layout params
   * suited to that parent. Adding the root to the parent happens only when attachToParent is true,
   * and in that case parent must be non-null or addView fails with a NullPointerException.
   */
  @NonNull
  public static ResortSuiteSpaLocationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because, with true, LayoutInflater.inflate returns the
    // parent instead of the inflated view. bind would then receive the parent and search the wrong
    // tree.
    View root = inflater.inflate(R.layout.resort_suite_spa_location_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so the same root is bound whether or not it was added to the parent.
    return bind(root);
  }

  /**
   * Accepts an already inflated root, for example one recycled by an adapter. It returns a new
   * binding over that tree or throws if any of the 25 required views is absent.
   */
  @NonNull
  public static ResortSuiteSpaLocationListItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for use in the error message.
    int id;
    // Every failed check breaks out of this block. The block ends with a return, so control
    // reaches the code after it only through a break.
    missingId: {
      id = R.id.resort_suite_spa_location_additional_info_ll;
      // findChildViewById searches the descendants of rootView, not rootView itself. It returns
      // null when the id is absent or when rootView is not a ViewGroup, and a non-ViewGroup root
      // therefore fails at this first check.
      LinearLayout resortSuiteSpaLocationAdditionalInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationAdditionalInfoLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_address_tv;
      CustomTextView resortSuiteSpaLocationAddressTv = ViewBindings.findChildViewById(rootView, id);
      // Example: if the address view is missing, the lookups above succeed, id now holds
      // R.id.resort_suite_spa_location_address_tv, and the break sends that id to the error path.
      // The lookups below it are then skipped.
      if (resortSuiteSpaLocationAddressTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_contact_info_header_tv;
      CustomTextView resortSuiteSpaLocationContactInfoHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationContactInfoHeaderTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_contact_info_ll;
      LinearLayout resortSuiteSpaLocationContactInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationContactInfoLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_description_tv;
      CustomTextView resortSuiteSpaLocationDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationDescriptionTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_email_tv;
      CustomTextView resortSuiteSpaLocationEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationEmailTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_friday_tv;
      CustomTextView resortSuiteSpaLocationFridayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationFridayTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_image;
      // The returned type is inferred from the target variable. A view that exists under this id
      // but is not an ImageView causes a ClassCastException at this assignment, not a null and not
      // the missing-id error.
      ImageView resortSuiteSpaLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationImage == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_image_container_cv;
      CardView resortSuiteSpaLocationImageContainerCv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationImageContainerCv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_monday_tv;
      CustomTextView resortSuiteSpaLocationMondayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationMondayTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_name_tv;
      CustomTextView resortSuiteSpaLocationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationNameTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_opening_hours_header_tv;
      CustomTextView resortSuiteSpaLocationOpeningHoursHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationOpeningHoursHeaderTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_opening_hours_ll;
      LinearLayout resortSuiteSpaLocationOpeningHoursLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationOpeningHoursLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_phone_tv;
      CustomTextView resortSuiteSpaLocationPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationPhoneTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_saturday_tv;
      CustomTextView resortSuiteSpaLocationSaturdayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationSaturdayTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_select_ib;
      ImageButton resortSuiteSpaLocationSelectIb = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationSelectIb == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_show_less_ll;
      LinearLayout resortSuiteSpaLocationShowLessLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationShowLessLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_show_less_tv;
      CustomTextView resortSuiteSpaLocationShowLessTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationShowLessTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_show_more_ll;
      LinearLayout resortSuiteSpaLocationShowMoreLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationShowMoreLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_show_more_tv;
      CustomTextView resortSuiteSpaLocationShowMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationShowMoreTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_sunday_tv;
      CustomTextView resortSuiteSpaLocationSundayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationSundayTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_thursday_tv;
      CustomTextView resortSuiteSpaLocationThursdayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationThursdayTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_top_labels_ll;
      LinearLayout resortSuiteSpaLocationTopLabelsLl = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationTopLabelsLl == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_tuesday_tv;
      CustomTextView resortSuiteSpaLocationTuesdayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationTuesdayTv == null) {
        break missingId;
      }

      id = R.id.resort_suite_spa_location_wednesday_tv;
      CustomTextView resortSuiteSpaLocationWednesdayTv = ViewBindings.findChildViewById(rootView, id);
      if (resortSuiteSpaLocationWednesdayTv == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null. The cast throws a ClassCastException
      // if the root that was passed in is not a CardView.
      return new ResortSuiteSpaLocationListItemBinding((CardView) rootView,
          resortSuiteSpaLocationAdditionalInfoLl, resortSuiteSpaLocationAddressTv,
          resortSuiteSpaLocationContactInfoHeaderTv, resortSuiteSpaLocationContactInfoLl,
          resortSuiteSpaLocationDescriptionTv, resortSuiteSpaLocationEmailTv,
          resortSuiteSpaLocationFridayTv, resortSuiteSpaLocationImage,
          resortSuiteSpaLocationImageContainerCv, resortSuiteSpaLocationMondayTv,
          resortSuiteSpaLocationNameTv, resortSuiteSpaLocationOpeningHoursHeaderTv,
          resortSuiteSpaLocationOpeningHoursLl, resortSuiteSpaLocationPhoneTv,
          resortSuiteSpaLocationSaturdayTv, resortSuiteSpaLocationSelectIb,
          resortSuiteSpaLocationShowLessLl, resortSuiteSpaLocationShowLessTv,
          resortSuiteSpaLocationShowMoreLl, resortSuiteSpaLocationShowMoreTv,
          resortSuiteSpaLocationSundayTv, resortSuiteSpaLocationThursdayTv,
          resortSuiteSpaLocationTopLabelsLl, resortSuiteSpaLocationTuesdayTv,
          resortSuiteSpaLocationWednesdayTv);
    }
    // Converts the failed numeric id into its resource name, in package:type/entry form ending in
    // id/ followed by the layout id. This makes the message point at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because ids later in the order were never checked.
    // Fixing one missing view can therefore expose another on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
