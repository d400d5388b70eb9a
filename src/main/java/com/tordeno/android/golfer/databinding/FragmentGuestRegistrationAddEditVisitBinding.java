/*
 * Holds a reference to every view of the add/edit visit layout, plus six variables the layout
 * reads: guest, visit, mode, preview image path, end-date flag and pass-info flag. The static
 * inflate and bind methods build an instance in one of two ways: by inflating
 * R.layout.fragment_guest_registration_add_edit_visit, or by attaching to a view that was already
 * inflated from it. Both ways go through ViewDataBinding. The setters are abstract, so a concrete
 * subclass must store each value and update the views, while the getters here only read the
 * protected fields. View references are fixed at construction, but the variables can be changed at
 * any time afterwards.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSSwitch;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ToolbarView;

public abstract class FragmentGuestRegistrationAddEditVisitBinding extends ViewDataBinding {
  @NonNull
  public final Guideline grAeVisitDateCenterGuideline;

  @NonNull
  public final TextView grAeVisitDateHelperTextview;

  @NonNull
  public final TextView grAeVisitEndEdittext;

  @NonNull
  public final TextView grAeVisitEndHeader;

  @NonNull
  public final LinearLayout grAeVisitInfoContainer;

  @NonNull
  public final PSSwitch grAeVisitPassChargeSwitch;

  @NonNull
  public final LinearLayout grAeVisitPassConfigsContainer;

  @NonNull
  public final LinearLayout grAeVisitPassContainer;

  @NonNull
  public final EditTextField grAeVisitPassEmailEdittext;

  @NonNull
  public final TextView grAeVisitPassEmailHeader;

  @NonNull
  public final EditTextField grAeVisitPassPhoneEdittext;

  @NonNull
  public final TextView grAeVisitPassPhoneHeader;

  @NonNull
  public final PhotoSelectView grAeVisitPassPhotoSelectView;

  @NonNull
  public final PSSwitch grAeVisitPassSwitch;

  /**
   * This field is a binding of its own rather than a plain View, because the layout includes the
   * guest item layout here. Views inside that preview are reached through this object's fields,
   * not through fields on this class.
   */
  @NonNull
  public final GuestRegistrationGuestItemBinding grAeVisitPreviewView;

  @NonNull
  public final Button grAeVisitRemovePassButtom;

  @NonNull
  public final PSButton grAeVisitSaveButton;

  @NonNull
  public final TextView grAeVisitStartEdittext;

  @NonNull
  public final TextView grAeVisitStartHeader;

  @NonNull
  public final PSButton grAeVisitTodayButton;

  @NonNull
  public final PSButton grAeVisitTommButton;

  @NonNull
  public final LinearLayout grAeVisitVisitConfigsContainer;

  @NonNull
  public final FrameLayout grAeVisitVisitPreviewContainer;

  @NonNull
  public final ScrollView grAeVisitVisitScrollView;

  @NonNull
  public final ToolbarView grAeVisitVisitToolbarView;

  @Bindable
  protected GuestRegistrationGuest mGuest;

  @Bindable
  protected GuestRegistrationGuestVisits.GuestVisit mVisit;

  /**
   * The mode type is nested in the fragment class, so this binding depends on that fragment type.
   * Layout expressions that read it must cope with null before setMode is called.
   */
  @Bindable
  protected GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mMode;

  @Bindable
  protected String mPreviewBackgroundImagePath;

  /**
   * Java gives boolean fields a default of false, so layout expressions read both flags as false
   * until their setters run.
   */
  @Bindable
  protected boolean mEndDateEnabled;

  @Bindable
  protected boolean mShowPassInfo;

  /**
   * The caller supplies every view already looked up from the inflated hierarchy, and each one is
   * stored in a final field so it cannot be replaced later. _localFieldCount, the number of
   * observable local fields the binding tracks, is passed on to ViewDataBinding.
   */
  protected FragmentGuestRegistrationAddEditVisitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline grAeVisitDateCenterGuideline,
      TextView grAeVisitDateHelperTextview, TextView grAeVisitEndEdittext,
      TextView grAeVisitEndHeader, LinearLayout grAeVisitInfoContainer,
      PSSwitch grAeVisitPassChargeSwitch, LinearLayout grAeVisitPassConfigsContainer,
      LinearLayout grAeVisitPassContainer, EditTextField grAeVisitPassEmailEdittext,
      TextView grAeVisitPassEmailHeader, EditTextField grAeVisitPassPhoneEdittext,
      TextView grAeVisitPassPhoneHeader, PhotoSelectView grAeVisitPassPhotoSelectView,
      PSSwitch grAeVisitPassSwitch, GuestRegistrationGuestItemBinding grAeVisitPreviewView,
      Button grAeVisitRemovePassButtom, PSButton grAeVisitSaveButton,
      TextView grAeVisitStartEdittext, TextView grAeVisitStartHeader, PSButton grAeVisitTodayButton,
      PSButton grAeVisitTommButton, LinearLayout grAeVisitVisitConfigsContainer,
      FrameLayout grAeVisitVisitPreviewContainer, ScrollView grAeVisitVisitScrollView,
      ToolbarView grAeVisitVisitToolbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grAeVisitDateCenterGuideline = grAeVisitDateCenterGuideline;
    this.grAeVisitDateHelperTextview = grAeVisitDateHelperTextview;
    this.grAeVisitEndEdittext = grAeVisitEndEdittext;
    this.grAeVisitEndHeader = grAeVisitEndHeader;
    this.grAeVisitInfoContainer = grAeVisitInfoContainer;
    this.grAeVisitPassChargeSwitch = grAeVisitPassChargeSwitch;
    this.grAeVisitPassConfigsContainer = grAeVisitPassConfigsContainer;
    this.grAeVisitPassContainer = grAeVisitPassContainer;
    this.grAeVisitPassEmailEdittext = grAeVisitPassEmailEdittext;
    this.grAeVisitPassEmailHeader = grAeVisitPassEmailHeader;
    this.grAeVisitPassPhoneEdittext = grAeVisitPassPhoneEdittext;
    this.grAeVisitPassPhoneHeader = grAeVisitPassPhoneHeader;
    this.grAeVisitPassPhotoSelectView = grAeVisitPassPhotoSelectView;
    this.grAeVisitPassSwitch = grAeVisitPassSwitch;
    this.grAeVisitPreviewView = grAeVisitPreviewView;
    this.grAeVisitRemovePassButtom = grAeVisitRemovePassButtom;
    this.grAeVisitSaveButton = grAeVisitSaveButton;
    this.grAeVisitStartEdittext = grAeVisitStartEdittext;
    this.grAeVisitStartHeader = grAeVisitStartHeader;
    this.grAeVisitTodayButton = grAeVisitTodayButton;
    this.grAeVisitTommButton = grAeVisitTommButton;
    this.grAeVisitVisitConfigsContainer = grAeVisitVisitConfigsContainer;
    this.grAeVisitVisitPreviewContainer = grAeVisitVisitPreviewContainer;
    this.grAeVisitVisitScrollView = grAeVisitVisitScrollView;
    this.grAeVisitVisitToolbarView = grAeVisitVisitToolbarView;
  }

  /**
   * Because the setter is abstract, assigning mGuest and refreshing the dependent views are both
   * up to the subclass. Null is accepted.
   */
  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);

  @Nullable
  public GuestRegistrationGuest getGuest() {
    // This returns whatever value the subclass last stored, or null if setGuest has never been
    // called.
    return mGuest;
  }

  public abstract void setVisit(@Nullable GuestRegistrationGuestVisits.GuestVisit visit);

  @Nullable
  public GuestRegistrationGuestVisits.GuestVisit getVisit() {
    return mVisit;
  }

  public abstract void setMode(@Nullable GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mode);

  @Nullable
  public GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode getMode() {
    return mMode;
  }

  public abstract void setPreviewBackgroundImagePath(@Nullable String previewBackgroundImagePath);

  @Nullable
  public String getPreviewBackgroundImagePath() {
    return mPreviewBackgroundImagePath;
  }

  public abstract void setEndDateEnabled(boolean endDateEnabled);

  public boolean getEndDateEnabled() {
    return mEndDateEnabled;
  }

  public abstract void setShowPassInfo(boolean showPassInfo);

  public boolean getShowPassInfo() {
    return mShowPassInfo;
  }

  @NonNull
  public static FragmentGuestRegistrationAddEditVisitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() returns the component set through setDefaultComponent,
    // or null if none has been set. The result is then passed to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestRegistrationAddEditVisitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // If attachToRoot is true, the inflated hierarchy is added to root. If it is false, root is
    // used only to work out the layout parameters of the top-level view.
    return ViewDataBinding.<FragmentGuestRegistrationAddEditVisitBinding>inflateInternal(inflater, R.layout.fragment_guest_registration_add_edit_visit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuestRegistrationAddEditVisitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload has no parent, so the layout parameters of the top-level view are not resolved
    // against any container. The caller has to add binding.getRoot() to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestRegistrationAddEditVisitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // This passes null as the parent and false for attaching, which matches the one-argument
    // overload.
    return ViewDataBinding.<FragmentGuestRegistrationAddEditVisitBinding>inflateInternal(inflater, R.layout.fragment_guest_registration_add_edit_visit, null, false, component);
  }

  @NonNull
  public static FragmentGuestRegistrationAddEditVisitBinding bind(@NonNull View view) {
    // Use this overload when the view was already inflated from this layout by some other means.
    // It builds the binding over the existing views instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestRegistrationAddEditVisitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to create for the view. The result
    // is cast back to this abstract type.
    return (FragmentGuestRegistrationAddEditVisitBinding)bind(component, view, R.layout.fragment_guest_registration_add_edit_visit);
  }
}
