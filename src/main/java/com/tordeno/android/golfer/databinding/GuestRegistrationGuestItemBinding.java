/*
 * Declares the data-binding holder for one guest row in guest registration. It keeps the row's six
 * views as final fields and holds six bindable variables: start and end calendars, start
 * timestamp, end-date switch, click listener and guest. Callers get an instance from the static
 * inflate or bind methods and then pass values through the abstract setters, which a concrete
 * subclass implements. The getters only return what the last setter call stored, so before that
 * they give null, zero or false.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.DateGraphicView;

import java.util.Calendar;

public abstract class GuestRegistrationGuestItemBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView grGuestConfig;

  @NonNull
  public final DateGraphicView grGuestDateBackground;

  @NonNull
  public final LinearLayout grGuestInfoContainer;

  @NonNull
  public final CustomTextView grGuestName;

  @NonNull
  public final LinearLayout grGuestStatusContainer;

  @NonNull
  public final ImageView grGuestStatusIcon;

  /**
   * Protected so the implementing subclass can assign them inside its setters; the getters below
   * read them back without touching any view.
   */
  @Bindable
  protected Calendar mEndsAtCalendar;

  @Bindable
  protected int mStartsAtTimestamp;

  @Bindable
  protected boolean mEndDateEnabled;

  @Bindable
  protected Calendar mStartsAtCalendar;

  @Bindable
  protected GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener mClickListener;

  @Bindable
  protected GuestRegistrationGuest mGuest;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register
   * for change callbacks. The view arguments arrive already found in the inflated layout and,
   * being final, stay the same for the binding's life.
   */
  protected GuestRegistrationGuestItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView grGuestConfig, DateGraphicView grGuestDateBackground,
      LinearLayout grGuestInfoContainer, CustomTextView grGuestName,
      LinearLayout grGuestStatusContainer, ImageView grGuestStatusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grGuestConfig = grGuestConfig;
    this.grGuestDateBackground = grGuestDateBackground;
    this.grGuestInfoContainer = grGuestInfoContainer;
    this.grGuestName = grGuestName;
    this.grGuestStatusContainer = grGuestStatusContainer;
    this.grGuestStatusIcon = grGuestStatusIcon;
  }

  public abstract void setEndsAtCalendar(@Nullable Calendar endsAtCalendar);

  @Nullable
  public Calendar getEndsAtCalendar() {
    return mEndsAtCalendar;
  }

  public abstract void setStartsAtTimestamp(int startsAtTimestamp);

  public int getStartsAtTimestamp() {
    return mStartsAtTimestamp;
  }

  public abstract void setEndDateEnabled(boolean endDateEnabled);

  public boolean getEndDateEnabled() {
    return mEndDateEnabled;
  }

  public abstract void setStartsAtCalendar(@Nullable Calendar startsAtCalendar);

  @Nullable
  public Calendar getStartsAtCalendar() {
    return mStartsAtCalendar;
  }

  public abstract void setClickListener(@Nullable GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener clickListener);

  @Nullable
  public GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener getClickListener() {
    return mClickListener;
  }

  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);

  @Nullable
  public GuestRegistrationGuest getGuest() {
    return mGuest;
  }

  /**
   * Uses the default binding component. With attachToRoot true the new row is added to root;
   * otherwise root only supplies layout parameters and the caller adds the view itself.
   */
  @NonNull
  public static GuestRegistrationGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRegistrationGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuestRegistrationGuestItemBinding>inflateInternal(inflater, R.layout.guest_registration_guest_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row gets no layout parameters until it is added to a
   * container.
   */
  @NonNull
  public static GuestRegistrationGuestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRegistrationGuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuestRegistrationGuestItemBinding>inflateInternal(inflater, R.layout.guest_registration_guest_item, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating one; the view must be the root of a
   * guest_registration_guest_item layout.
   */
  @NonNull
  public static GuestRegistrationGuestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRegistrationGuestItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general binding, hence the cast to this row's type.
    return (GuestRegistrationGuestItemBinding)bind(component, view, R.layout.guest_registration_guest_item);
  }
}
