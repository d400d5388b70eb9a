/*
 * Declares the view handles and two bindable values for one participant row of the amenity
 * confirmation screen. The row holds an avatar image, a name label, a background view, and a
 * remove group with its image. The static inflate and bind factories create or wrap
 * R.layout.amenity_confirmation_participants_item. The concrete subclass implements the abstract
 * setters that store an Attendee and a fallback image URL and refresh the row.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AmenityConfirmationParticipantsItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView amenityConfirmParticipantImageView;

  @NonNull
  public final CustomTextView amenityConfirmParticipantTextView;

  @NonNull
  public final View amenityImageViewBackground;

  /**
   * A ConstraintLayout Group: visibility set on it applies to the views it references, which are
   * laid out by the parent rather than inside the group.
   */
  @NonNull
  public final Group amenityRemoveImageGroup;

  @NonNull
  public final ImageView amenityRemoveParticipantImageView;

  /**
   * Written only by the subclass setters. The getters return the last stored value, or null before
   * any setter has run.
   */
  @Bindable
  protected Attendee mParticipant;

  @Bindable
  protected String mDefaultParticipantUrl;

  /**
   * Stores the located views in final fields, so a binding stays tied to one inflated row for its
   * lifetime.
   */
  protected AmenityConfirmationParticipantsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView amenityConfirmParticipantImageView,
      CustomTextView amenityConfirmParticipantTextView, View amenityImageViewBackground,
      Group amenityRemoveImageGroup, ImageView amenityRemoveParticipantImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityConfirmParticipantImageView = amenityConfirmParticipantImageView;
    this.amenityConfirmParticipantTextView = amenityConfirmParticipantTextView;
    this.amenityImageViewBackground = amenityImageViewBackground;
    this.amenityRemoveImageGroup = amenityRemoveImageGroup;
    this.amenityRemoveParticipantImageView = amenityRemoveParticipantImageView;
  }

  public abstract void setParticipant(@Nullable Attendee participant);

  @Nullable
  public Attendee getParticipant() {
    return mParticipant;
  }

  public abstract void setDefaultParticipantUrl(@Nullable String defaultParticipantUrl);

  @Nullable
  public String getDefaultParticipantUrl() {
    return mDefaultParticipantUrl;
  }

  /**
   * Uses the default component. Passing the list parent with attachToRoot false gives the row its
   * parent's layout params without adding it to the parent.
   */
  @NonNull
  public static AmenityConfirmationParticipantsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant taking an explicit component; both three-argument and component-free paths
   * end in inflateInternal for the same layout.
   */
  @NonNull
  @Deprecated
  public static AmenityConfirmationParticipantsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<AmenityConfirmationParticipantsItemBinding>inflateInternal(inflater, R.layout.amenity_confirmation_participants_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, using the default component.
   */
  @NonNull
  public static AmenityConfirmationParticipantsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityConfirmationParticipantsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AmenityConfirmationParticipantsItemBinding>inflateInternal(inflater, R.layout.amenity_confirmation_participants_item, null, false, component);
  }

  /**
   * Wraps an existing row view rather than inflating one, casting the generic bind result to this
   * type.
   */
  public static AmenityConfirmationParticipantsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmenityConfirmationParticipantsItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AmenityConfirmationParticipantsItemBinding)bind(component, view, R.layout.amenity_confirmation_participants_item);
  }
}
