/*
 * Declares the three views and the bindable MemberAtLocation variable of the
 * member_at_location_list_item layout, and leaves setMember to the concrete subclass. The static
 * inflate and bind methods create or attach the binding through ViewDataBinding with that layout.
 * They fall back to the default DataBindingComponent when none is given.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.MemberAtLocation;

public abstract class MemberAtLocationListItemBinding extends ViewDataBinding {
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView avatarImageView;
    @NonNull
    public final TextView bottomTextView;
    @NonNull
    public final TextView topTextView;
    /**
     * Written by the subclass setter; getMember returns whatever was last set, null included.
     */
    @Bindable
    protected MemberAtLocation mMember;

    /**
     * The views come from the subclass, already located in the inflated layout.
     */
    protected MemberAtLocationListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , de.hdodenhof.circleimageview.CircleImageView avatarImageView
        , TextView bottomTextView
        , TextView topTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImageView = avatarImageView;
        this.bottomTextView = bottomTextView;
        this.topTextView = topTextView;
    }

    /**
     * The implementation marks the member dirty and schedules a rebind, so the views change on the
     * next binding pass.
     */
    public abstract void setMember(@Nullable MemberAtLocation member);
    @Nullable
    public MemberAtLocation getMember() {
        return mMember;
    }

    /**
     * With attachToRoot true, the inflated row is added to root; with false, root is used only for
     * layout params.
     */
    @NonNull
    public static MemberAtLocationListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemberAtLocationListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MemberAtLocationListItemBinding>inflateInternal(inflater, R.layout.member_at_location_list_item, root, attachToRoot, component);
    }
    @NonNull
    public static MemberAtLocationListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemberAtLocationListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MemberAtLocationListItemBinding>inflateInternal(inflater, R.layout.member_at_location_list_item, null, false, component);
    }
    /**
     * Binds an existing row view instead of inflating one; the view must have been inflated from
     * member_at_location_list_item.
     */
    public static MemberAtLocationListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MemberAtLocationListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (MemberAtLocationListItemBinding)bind(component, view, R.layout.member_at_location_list_item);
    }
}
