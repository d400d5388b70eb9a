/*
 * Gives typed access to the guest add/edit screen: one object holds its root LinearLayout and
 * twelve named child views, so callers use fields instead of repeated lookups. Both inflate
 * overloads inflate the layout and hand the result to bind, which can also be called on a view
 * inflated elsewhere. Only bind reaches the private constructor. Because bind finds every child
 * before constructing, an instance never holds a null view, and a layout missing any of them
 * throws instead of returning. Every field is final and is set once.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PhotoSelectView;
import com.tordeno.android.widget.ToolbarView;

public final class FragmentGuestAddEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButton guestAddButton;

  @NonNull
  public final EditTextField guestEmailEtf;

  @NonNull
  public final TextView guestEmailHeaderTv;

  @NonNull
  public final EditTextField guestFirstNameEtf;

  @NonNull
  public final TextView guestFirstNameHeaderTv;

  @NonNull
  public final PSButton guestImportContactButton;

  @NonNull
  public final EditTextField guestLastNameEtf;

  @NonNull
  public final TextView guestLastNameHeaderTv;

  @NonNull
  public final EditTextField guestPhoneEtf;

  @NonNull
  public final TextView guestPhoneHeaderTv;

  @NonNull
  public final PhotoSelectView guestPhotoSelectView;

  @NonNull
  public final ToolbarView guestToolbarView;

  /**
   * Private, so the only way in is through bind, which has already checked each argument against
   * null.
   */
  private FragmentGuestAddEditBinding(@NonNull LinearLayout rootView,
      @NonNull PSButton guestAddButton, @NonNull EditTextField guestEmailEtf,
      @NonNull TextView guestEmailHeaderTv, @NonNull EditTextField guestFirstNameEtf,
      @NonNull TextView guestFirstNameHeaderTv, @NonNull PSButton guestImportContactButton,
      @NonNull EditTextField guestLastNameEtf, @NonNull TextView guestLastNameHeaderTv,
      @NonNull EditTextField guestPhoneEtf, @NonNull TextView guestPhoneHeaderTv,
      @NonNull PhotoSelectView guestPhotoSelectView, @NonNull ToolbarView guestToolbarView) {
    this.rootView = rootView;
    this.guestAddButton = guestAddButton;
    this.guestEmailEtf = guestEmailEtf;
    this.guestEmailHeaderTv = guestEmailHeaderTv;
    this.guestFirstNameEtf = guestFirstNameEtf;
    this.guestFirstNameHeaderTv = guestFirstNameHeaderTv;
    this.guestImportContactButton = guestImportContactButton;
    this.guestLastNameEtf = guestLastNameEtf;
    this.guestLastNameHeaderTv = guestLastNameHeaderTv;
    this.guestPhoneEtf = guestPhoneEtf;
    this.guestPhoneHeaderTv = guestPhoneHeaderTv;
    this.guestPhotoSelectView = guestPhotoSelectView;
    this.guestToolbarView = guestToolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root's layout_ attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so the inflater can
    // build layout params for the root, and attaching is done by hand below. If attachToParent is
    // true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_guest_add_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestAddEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break from anywhere in this block skips the return and lands on the error path, with id
    // still holding the child that was not found. For example, if guest_email_etf is absent, the
    // add button is found, id is set to R.id.guest_email_etf, the lookup returns null, and the
    // thrown message names that id.
    missingId: {
      id = R.id.guest_add_button;
      PSButton guestAddButton = ViewBindings.findChildViewById(rootView, id);
      if (guestAddButton == null) {
        break missingId;
      }

      id = R.id.guest_email_etf;
      EditTextField guestEmailEtf = ViewBindings.findChildViewById(rootView, id);
      if (guestEmailEtf == null) {
        break missingId;
      }

      id = R.id.guest_email_header_tv;
      TextView guestEmailHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (guestEmailHeaderTv == null) {
        break missingId;
      }

      id = R.id.guest_first_name_etf;
      EditTextField guestFirstNameEtf = ViewBindings.findChildViewById(rootView, id);
      if (guestFirstNameEtf == null) {
        break missingId;
      }

      id = R.id.guest_first_name_header_tv;
      TextView guestFirstNameHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (guestFirstNameHeaderTv == null) {
        break missingId;
      }

      id = R.id.guest_import_contact_button;
      PSButton guestImportContactButton = ViewBindings.findChildViewById(rootView, id);
      if (guestImportContactButton == null) {
        break missingId;
      }

      id = R.id.guest_last_name_etf;
      EditTextField guestLastNameEtf = ViewBindings.findChildViewById(rootView, id);
      if (guestLastNameEtf == null) {
        break missingId;
      }

      id = R.id.guest_last_name_header_tv;
      TextView guestLastNameHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (guestLastNameHeaderTv == null) {
        break missingId;
      }

      id = R.id.guest_phone_etf;
      EditTextField guestPhoneEtf = ViewBindings.findChildViewById(rootView, id);
      if (guestPhoneEtf == null) {
        break missingId;
      }

      id = R.id.guest_phone_header_tv;
      TextView guestPhoneHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (guestPhoneHeaderTv == null) {
        break missingId;
      }

      id = R.id.guest_photo_select_view;
      PhotoSelectView guestPhotoSelectView = ViewBindings.findChildViewById(rootView, id);
      if (guestPhotoSelectView == null) {
        break missingId;
      }

      id = R.id.guest_toolbar_view;
      ToolbarView guestToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (guestToolbarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, even
      // when every child was found.
      return new FragmentGuestAddEditBinding((LinearLayout) rootView, guestAddButton,
          guestEmailEtf, guestEmailHeaderTv, guestFirstNameEtf, guestFirstNameHeaderTv,
          guestImportContactButton, guestLastNameEtf, guestLastNameHeaderTv, guestPhoneEtf,
          guestPhoneHeaderTv, guestPhotoSelectView, guestToolbarView);
    }
    // getResourceName turns the numeric id back into a readable package:type/entry name, so the
    // message shows something like id/guest_phone_etf rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
