/*
 * Declares the binding for the amenity confirmation footer layout. It holds five view references
 * fixed at construction and two bindable strings, footer title and footer content, whose setters a
 * concrete subclass implements. The static inflate and bind helpers all funnel into
 * ViewDataBinding with R.layout.amenity_confirmation_footer_item, either inflating that layout or
 * binding an already inflated view. The overloads without a component use DataBindingUtil's
 * default component.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;

public abstract class AmenityConfirmationFooterItemBinding extends ViewDataBinding {

    /**
     * These public final view fields are set once by the constructor from the subclass's mapped
     * view array and never change afterwards.
     */
    public final Button amenityComponentReviewContinueButton;
    public final EditTextField amenityConfirmationCommentEdittext;
    public final View amenityConfirmationCommentSpacer;
    public final CustomTextView amenityFooterContentTextview;
    public final CustomTextView amenityFooterTitleTextview;
    /**
     * Only the subclass setters write this field; the getter returns whatever was last set,
     * possibly null.
     */
    @Bindable
    protected String mFooterContent;
    @Bindable
    protected String mFooterTitle;

    protected AmenityConfirmationFooterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button amenityComponentReviewContinueButton,
        EditTextField amenityConfirmationCommentEdittext, View amenityConfirmationCommentSpacer,
        CustomTextView amenityFooterContentTextview, CustomTextView amenityFooterTitleTextview) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.amenityComponentReviewContinueButton = amenityComponentReviewContinueButton;
        this.amenityConfirmationCommentEdittext = amenityConfirmationCommentEdittext;
        this.amenityConfirmationCommentSpacer = amenityConfirmationCommentSpacer;
        this.amenityFooterContentTextview = amenityFooterContentTextview;
        this.amenityFooterTitleTextview = amenityFooterTitleTextview;
    }

    public abstract void setFooterContent(@Nullable String FooterContent);

    @Nullable
    public String getFooterContent() {
        return mFooterContent;
    }

    public abstract void setFooterTitle(@Nullable String FooterTitle);

    @Nullable
    public String getFooterTitle() {
        return mFooterTitle;
    }

    @NonNull
    public static AmenityConfirmationFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so this overload and its deprecated sibling
        // inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AmenityConfirmationFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AmenityConfirmationFooterItemBinding>inflateInternal(inflater, R.layout.amenity_confirmation_footer_item, root, attachToRoot, component);
    }
    @NonNull
    public static AmenityConfirmationFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add the root view
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AmenityConfirmationFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AmenityConfirmationFooterItemBinding>inflateInternal(inflater, R.layout.amenity_confirmation_footer_item, null, false, component);
    }
    public static AmenityConfirmationFooterItemBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout; the cast in the deprecated overload
        // relies on the view coming from that layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AmenityConfirmationFooterItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AmenityConfirmationFooterItemBinding)bind(component, view, R.layout.amenity_confirmation_footer_item);
    }
}
