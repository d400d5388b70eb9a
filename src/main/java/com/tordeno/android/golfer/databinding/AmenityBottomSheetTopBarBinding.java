/*
 * Declares the data-binding holder for the amenity_bottom_sheet_top_bar layout: final references
 * to its nine views, plus seven observable values for mode, loading, previous and next visibility,
 * title progress bar, title and detail. The values live in protected @Bindable fields that the
 * getters read directly. Their setters are abstract, so the concrete subclass returned by the
 * static methods decides how each value is stored and shown. Every inflate and bind overload
 * routes through ViewDataBinding, identifying the layout by its resource ID.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

/**
 * Being abstract, this type is never instantiated directly; callers get instances only from the
 * static inflate and bind methods.
 */
public abstract class AmenityBottomSheetTopBarBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout amenityBottomContainer;

  @NonNull
  public final CustomTextView amenityBottomSheetComponentDetailTextView;

  @NonNull
  public final CustomTextView amenityBottomSheetComponentNameTextView;

  @NonNull
  public final View amenityBottomSheetHandleView;

  @NonNull
  public final ProgressBar amenityBottomSheetInfoProgressBar;

  @NonNull
  public final Guideline amenityBottomSheetInfoTopGuideline;

  @NonNull
  public final ImageButton amenityBottomSheetNextImageButton;

  @NonNull
  public final ImageButton amenityBottomSheetPreviousImageButton;

  @NonNull
  public final LinearLayout amenityNameDetailLinearLayout;

  @Bindable
  protected int mMode;

  @Bindable
  protected boolean mLoading;

  @Bindable
  protected boolean mShowPrevious;

  @Bindable
  protected boolean mShowNext;

  @Bindable
  protected boolean mShowTitleProgressBar;

  /**
   * setTitle and setDetail accept null, so getTitle and getDetail may return null.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mDetail;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields to track. The view
   * arguments are stored exactly as given, with no null checks.
   */
  protected AmenityBottomSheetTopBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout amenityBottomContainer,
      CustomTextView amenityBottomSheetComponentDetailTextView,
      CustomTextView amenityBottomSheetComponentNameTextView, View amenityBottomSheetHandleView,
      ProgressBar amenityBottomSheetInfoProgressBar, Guideline amenityBottomSheetInfoTopGuideline,
      ImageButton amenityBottomSheetNextImageButton,
      ImageButton amenityBottomSheetPreviousImageButton,
      LinearLayout amenityNameDetailLinearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amenityBottomContainer = amenityBottomContainer;
    this.amenityBottomSheetComponentDetailTextView = amenityBottomSheetComponentDetailTextView;
    this.amenityBottomSheetComponentNameTextView = amenityBottomSheetComponentNameTextView;
    this.amenityBottomSheetHandleView = amenityBottomSheetHandleView;
    this.amenityBottomSheetInfoProgressBar = amenityBottomSheetInfoProgressBar;
    this.amenityBottomSheetInfoTopGuideline = amenityBottomSheetInfoTopGuideline;
    this.amenityBottomSheetNextImageButton = amenityBottomSheetNextImageButton;
    this.amenityBottomSheetPreviousImageButton = amenityBottomSheetPreviousImageButton;
    this.amenityNameDetailLinearLayout = amenityNameDetailLinearLayout;
  }

  /**
   * Nothing in this class writes mMode; the implementing setter decides when it is stored and
   * which views update.
   */
  public abstract void setMode(int mode);

  /**
   * Reads the field directly, returning whatever the last setMode stored, or 0 if none has run.
   */
  public int getMode() {
    return mMode;
  }

  public abstract void setLoading(boolean loading);

  public boolean getLoading() {
    return mLoading;
  }

  public abstract void setShowPrevious(boolean showPrevious);

  public boolean getShowPrevious() {
    return mShowPrevious;
  }

  public abstract void setShowNext(boolean showNext);

  public boolean getShowNext() {
    return mShowNext;
  }

  public abstract void setShowTitleProgressBar(boolean showTitleProgressBar);

  public boolean getShowTitleProgressBar() {
    return mShowTitleProgressBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setDetail(@Nullable String detail);

  @Nullable
  public String getDetail() {
    return mDetail;
  }

  @NonNull
  public static AmenityBottomSheetTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. Unlike the view-binding classes, attachToRoot
    // is passed straight to the inflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityBottomSheetTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its ID and builds the binding; when attachToRoot is
    // true, the inflater itself attaches the view to root.
    return ViewDataBinding.<AmenityBottomSheetTopBarBinding>inflateInternal(inflater, R.layout.amenity_bottom_sheet_top_bar, root, attachToRoot, component);
  }

  @NonNull
  public static AmenityBottomSheetTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityBottomSheetTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout params are not applied until it is added to a
    // container.
    return ViewDataBinding.<AmenityBottomSheetTopBarBinding>inflateInternal(inflater, R.layout.amenity_bottom_sheet_top_bar, null, false, component);
  }

  @NonNull
  public static AmenityBottomSheetTopBarBinding bind(@NonNull View view) {
    // The view must be the root of an already inflated amenity_bottom_sheet_top_bar layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmenityBottomSheetTopBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static bind, which picks the binding class from the layout ID; the cast
    // holds only when the view was inflated from this layout.
    return (AmenityBottomSheetTopBarBinding)bind(component, view, R.layout.amenity_bottom_sheet_top_bar);
  }
}
