/*
 * Declares the data-binding contract for the guest registration add/edit layout. It holds twenty
 * view references plus twelve @Bindable variables: a guest model, the owning fragment, a listener,
 * a mode, an image path, four title strings and three flags, all available to the layout's
 * expressions. Every setter is abstract, so a concrete subclass decides how a value is stored and
 * which views refresh; the getters here only return the protected fields. Every inflate and bind
 * factory delegates to ViewDataBinding with the fragment_guest_registration_add_edit layout and,
 * unless one is passed in, the default binding component.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSSwitch;
import com.tordeno.android.widget.ToolbarView;

/**
 * Abstract because the setters are left to a subclass; the public view fields and getters are what
 * callers work against.
 */
public abstract class FragmentGuestRegistrationAddEditBinding extends ViewDataBinding {
  @NonNull
  public final EditTextField grAeCompanyNameEdittext;

  @NonNull
  public final TextView grAeCompanyNameHeader;

  @NonNull
  public final RadioButton grAeCompanyRadioButton;

  @NonNull
  public final LinearLayout grAeConfigContainer;

  @NonNull
  public final LinearLayout grAeContainer;

  @NonNull
  public final EditTextField grAeFirstNameEdittext;

  @NonNull
  public final TextView grAeFirstNameHeader;

  @NonNull
  public final CollapsingToolbarLayout grAeGuestCollapsingToolbar;

  @NonNull
  public final LinearLayout grAeGuestInfoContainer;

  @NonNull
  public final RadioButton grAeGuestRadioButton;

  @NonNull
  public final PSButton grAeImportContactButton;

  @NonNull
  public final EditTextField grAeLastNameEdittext;

  @NonNull
  public final TextView grAeLastNameHeader;

  @NonNull
  public final EditTextField grAeNoteEdittext;

  @NonNull
  public final TextView grAeNoteHeader;

  @NonNull
  public final PSSwitch grAePermanentSwitch;

  @NonNull
  public final ImageView grAePreviewBackgroundImage;

  @NonNull
  public final RadioGroup grAeRadioGroup;

  @NonNull
  public final PSButton grAeSaveButton;

  @NonNull
  public final ToolbarView grAeToolbarView;

  @Bindable
  protected GuestRegistrationGuest mGuest;

  @Bindable
  protected GuestRegistrationAddEditFragment mFragment;

  @Bindable
  protected GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener mListener;

  @Bindable
  protected GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mMode;

  /**
   * The string variables are nullable, and each reads null until a setter assigns it.
   */
  @Bindable
  protected String mPreviewBackgroundImagePath;

  @Bindable
  protected String mPersonTitle;

  @Bindable
  protected String mCompanyTitle;

  @Bindable
  protected String mAddGuestTitle;

  @Bindable
  protected String mEditGuestTitle;

  /**
   * The three flags are primitives, so they read false, never null, until a setter changes them.
   */
  @Bindable
  protected boolean mCompanyEnabled;

  @Bindable
  protected boolean mPermanentEnabled;

  @Bindable
  protected boolean mEndDateEnabled;

  /**
   * The first three arguments go straight to ViewDataBinding. Each view is stored as given with no
   * null check, so the caller must already have located all twenty.
   */
  protected FragmentGuestRegistrationAddEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditTextField grAeCompanyNameEdittext,
      TextView grAeCompanyNameHeader, RadioButton grAeCompanyRadioButton,
      LinearLayout grAeConfigContainer, LinearLayout grAeContainer,
      EditTextField grAeFirstNameEdittext, TextView grAeFirstNameHeader,
      CollapsingToolbarLayout grAeGuestCollapsingToolbar, LinearLayout grAeGuestInfoContainer,
      RadioButton grAeGuestRadioButton, PSButton grAeImportContactButton,
      EditTextField grAeLastNameEdittext, TextView grAeLastNameHeader,
      EditTextField grAeNoteEdittext, TextView grAeNoteHeader, PSSwitch grAePermanentSwitch,
      ImageView grAePreviewBackgroundImage, RadioGroup grAeRadioGroup, PSButton grAeSaveButton,
      ToolbarView grAeToolbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grAeCompanyNameEdittext = grAeCompanyNameEdittext;
    this.grAeCompanyNameHeader = grAeCompanyNameHeader;
    this.grAeCompanyRadioButton = grAeCompanyRadioButton;
    this.grAeConfigContainer = grAeConfigContainer;
    this.grAeContainer = grAeContainer;
    this.grAeFirstNameEdittext = grAeFirstNameEdittext;
    this.grAeFirstNameHeader = grAeFirstNameHeader;
    this.grAeGuestCollapsingToolbar = grAeGuestCollapsingToolbar;
    this.grAeGuestInfoContainer = grAeGuestInfoContainer;
    this.grAeGuestRadioButton = grAeGuestRadioButton;
    this.grAeImportContactButton = grAeImportContactButton;
    this.grAeLastNameEdittext = grAeLastNameEdittext;
    this.grAeLastNameHeader = grAeLastNameHeader;
    this.grAeNoteEdittext = grAeNoteEdittext;
    this.grAeNoteHeader = grAeNoteHeader;
    this.grAePermanentSwitch = grAePermanentSwitch;
    this.grAePreviewBackgroundImage = grAePreviewBackgroundImage;
    this.grAeRadioGroup = grAeRadioGroup;
    this.grAeSaveButton = grAeSaveButton;
    this.grAeToolbarView = grAeToolbarView;
  }

  /**
   * The subclass decides how the guest is stored and which views refresh. getGuest reads mGuest,
   * so it reflects a new value only if this setter writes the field.
   */
  public abstract void setGuest(@Nullable GuestRegistrationGuest guest);

  @Nullable
  public GuestRegistrationGuest getGuest() {
    return mGuest;
  }

  public abstract void setFragment(@Nullable GuestRegistrationAddEditFragment fragment);

  @Nullable
  public GuestRegistrationAddEditFragment getFragment() {
    return mFragment;
  }

  public abstract void setListener(@Nullable GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener listener);

  @Nullable
  public GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener getListener() {
    return mListener;
  }

  public abstract void setMode(@Nullable GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode);

  @Nullable
  public GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode getMode() {
    return mMode;
  }

  public abstract void setPreviewBackgroundImagePath(@Nullable String previewBackgroundImagePath);

  @Nullable
  public String getPreviewBackgroundImagePath() {
    return mPreviewBackgroundImagePath;
  }

  public abstract void setPersonTitle(@Nullable String personTitle);

  @Nullable
  public String getPersonTitle() {
    return mPersonTitle;
  }

  public abstract void setCompanyTitle(@Nullable String companyTitle);

  @Nullable
  public String getCompanyTitle() {
    return mCompanyTitle;
  }

  public abstract void setAddGuestTitle(@Nullable String addGuestTitle);

  @Nullable
  public String getAddGuestTitle() {
    return mAddGuestTitle;
  }

  public abstract void setEditGuestTitle(@Nullable String editGuestTitle);

  @Nullable
  public String getEditGuestTitle() {
    return mEditGuestTitle;
  }

  public abstract void setCompanyEnabled(boolean companyEnabled);

  /**
   * Named getX rather than isX, like the other two flag getters, and returns false until set.
   */
  public boolean getCompanyEnabled() {
    return mCompanyEnabled;
  }

  public abstract void setPermanentEnabled(boolean permanentEnabled);

  public boolean getPermanentEnabled() {
    return mPermanentEnabled;
  }

  public abstract void setEndDateEnabled(boolean endDateEnabled);

  public boolean getEndDateEnabled() {
    return mEndDateEnabled;
  }

  @NonNull
  public static FragmentGuestRegistrationAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as the default, which may be null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestRegistrationAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds in one step. attachToRoot is handed through unchanged, so
    // the inflater itself does any attaching.
    return ViewDataBinding.<FragmentGuestRegistrationAddEditBinding>inflateInternal(inflater, R.layout.fragment_guest_registration_add_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuestRegistrationAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the default component is looked up at call time.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestRegistrationAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses the same layout id as the other factories, so every path yields a binding for
    // fragment_guest_registration_add_edit.
    return ViewDataBinding.<FragmentGuestRegistrationAddEditBinding>inflateInternal(inflater, R.layout.fragment_guest_registration_add_edit, null, false, component);
  }

  @NonNull
  public static FragmentGuestRegistrationAddEditBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, bound with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestRegistrationAddEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind with the layout id and casts the result to
    // this type.
    return (FragmentGuestRegistrationAddEditBinding)bind(component, view, R.layout.fragment_guest_registration_add_edit);
  }
}
