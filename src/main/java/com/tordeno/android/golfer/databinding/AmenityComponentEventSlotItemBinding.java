/*
 * An abstract data-binding base for an event slot list item. It holds final references to eleven
 * views of that layout, the bindable variable fields, and static factories that inflate or bind
 * the layout. Each variable has an abstract setter left to a concrete subclass and a getter that
 * returns the protected field, so reads see whatever the subclass last stored. Every factory
 * delegates to ViewDataBinding with the event slot item layout id and casts the result to this
 * type.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

public abstract class AmenityComponentEventSlotItemBinding extends ViewDataBinding {
  /**
   * The view fields are assigned once in the constructor from the arguments it receives and are
   * not reassigned in this class.
   */
  @NonNull
  public final CustomTextView amenityComponentEventSlotEndTime;

  @NonNull
  public final CustomTextView amenityComponentEventSlotStartTime;

  @NonNull
  public final Guideline amenityComponentEventSlotsGuideline;

  @NonNull
  public final RecyclerView amenityComponentSlotEventAttendeesRecyclerView;

  @NonNull
  public final PSButton amenityComponentSlotEventBookButton;

  @NonNull
  public final LinearLayout amenityComponentSlotEventButtons;

  @NonNull
  public final LinearLayout amenityComponentSlotEventDetails;

  @NonNull
  public final PSButton amenityComponentSlotEventLinkedFeatureButton;

  @NonNull
  public final CustomTextView amenityComponentSlotEventTitle;

  @NonNull
  public final CustomTextView amenityComponentSlotEventType;

  @NonNull
  public final CardView componentEventSlotCardView;

  /**
   * These protected fields back the getters below. mShowComponentName is a primitive, so its
   * getter returns false until a value is stored.
   */
  @Bindable
  protected String mDateFormat;

  @Bindable
  protected AmenityComponent.Slot.Event mEvent;

  @Bindable
  protected String mLinkedFeatureOverrideText;

  @Bindable
  protected AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener mListener;

  @Bindable
  protected boolean mShowComponentName;

  @Bindable
  protected AmenityComponent.Slot mSlot;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged. Each view argument is assigned to the
   * field of the same name, so callers must supply them in the declared order.
   */
  protected AmenityComponentEventSlotItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView amenityComponentEventSlotEndTime,
      CustomTextView amenityComponentEventSlotStartTime, Guideline amenityComponentEventSlotsGuideline,
      RecyclerView amenityComponentSlotEventAttendeesRecyclerView,
      PSButton amenityComponentSlotEventBookButton, LinearLayout amenityComponentSlotEventButtons,
      LinearLayout amenityComponentSlotEventDetails,
      PSButton amenityComponentSlotEventLinkedFeatureButton,
      CustomTextView amenityComponentSlotEventTitle, CustomTextView amenityComponentSlotEventType,
      CardView componentEventSlotCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityComponentEventSlotEndTime = amenityComponentEventSlotEndTime;
    this.amenityComponentEventSlotStartTime = amenityComponentEventSlotStartTime;
    this.amenityComponentEventSlotsGuideline = amenityComponentEventSlotsGuideline;
    this.amenityComponentSlotEventAttendeesRecyclerView = amenityComponentSlotEventAttendeesRecyclerView;
    this.amenityComponentSlotEventBookButton = amenityComponentSlotEventBookButton;
    this.amenityComponentSlotEventButtons = amenityComponentSlotEventButtons;
    this.amenityComponentSlotEventDetails = amenityComponentSlotEventDetails;
    this.amenityComponentSlotEventLinkedFeatureButton = amenityComponentSlotEventLinkedFeatureButton;
    this.amenityComponentSlotEventTitle = amenityComponentSlotEventTitle;
    this.amenityComponentSlotEventType = amenityComponentSlotEventType;
    this.componentEventSlotCardView = componentEventSlotCardView;
  }

  /**
   * Each setter is abstract, so storing the value and any rebinding happen in the subclass. The
   * matching getter only reads the field.
   */
  public abstract void setDateFormat(@Nullable String dateFormat);

  @Nullable
  public String getDateFormat() {
    return mDateFormat;
  }

  public abstract void setEvent(@Nullable AmenityComponent.Slot.Event event);

  @Nullable
  public AmenityComponent.Slot.Event getEvent() {
    return mEvent;
  }

  public abstract void setLinkedFeatureOverrideText(@Nullable String linkedFeatureOverrideText);

  @Nullable
  public String getLinkedFeatureOverrideText() {
    return mLinkedFeatureOverrideText;
  }

  public abstract void setListener(@Nullable AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener listener);

  @Nullable
  public AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener getListener() {
    return mListener;
  }

  public abstract void setShowComponentName(boolean showComponentName);

  public boolean getShowComponentName() {
    return mShowComponentName;
  }

  public abstract void setSlot(@Nullable AmenityComponent.Slot slot);

  @Nullable
  public AmenityComponent.Slot getSlot() {
    return mSlot;
  }

  @NonNull
  public static AmenityComponentEventSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses DataBindingUtil's default component. When attachToRoot is true, the
    // inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityComponentEventSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AmenityComponentEventSlotItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.amenity_component_event_slot_item, root, attachToRoot, component);
  }

  @NonNull
  public static AmenityComponentEventSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attachment, so no parent layout params are
    // generated for the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityComponentEventSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AmenityComponentEventSlotItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.amenity_component_event_slot_item, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout to a binding, using the default component.
   */
  public static AmenityComponentEventSlotItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmenityComponentEventSlotItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of the shared bind call is cast to this type, so the view must come from the
    // event slot item layout or the cast fails with ClassCastException.
    return (AmenityComponentEventSlotItemBinding)bind(component, view, R.layout.amenity_component_event_slot_item);
  }
}
