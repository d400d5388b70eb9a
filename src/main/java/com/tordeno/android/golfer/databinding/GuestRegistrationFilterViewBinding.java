/*
 * Declares the data binding for the guest_registration_filter_view layout. The layout is a card
 * dialog with a title, two radio groups, two headers, dividers and negative and positive buttons.
 * Every view with an ID is exposed as a final field. Two bindable variables are held: the dialog
 * fragment as parent and a filter, with abstract setters left to the concrete subclass. Every
 * static inflate and bind overload reaches the ViewDataBinding base with this layout's resource
 * id. The overloads that take no component use DataBindingUtil.getDefaultComponent().
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

public abstract class GuestRegistrationFilterViewBinding extends ViewDataBinding {
  @NonNull
  public final View dialogButtonDivider;

  @NonNull
  public final CustomTextView grFilterAccessHeader;

  /**
   * This group has no click handling of its own. The concrete binding attaches a listener to each
   * button inside it instead.
   */
  @NonNull
  public final RadioGroup grFilterAccessRadioGroup;

  @NonNull
  public final RadioButton grFilterAllRadioButton;

  @NonNull
  public final View grFilterButtonsTopDivider;

  /**
   * A ConstraintLayout guideline: it positions other views and draws nothing.
   */
  @NonNull
  public final Guideline grFilterCenterGuideline;

  @NonNull
  public final CustomTextView grFilterDialogTitle;

  @NonNull
  public final View grFilterDialogTitleDivider;

  /**
   * Bound to the cancel handler of the parent fragment by the concrete binding.
   */
  @NonNull
  public final PSButton grFilterNegativeButton;

  @NonNull
  public final RadioButton grFilterPermRadioButton;

  /**
   * Bound to the apply handler of the parent fragment by the concrete binding.
   */
  @NonNull
  public final PSButton grFilterPositiveButton;

  @NonNull
  public final RadioButton grFilterStatusActiveRadioButton;

  @NonNull
  public final RadioButton grFilterStatusAllRadioButton;

  @NonNull
  public final RadioButton grFilterStatusExpiredRadioButton;

  @NonNull
  public final RadioButton grFilterStatusFutureRadioButton;

  @NonNull
  public final CustomTextView grFilterStatusHeader;

  /**
   * Like the access group, selection here is reported through the listener on each status button.
   */
  @NonNull
  public final RadioGroup grFilterStatusRadioGroup;

  @NonNull
  public final RadioButton grFilterTempRadioButton;

  /**
   * Receives every click in the dialog. The concrete binding calls its radio and button handlers
   * with the chosen value.
   */
  @Bindable
  protected GuestRegistrationFilterDialogFragment mParent;

  /**
   * Kept only for reading through getFilter. No view in this layout is bound to it.
   */
  @Bindable
  protected GuestRegistrationFilter mFilter;

  /**
   * Parameters follow the fields in alphabetical order, not layout order. The subclass casts each
   * one from its own index in the bindings array.
   */
  protected GuestRegistrationFilterViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View dialogButtonDivider, CustomTextView grFilterAccessHeader,
      RadioGroup grFilterAccessRadioGroup, RadioButton grFilterAllRadioButton,
      View grFilterButtonsTopDivider, Guideline grFilterCenterGuideline,
      CustomTextView grFilterDialogTitle, View grFilterDialogTitleDivider,
      PSButton grFilterNegativeButton, RadioButton grFilterPermRadioButton,
      PSButton grFilterPositiveButton, RadioButton grFilterStatusActiveRadioButton,
      RadioButton grFilterStatusAllRadioButton, RadioButton grFilterStatusExpiredRadioButton,
      RadioButton grFilterStatusFutureRadioButton, CustomTextView grFilterStatusHeader,
      RadioGroup grFilterStatusRadioGroup, RadioButton grFilterTempRadioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogButtonDivider = dialogButtonDivider;
    this.grFilterAccessHeader = grFilterAccessHeader;
    this.grFilterAccessRadioGroup = grFilterAccessRadioGroup;
    this.grFilterAllRadioButton = grFilterAllRadioButton;
    this.grFilterButtonsTopDivider = grFilterButtonsTopDivider;
    this.grFilterCenterGuideline = grFilterCenterGuideline;
    this.grFilterDialogTitle = grFilterDialogTitle;
    this.grFilterDialogTitleDivider = grFilterDialogTitleDivider;
    this.grFilterNegativeButton = grFilterNegativeButton;
    this.grFilterPermRadioButton = grFilterPermRadioButton;
    this.grFilterPositiveButton = grFilterPositiveButton;
    this.grFilterStatusActiveRadioButton = grFilterStatusActiveRadioButton;
    this.grFilterStatusAllRadioButton = grFilterStatusAllRadioButton;
    this.grFilterStatusExpiredRadioButton = grFilterStatusExpiredRadioButton;
    this.grFilterStatusFutureRadioButton = grFilterStatusFutureRadioButton;
    this.grFilterStatusHeader = grFilterStatusHeader;
    this.grFilterStatusRadioGroup = grFilterStatusRadioGroup;
    this.grFilterTempRadioButton = grFilterTempRadioButton;
  }

  /**
   * Left abstract so the subclass can record the change and schedule a rebind.
   */
  public abstract void setParent(@Nullable GuestRegistrationFilterDialogFragment parent);

  @Nullable
  public GuestRegistrationFilterDialogFragment getParent() {
    return mParent;
  }

  /**
   * Left abstract for the subclass. Its implementation here only stores the value.
   */
  public abstract void setFilter(@Nullable GuestRegistrationFilter filter);

  @Nullable
  public GuestRegistrationFilter getFilter() {
    return mFilter;
  }

  @NonNull
  public static GuestRegistrationFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated card to root. A null root gives it no parent layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRegistrationFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuestRegistrationFilterViewBinding>inflateInternal(inflater, R.layout.guest_registration_filter_view, root, attachToRoot, component);
  }

  @NonNull
  public static GuestRegistrationFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestRegistrationFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the dialog view detached, as a dialog fragment's content view
    // needs.
    return ViewDataBinding.<GuestRegistrationFilterViewBinding>inflateInternal(inflater, R.layout.guest_registration_filter_view, null, false, component);
  }

  public static GuestRegistrationFilterViewBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestRegistrationFilterViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (GuestRegistrationFilterViewBinding)bind(component, view, R.layout.guest_registration_filter_view);
  }
}
