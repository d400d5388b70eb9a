/*
 * Declares the typed binding for the shadow_title_item layout, which carries one bindable int, the
 * member count. Every static inflate and bind overload ends in ViewDataBinding's inflateInternal
 * or bind with that layout ID. The overloads without a component argument pass DataBindingUtil's
 * default component. The setter is abstract, so storing the count and triggering a rebind are left
 * to the concrete subclass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;

public abstract class ShadowTitleItemBinding extends ViewDataBinding {
  /**
   * Is 0 until a setter runs; the subclass writes it, and getMemberCount reads it back.
   */
  @Bindable
  protected int mMemberCount;

  protected ShadowTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMemberCount(int memberCount);

  public int getMemberCount() {
    return mMemberCount;
  }

  @NonNull
  public static ShadowTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShadowTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShadowTitleItemBinding>inflateInternal(inflater, R.layout.shadow_title_item, root, attachToRoot, component);
  }

  @NonNull
  public static ShadowTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShadowTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShadowTitleItemBinding>inflateInternal(inflater, R.layout.shadow_title_item, null, false, component);
  }

  public static ShadowTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShadowTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from shadow_title_item, whose layout ID is
    // passed here to select the binding.
    return (ShadowTitleItemBinding)bind(component, view, R.layout.shadow_title_item);
  }
}
