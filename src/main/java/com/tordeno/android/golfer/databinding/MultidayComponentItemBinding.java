/*
 * Inflates or wraps the multiday_component_item layout, a CardView root holding eleven required
 * child views. These are two PSButtons, five CustomTextViews, two ConstraintLayouts, one
 * LinearLayout, one AppCompatImageView and one RecyclerView. Both inflate overloads create the
 * tree, optionally add it to a parent, and pass it to bind. bind resolves each child by R.id in a
 * fixed order and fails fast with a NullPointerException naming the first missing id. Otherwise it
 * builds the binding, whose fields are then fixed. Callers fill and wire the views themselves
 * after getting the binding.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

/** The binding class for the R.layout.multiday_component_item layout file. */
public final class MultidayComponentItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the given view to CardView, so any other root type throws
   * ClassCastException.
   */
  @NonNull private final CardView rootView;

  @NonNull public final PSButton componentActionButton;

  @NonNull public final CustomTextView componentDescriptionTextView;

  @NonNull public final ConstraintLayout componentDetailsConstraintLayout;

  @NonNull public final LinearLayout componentEventTextviewsLinearLayout;

  @NonNull public final CustomTextView componentEventTitle;

  @NonNull public final CustomTextView componentEventType;

  @NonNull public final AppCompatImageView componentImageView;

  @NonNull public final PSButton componentLauncherTextView;

  @NonNull public final CustomTextView componentName;

  @NonNull public final RecyclerView componentParticipantsRecyclerView;

  @NonNull public final ConstraintLayout componentTopContainer;

  /**
   * Takes the root plus eleven views in the same order bind looks them up. Only bind calls it,
   * after all eleven lookups succeeded.
   */
  private MultidayComponentItemBinding(
      @NonNull CardView rootView,
      @NonNull PSButton componentActionButton,
      @NonNull CustomTextView componentDescriptionTextView,
      @NonNull ConstraintLayout componentDetailsConstraintLayout,
      @NonNull LinearLayout componentEventTextviewsLinearLayout,
      @NonNull CustomTextView componentEventTitle,
      @NonNull CustomTextView componentEventType,
      @NonNull AppCompatImageView componentImageView,
      @NonNull PSButton componentLauncherTextView,
      @NonNull CustomTextView componentName,
      @NonNull RecyclerView componentParticipantsRecyclerView,
      @NonNull ConstraintLayout componentTopContainer) {
    this.rootView = rootView;
    this.componentActionButton = componentActionButton;
    this.componentDescriptionTextView = componentDescriptionTextView;
    this.componentDetailsConstraintLayout = componentDetailsConstraintLayout;
    this.componentEventTextviewsLinearLayout = componentEventTextviewsLinearLayout;
    this.componentEventTitle = componentEventTitle;
    this.componentEventType = componentEventType;
    this.componentImageView = componentImageView;
    this.componentLauncherTextView = componentLauncherTextView;
    this.componentName = componentName;
    this.componentParticipantsRecyclerView = componentParticipantsRecyclerView;
    this.componentTopContainer = componentTopContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultidayComponentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the CardView comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultidayComponentItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the CardView itself, not parent. bind relies
    // on that for its cast.
    View root = inflater.inflate(R.layout.multiday_component_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView is called on null and
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultidayComponentItemBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it identifies the failing view. For
    // example, if component_event_title is missing, id is R.id.component_event_title, and the six
    // later views are never searched.
    int id;
    missingId:
    {
      id = R.id.component_action_button;
      // findChildViewById searches only below rootView and returns null on a miss, which ends the
      // block.
      PSButton componentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (componentActionButton == null) {
        break missingId;
      }

      id = R.id.component_description_text_view;
      CustomTextView componentDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (componentDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.component_details_constraint_layout;
      ConstraintLayout componentDetailsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (componentDetailsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.component_event_textviews_linear_layout;
      LinearLayout componentEventTextviewsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (componentEventTextviewsLinearLayout == null) {
        break missingId;
      }

      id = R.id.component_event_title;
      CustomTextView componentEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (componentEventTitle == null) {
        break missingId;
      }

      id = R.id.component_event_type;
      CustomTextView componentEventType = ViewBindings.findChildViewById(rootView, id);
      if (componentEventType == null) {
        break missingId;
      }

      id = R.id.component_image_view;
      AppCompatImageView componentImageView = ViewBindings.findChildViewById(rootView, id);
      if (componentImageView == null) {
        break missingId;
      }

      id = R.id.component_launcher_text_view;
      PSButton componentLauncherTextView = ViewBindings.findChildViewById(rootView, id);
      if (componentLauncherTextView == null) {
        break missingId;
      }

      id = R.id.component_name;
      CustomTextView componentName = ViewBindings.findChildViewById(rootView, id);
      if (componentName == null) {
        break missingId;
      }

      // bind only finds the RecyclerView. No adapter or layout manager is set here, so the caller
      // must supply them before it can show items.
      id = R.id.component_participants_recycler_view;
      RecyclerView componentParticipantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (componentParticipantsRecyclerView == null) {
        break missingId;
      }

      id = R.id.component_top_container;
      ConstraintLayout componentTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentTopContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views.
      return new MultidayComponentItemBinding((CardView) rootView, componentActionButton,
          componentDescriptionTextView, componentDetailsConstraintLayout,
          componentEventTextviewsLinearLayout, componentEventTitle, componentEventType,
          componentImageView, componentLauncherTextView, componentName,
          componentParticipantsRecyclerView, componentTopContainer);
    }
    // Converts the failing int id into its full resource name, so the exception text reads like
    // package:id/component_event_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
