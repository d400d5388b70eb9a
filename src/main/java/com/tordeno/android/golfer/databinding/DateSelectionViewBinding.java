package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.DateSelectionDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

import java.util.Date;

/**
 * The base class for the date selection dialog layout. It holds the views and the two bindable
 * variables, and the concrete subclass performs the binding.
 */
public abstract class DateSelectionViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout dsvButtonsLinearLayout;
    @NonNull
    public final DatePicker dsvDatePicker;
    @NonNull
    public final CustomTextView dsvTitleTextView;
    /**
     * The dialog that receives taps on the buttons. When it is null, taps do nothing.
     */
    @Bindable
    protected DateSelectionDialogFragment mParent;
    /**
     * Stored for the layout. Setting it never marks the binding dirty, so no rebind follows.
     */
    @Bindable
    protected Date mDate;

    protected DateSelectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout dsvButtonsLinearLayout, DatePicker dsvDatePicker,
            CustomTextView dsvTitleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dsvButtonsLinearLayout = dsvButtonsLinearLayout;
        this.dsvDatePicker = dsvDatePicker;
        this.dsvTitleTextView = dsvTitleTextView;
    }

    public abstract void setParent(@Nullable DateSelectionDialogFragment parent);

    @Nullable
    public DateSelectionDialogFragment getParent() {
        return mParent;
    }

    public abstract void setDate(@Nullable Date date);

    @Nullable
    public Date getDate() {
        return mDate;
    }

    @NonNull
    public static DateSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent, which may be null if none is set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil
                .getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type
     * DataBindingComponent.
     * If you want to provide custom DataBindingComponent you have to cast it
     * manually like this:

     * DataBindingUtil.<Binding>inflate(inflater, layoutId, null, false,
     * dataBindingComponent as DataBindingComponent)
     * @suppress
     * @hide
     */
    @Deprecated
    @NonNull
    public static DateSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The layout resource id must match the layout this class was generated for.
        // inflateInternal looks the binding up by that id.
        return ViewDataBinding.<DateSelectionViewBinding>inflateInternal(inflater, R.layout.date_selection_view, root, attachToRoot, component);
    }

    @NonNull
    public static DateSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type
     * DataBindingComponent.
     * If you want to provide custom DataBindingComponent you have to cast it
     * manually like this:

     * DataBindingUtil.<Binding>inflate(inflater, layoutId, null, false,
     * dataBindingComponent as DataBindingComponent)
     * @suppress
     * @hide
     */
    @Deprecated
    @NonNull
    public static DateSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The result is never attached to a parent. Callers add the view themselves.
        return ViewDataBinding.<DateSelectionViewBinding>inflateInternal(inflater,
                R.layout.date_selection_view,
                null, false, component);
    }

    @NonNull
    public static DateSelectionViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type
     * DataBindingComponent.
     * If you want to provide custom DataBindingComponent you have to cast it
     * manually like this:

     * DataBindingUtil.bind(viewRoot, dataBindingComponent as DataBindingComponent)
     * @suppress
     * @hide
     */
    @Deprecated
    @NonNull
    public static DateSelectionViewBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The view must be the root of the date selection layout. Otherwise the lookup by layout
        // id does not yield this type and the cast fails.
        return (DateSelectionViewBinding) bind(component, view, R.layout.date_selection_view);
    }
}
