/*
 * Declares the data-binding contract for the generic message item layout: a CustomTextView field
 * plus a bindable message string. Every static inflate and bind method routes into
 * ViewDataBinding's inflateInternal or bind with R.layout.generic_message_item. They use
 * DataBindingUtil's default component unless a deprecated overload is given one explicitly.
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
import com.tordeno.android.widget.CustomTextView;

public abstract class GenericMessageItemBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView genericTextView;

  /**
   * Holds the last value given to setMessage. Subclasses write it, and getMessage reads it without
   * causing a rebind.
   */
  @Bindable
  protected String mMessage;

  protected GenericMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView genericTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.genericTextView = genericTextView;
  }

  /**
   * Implementations must store the value and schedule the view update, and
   * GenericMessageItemBindingImpl does both.
   */
  public abstract void setMessage(@Nullable String message);

  @Nullable
  public String getMessage() {
    return mMessage;
  }

  @NonNull
  public static GenericMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GenericMessageItemBinding>inflateInternal(inflater, R.layout.generic_message_item, root, attachToRoot, component);
  }

  @NonNull
  public static GenericMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GenericMessageItemBinding>inflateInternal(inflater, R.layout.generic_message_item, null, false, component);
  }

  @NonNull
  public static GenericMessageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericMessageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Unlike inflate, bind wraps a view that already exists, which is expected to come from
    // generic_message_item.
    return (GenericMessageItemBinding)bind(component, view, R.layout.generic_message_item);
  }
}
