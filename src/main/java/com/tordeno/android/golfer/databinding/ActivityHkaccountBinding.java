/*
 * Holds direct references to the account screen's views, each found once by id so callers skip
 * repeated lookups. inflate builds the view tree, adds it to a parent if asked, and hands the root
 * to bind. bind looks up each of the fifteen child views in turn. It either returns a binding that
 * holds all of them or throws an exception naming the first id it could not find. The root must be
 * a CoordinatorLayout, and every field is non-null once construction succeeds.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings({
  "unused",
  "RedundantSuppression"
})
public final class ActivityHkaccountBinding implements ViewBinding {
  // Returned by getRoot; every view field is a descendant of this view.
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout hkAccountAppbar;

  @NonNull
  public final ImageView hkAccountAppbarBackground;

  @NonNull
  public final View hkAccountBottomBorderView;

  @NonNull
  public final CustomTextView hkAccountCashValueHeaderTv;

  @NonNull
  public final CustomTextView hkAccountCashValueInfoTv;

  @NonNull
  public final CollapsingToolbarLayout hkAccountCollapsingToolbar;

  @NonNull
  public final View hkAccountDividerOneView;

  @NonNull
  public final View hkAccountDividerTwoView;

  @NonNull
  public final Guideline hkAccountEndGuideline;

  @NonNull
  public final PSButton hkAccountResetPwdButton;

  @NonNull
  public final PSButton hkAccountSpendingLimitButton;

  @NonNull
  public final Guideline hkAccountStartGuideline;

  @NonNull
  public final Toolbar hkAccountToolbar;

  @NonNull
  public final CircleImageView hkAccountUserIv;

  @NonNull
  public final LinearLayout khAccountInfoContainer;

  // Private, so instances come only from bind, which has already checked each view for null.
  private ActivityHkaccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout hkAccountAppbar, @NonNull ImageView hkAccountAppbarBackground,
      @NonNull View hkAccountBottomBorderView,
      @NonNull CustomTextView hkAccountCashValueHeaderTv,
      @NonNull CustomTextView hkAccountCashValueInfoTv,
      @NonNull CollapsingToolbarLayout hkAccountCollapsingToolbar,
      @NonNull View hkAccountDividerOneView, @NonNull View hkAccountDividerTwoView,
      @NonNull Guideline hkAccountEndGuideline, @NonNull PSButton hkAccountResetPwdButton,
      @NonNull PSButton hkAccountSpendingLimitButton, @NonNull Guideline hkAccountStartGuideline,
      @NonNull Toolbar hkAccountToolbar, @NonNull CircleImageView hkAccountUserIv,
      @NonNull LinearLayout khAccountInfoContainer) {
    this.rootView = rootView;
    this.hkAccountAppbar = hkAccountAppbar;
    this.hkAccountAppbarBackground = hkAccountAppbarBackground;
    this.hkAccountBottomBorderView = hkAccountBottomBorderView;
    this.hkAccountCashValueHeaderTv = hkAccountCashValueHeaderTv;
    this.hkAccountCashValueInfoTv = hkAccountCashValueInfoTv;
    this.hkAccountCollapsingToolbar = hkAccountCollapsingToolbar;
    this.hkAccountDividerOneView = hkAccountDividerOneView;
    this.hkAccountDividerTwoView = hkAccountDividerTwoView;
    this.hkAccountEndGuideline = hkAccountEndGuideline;
    this.hkAccountResetPwdButton = hkAccountResetPwdButton;
    this.hkAccountSpendingLimitButton = hkAccountSpendingLimitButton;
    this.hkAccountStartGuideline = hkAccountStartGuideline;
    this.hkAccountToolbar = hkAccountToolbar;
    this.hkAccountUserIv = hkAccountUserIv;
    this.khAccountInfoContainer = khAccountInfoContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHkaccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHkaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the root takes layout params from the
    // parent before addView adds it. A non-null parent is required whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_hkaccount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHkaccountBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below and skips the constructor.
    // Reaching the return means all fifteen views were found.
    missingId: {
      id = R.id.hk_account_appbar;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. Assigning the result to the declared type fails with a ClassCastException if the view
      // is of another class.
      AppBarLayout hkAccountAppbar = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountAppbar == null) {
        break missingId;
      }

      id = R.id.hk_account_appbar_background;
      ImageView hkAccountAppbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountAppbarBackground == null) {
        break missingId;
      }

      id = R.id.hk_account_bottom_border_view;
      View hkAccountBottomBorderView = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountBottomBorderView == null) {
        break missingId;
      }

      id = R.id.hk_account_cash_value_header_tv;
      CustomTextView hkAccountCashValueHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountCashValueHeaderTv == null) {
        break missingId;
      }

      id = R.id.hk_account_cash_value_info_tv;
      CustomTextView hkAccountCashValueInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountCashValueInfoTv == null) {
        break missingId;
      }

      id = R.id.hk_account_collapsing_toolbar;
      CollapsingToolbarLayout hkAccountCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountCollapsingToolbar == null) {
        break missingId;
      }

      // Every lookup sets id before searching, so the id is still correct if the check that
      // follows fails.
      id = R.id.hk_account_divider_one_view;
      View hkAccountDividerOneView = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountDividerOneView == null) {
        break missingId;
      }

      id = R.id.hk_account_divider_two_view;
      View hkAccountDividerTwoView = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountDividerTwoView == null) {
        break missingId;
      }

      id = R.id.hk_account_end_guideline;
      Guideline hkAccountEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountEndGuideline == null) {
        break missingId;
      }

      id = R.id.hk_account_reset_pwd_button;
      PSButton hkAccountResetPwdButton = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountResetPwdButton == null) {
        break missingId;
      }

      id = R.id.hk_account_spending_limit_button;
      PSButton hkAccountSpendingLimitButton = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountSpendingLimitButton == null) {
        break missingId;
      }

      id = R.id.hk_account_start_guideline;
      Guideline hkAccountStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountStartGuideline == null) {
        break missingId;
      }

      id = R.id.hk_account_toolbar;
      Toolbar hkAccountToolbar = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountToolbar == null) {
        break missingId;
      }

      id = R.id.hk_account_user_iv;
      CircleImageView hkAccountUserIv = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountUserIv == null) {
        break missingId;
      }

      id = R.id.kh_account_info_container;
      LinearLayout khAccountInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (khAccountInfoContainer == null) {
        break missingId;
      }

      // The root is cast without a check, so bind must be given the layout's CoordinatorLayout
      // root.
      return new ActivityHkaccountBinding((CoordinatorLayout) rootView, hkAccountAppbar,
          hkAccountAppbarBackground, hkAccountBottomBorderView, hkAccountCashValueHeaderTv,
          hkAccountCashValueInfoTv, hkAccountCollapsingToolbar, hkAccountDividerOneView,
          hkAccountDividerTwoView, hkAccountEndGuideline, hkAccountResetPwdButton,
          hkAccountSpendingLimitButton, hkAccountStartGuideline, hkAccountToolbar,
          hkAccountUserIv, khAccountInfoContainer);
    }
    // Converts the numeric id to its full resource name, such as one ending in
    // ":id/hk_account_toolbar", so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller gets either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
