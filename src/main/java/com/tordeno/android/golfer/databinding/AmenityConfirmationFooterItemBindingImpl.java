/*
 * Shows the footer title and content texts, each only when its string is non-null and non-empty,
 * and applies brand fonts and colours to both texts and the continue button. Setters set bit 0x1
 * (content) or 0x2 (title) and request a rebind. invalidateAll sets 0x4, which masks 0x5 and 0x6
 * both include, so a full invalidation refreshes both texts as well as the one-time styling. The
 * comment field and spacer are only mapped, never updated.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.CommonBindingAdapter;

public class AmenityConfirmationFooterItemBindingImpl extends AmenityConfirmationFooterItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.amenity_confirmation_comment_spacer, 4);
        sViewsWithIds.put(R.id.amenity_confirmation_comment_edittext, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AmenityConfirmationFooterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps six slots: root at 0, title at 1, content at 2, button at 3, then the two id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AmenityConfirmationFooterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (com.tordeno.android.widget.EditTextField) bindings[5]
            , (android.view.View) bindings[4]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            );
        this.amenityComponentReviewContinueButton.setTag(null);
        this.amenityFooterContentTextview.setTag(null);
        this.amenityFooterTitleTextview.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because both text masks include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.footerContent == variableId) {
            setFooterContent((String) variable);
        }
        else if (BR.footerTitle == variableId) {
            setFooterTitle((String) variable);
        }
        else {
            // Unknown ids leave the binding untouched and report false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFooterContent(@Nullable String FooterContent) {
        this.mFooterContent = FooterContent;
        synchronized(this) {
            // Only the content group, mask 0x5, recomputes for this bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.footerContent);
        super.requestRebind();
    }
    @Override
    public void setFooterTitle(@Nullable String FooterTitle) {
        this.mFooterTitle = FooterTitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.footerTitle);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps setter calls made during the pass from being lost;
            // they set new bits and request another rebind.
            mDirtyFlags = 0;
        }
        java.lang.String footerContent = mFooterContent;
        java.lang.String footerTitle = mFooterTitle;
        boolean footerTitleNullJavaLangObjectNull = false;
        boolean footerContentNullJavaLangObjectNull = false;
        boolean footerContentVisible = false;
        boolean footerTitleVisible = false;

        if ((dirtyFlags & 0x5L) != 0) {
            // read footerContent != null
            footerContentNullJavaLangObjectNull = (footerContent) != (null);

            if ((dirtyFlags & 0x5L) != 0) {
                if(footerContentNullJavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                }
                else {
                            dirtyFlags |= 0x8L;
                }
            }
            // read footerContent.length() > 0
            footerContentVisible = footerContentNullJavaLangObjectNull && footerContent.length() > 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read footerTitle != null
                footerTitleNullJavaLangObjectNull = (footerTitle) != (null);
                if((dirtyFlags & 0x6L) != 0) {
                    if(footerTitleNullJavaLangObjectNull) {
                                dirtyFlags |= 0x40L;
                    }
                    else {
                                dirtyFlags |= 0x20L;
                    }
                }
            // read footerTitle.length() > 0
            footerTitleVisible = footerTitleNullJavaLangObjectNull && footerTitle.length() > 0;
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // Tinting needs API 21. Below that the button keeps its default background, while the
            // text colour and fonts are still applied.
            if(getBuildSdkInt() >= 21) {

                this.amenityComponentReviewContinueButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandSectionColor()));
            }
            this.amenityComponentReviewContinueButton.setTextColor(com.tordeno.android.util.BrandAttribute.brandFontColor());
            this.amenityComponentReviewContinueButton.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityFooterContentTextview.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.amenityFooterTitleTextview.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            CommonBindingAdapter.isVisible(this.amenityFooterContentTextview, footerContentVisible);
            // Text is set even when the view is hidden, so an empty string still clears any
            // previous text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityFooterContentTextview, footerContent);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            CommonBindingAdapter.isVisible(this.amenityFooterTitleTextview, footerTitleVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityFooterTitleTextview, footerTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are tracked, so field change notifications never cause a
            // rebind.
            return false;
    }
}
