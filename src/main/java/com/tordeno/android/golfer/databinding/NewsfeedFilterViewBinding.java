/*
 * Binds the newsfeed filter dialog layout (R.layout.newsfeed_filter_view) to code. It holds a
 * final reference to each view in that layout and two bindable variables: the dialog fragment that
 * receives clicks and switch changes, and the NewsfeedFilter whose flags set the two switches. The
 * static inflate and bind factories all end in ViewDataBinding. They either inflate the layout or
 * attach to a view that is already inflated, and use DataBindingUtil's default component when none
 * is given. The setters are abstract; the subclass stores the value, marks it dirty and schedules
 * a rebind, so views change on the next binding pass, not at once.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.NewsfeedFilter;
import com.tordeno.android.golfer.newsfeed.NewsfeedFilterDialogFragment;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.PSSwitch;

public abstract class NewsfeedFilterViewBinding extends ViewDataBinding {
  @NonNull
  public final View nDialogButtonDivider;

  @NonNull
  public final View nFilterButtonsTopDivider;

  /**
   * Guideline is only a positioning aid for the constraint layout and carries no content.
   */
  @NonNull
  public final Guideline nFilterCenterGuideline;

  @NonNull
  public final CustomTextView nFilterDialogTitle;

  @NonNull
  public final View nFilterDialogTitleDivider;

  @NonNull
  public final PSSwitch nFilterGaSwitch;

  @NonNull
  public final TextView nFilterGaTextview;

  @NonNull
  public final LinearLayout nFilterLinearLayout;

  @NonNull
  public final PSButton nFilterNegativeButton;

  @NonNull
  public final PSButton nFilterPositiveButton;

  @NonNull
  public final PSSwitch nFilterReSwitch;

  @NonNull
  public final TextView nFilterReTextview;

  @NonNull
  public final Group nFilterTagGroup;

  @NonNull
  public final RecyclerView nFilterTagSelector;

  @NonNull
  public final TextView nFilterTagTextView;

  /**
   * Target of every button and switch callback in the subclass; while it is null, user actions are
   * dropped.
   */
  @Bindable
  protected NewsfeedFilterDialogFragment mParent;

  /**
   * Read only during a rebind, to set the checked state of the two switches; a null filter leaves
   * both unchecked.
   */
  @Bindable
  protected NewsfeedFilter mFilter;

  /**
   * The subclass finds each view in the inflated hierarchy and passes it in here. _localFieldCount
   * is the number of observable fields the binding tracks.
   */
  protected NewsfeedFilterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View nDialogButtonDivider, View nFilterButtonsTopDivider, Guideline nFilterCenterGuideline,
      CustomTextView nFilterDialogTitle, View nFilterDialogTitleDivider, PSSwitch nFilterGaSwitch,
      TextView nFilterGaTextview, LinearLayout nFilterLinearLayout, PSButton nFilterNegativeButton,
      PSButton nFilterPositiveButton, PSSwitch nFilterReSwitch, TextView nFilterReTextview,
      Group nFilterTagGroup, RecyclerView nFilterTagSelector, TextView nFilterTagTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nDialogButtonDivider = nDialogButtonDivider;
    this.nFilterButtonsTopDivider = nFilterButtonsTopDivider;
    this.nFilterCenterGuideline = nFilterCenterGuideline;
    this.nFilterDialogTitle = nFilterDialogTitle;
    this.nFilterDialogTitleDivider = nFilterDialogTitleDivider;
    this.nFilterGaSwitch = nFilterGaSwitch;
    this.nFilterGaTextview = nFilterGaTextview;
    this.nFilterLinearLayout = nFilterLinearLayout;
    this.nFilterNegativeButton = nFilterNegativeButton;
    this.nFilterPositiveButton = nFilterPositiveButton;
    this.nFilterReSwitch = nFilterReSwitch;
    this.nFilterReTextview = nFilterReTextview;
    this.nFilterTagGroup = nFilterTagGroup;
    this.nFilterTagSelector = nFilterTagSelector;
    this.nFilterTagTextView = nFilterTagTextView;
  }

  public NewsfeedFilterDialogFragment getParent() {
    return mParent;
  }

  /**
   * The implementation assigns mParent, sets a dirty bit and requests a rebind; callbacks read the
   * new value the next time they fire.
   */
  public abstract void setParent(@Nullable NewsfeedFilterDialogFragment parent);

  public NewsfeedFilter getFilter() {
    return mFilter;
  }

  /**
   * The switches show the new filter only after the scheduled rebind runs; executePendingBindings
   * forces that pass at once.
   */
  public abstract void setFilter(@Nullable NewsfeedFilter filter);

  /**
   * attachToRoot behaves as in LayoutInflater: when it is true, the inflated card is added to
   * root.
   */
  @NonNull
  public static NewsfeedFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewsfeedFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and which binding class to
    // create for it.
    return ViewDataBinding.<NewsfeedFilterViewBinding>inflateInternal(inflater, R.layout.newsfeed_filter_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no layout params from a container until it is
   * added to one.
   */
  @NonNull
  public static NewsfeedFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewsfeedFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NewsfeedFilterViewBinding>inflateInternal(inflater, R.layout.newsfeed_filter_view, null, false, component);
  }

  /**
   * The view must be the root of an inflated newsfeed_filter_view layout, because bind looks up
   * the binding class by this layout id.
   */
  @NonNull
  public static NewsfeedFilterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewsfeedFilterViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NewsfeedFilterViewBinding)bind(component, view, R.layout.newsfeed_filter_view);
  }
}
