/*
 * Declares the view references and two bindable variables, an AppContext and a HomeViewModel, for
 * the home_top_content layout, and leaves the setters to the concrete subclass. The static inflate
 * and bind methods are the entry points. Each one resolves to ViewDataBinding.inflateInternal or
 * bind with R.layout.home_top_content and returns the binding typed as this class. They use the
 * default DataBindingComponent unless a component is passed.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeViewModel;

public abstract class HomeTopContentBinding extends ViewDataBinding {
    @NonNull
    public final com.tordeno.android.widget.CustomTextView homeTopBottomGreetingTv;
    @NonNull
    public final ImageButton homeTopMenuButton;
    @NonNull
    public final com.tordeno.android.widget.CustomTextView homeTopQuickActionInsetTv;
    @NonNull
    public final ImageView homeTopQuickActionIv;
    @NonNull
    public final com.tordeno.android.widget.CustomTextView homeTopQuickActionTv;
    @NonNull
    public final com.tordeno.android.widget.CustomTextView homeTopTopGreetingTv;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView homeTopUserAvatarIv;
    /**
     * Stored by the subclass setter before it requests a rebind; getAppContext returns whatever
     * was last stored, null included.
     */
    @Bindable
    protected AppContext mAppContext;
    @Bindable
    protected HomeViewModel mViewModel;

    /**
     * Receives views the subclass has already located in the inflated layout. The local field
     * count tells the base class how many observable fields or LiveData objects it tracks.
     */
    protected HomeTopContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.tordeno.android.widget.CustomTextView homeTopBottomGreetingTv
        , ImageButton homeTopMenuButton
        , com.tordeno.android.widget.CustomTextView homeTopQuickActionInsetTv
        , ImageView homeTopQuickActionIv
        , com.tordeno.android.widget.CustomTextView homeTopQuickActionTv
        , com.tordeno.android.widget.CustomTextView homeTopTopGreetingTv
        , de.hdodenhof.circleimageview.CircleImageView homeTopUserAvatarIv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeTopBottomGreetingTv = homeTopBottomGreetingTv;
        this.homeTopMenuButton = homeTopMenuButton;
        this.homeTopQuickActionInsetTv = homeTopQuickActionInsetTv;
        this.homeTopQuickActionIv = homeTopQuickActionIv;
        this.homeTopQuickActionTv = homeTopQuickActionTv;
        this.homeTopTopGreetingTv = homeTopTopGreetingTv;
        this.homeTopUserAvatarIv = homeTopUserAvatarIv;
    }

    /**
     * The implementation stores the value, marks it dirty and schedules a rebind, so the views
     * update on the next binding pass rather than at once.
     */
    public abstract void setAppContext(@Nullable AppContext appContext);
    @Nullable
    public AppContext getAppContext() {
        return mAppContext;
    }

    public abstract void setViewModel(@Nullable HomeViewModel viewModel);
    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates with the default component; when attachToRoot is true, the layout is added to root.
     */
    @NonNull
    public static HomeTopContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeTopContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomeTopContentBinding>inflateInternal(inflater, R.layout.home_top_content, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and attachToRoot false, so the view is not attached and no parent
     * layout params are applied.
     */
    @NonNull
    public static HomeTopContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeTopContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HomeTopContentBinding>inflateInternal(inflater, R.layout.home_top_content, null, false, component);
    }
    /**
     * Wraps a view already inflated from home_top_content instead of inflating a new one; the cast
     * relies on the view having come from that layout.
     */
    public static HomeTopContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HomeTopContentBinding bind(@NonNull View view, @Nullable Object component) {
        return (HomeTopContentBinding)bind(component, view, R.layout.home_top_content);
    }
}
