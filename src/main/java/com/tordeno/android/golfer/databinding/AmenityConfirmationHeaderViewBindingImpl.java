/*
 * Concrete binding for the confirmation header that turns five string values into text,
 * visibility, typeface and image-loading calls on the header views. Each setter stores its value,
 * sets one bit in mDirtyFlags under the instance lock and requests a rebind. executeBindings later
 * snapshots and clears the flags, then updates only the views whose mask intersects the snapshot.
 * The constructor must call invalidateAll after the views are mapped so the first pass applies
 * every binding. That includes the brand typefaces, which are set only on a full rebind.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CommonBindingAdapter;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AmenityConfirmationHeaderViewBindingImpl extends AmenityConfirmationHeaderViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // bits 0x1..0x20 track the variables, 0x40 forces a full rebind
    private long mDirtyFlags = -1L;
    static {
        // Both lookup tables are null because no view here is located by resource id, so
        // mapBindings finds every needed view through its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public AmenityConfirmationHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a six-slot array. Slot 0 is the root
        // ConstraintLayout, and slots 1 to 5 are the icon and four text views, in the order the
        // private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AmenityConfirmationHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomTextView) bindings[2]
            , (CustomTextView) bindings[3]
            , (CircleImageView) bindings[1]
            , (CustomTextView) bindings[5]
            , (CustomTextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate these views. setRootTag then marks the
        // root with this binding so a later bind call on the same view can find it.
        this.arConfirmationComponentTv.setTag(null);
        this.arConfirmationDateTv.setTag(null);
        this.arConfirmationIconIv.setTag(null);
        this.arConfirmationPriceTv.setTag(null);
        this.arConfirmationTimeTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the single full-rebind bit and schedules the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.topHeader == variableId) {
            setTopHeader((String) variable);
        }
        else if (BR.amenityLogoUrl == variableId) {
            setAmenityLogoUrl((String) variable);
        }
        else if (BR.headerName == variableId) {
            setHeaderName((String) variable);
        }
        else if (BR.bottomHeader == variableId) {
            setBottomHeader((String) variable);
        }
        else if (BR.request == variableId) {
            setRequest((AmenityReservationRequest) variable);
        }
        else if (BR.price == variableId) {
            setPrice((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTopHeader(@Nullable String TopHeader) {
        this.mTopHeader = TopHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified of the new value before the rebind is requested. Several setter
        // calls in a row leave several bits set for one later executeBindings pass.
        notifyPropertyChanged(BR.topHeader);
        super.requestRebind();
    }
    public void setAmenityLogoUrl(@Nullable String AmenityLogoUrl) {
        this.mAmenityLogoUrl = AmenityLogoUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.amenityLogoUrl);
        super.requestRebind();
    }
    public void setHeaderName(@Nullable String HeaderName) {
        this.mHeaderName = HeaderName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.headerName);
        super.requestRebind();
    }
    public void setBottomHeader(@Nullable String BottomHeader) {
        this.mBottomHeader = BottomHeader;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bottomHeader);
        super.requestRebind();
    }
    public void setRequest(@Nullable AmenityReservationRequest Request) {
        this.mRequest = Request;
    }
    public void setPrice(@Nullable String Price) {
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.price);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock. A setter that runs while the views are being
        // updated therefore sets a fresh bit that the next pass handles.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String topHeader = mTopHeader;
        java.lang.String amenityLogoUrl = mAmenityLogoUrl;
        java.lang.String headerName = mHeaderName;
        java.lang.String bottomHeader = mBottomHeader;
        java.lang.String price = mPrice;
        boolean amenityLogoUrlBoolean = false;
        boolean priceBoolean = false;

        // Each mask is one variable bit plus 0x40. For example, setPrice alone leaves 0x20, which
        // matches 0x60 but none of 0x41, 0x42, 0x44 or 0x48, so only the price view is touched.
        if ((dirtyFlags & 0x42L) != 0) {
                amenityLogoUrlBoolean = Common.isStringValid(amenityLogoUrl);
        }
        if ((dirtyFlags & 0x60L) != 0) {
                priceBoolean = Common.isStringValid(price);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arConfirmationComponentTv, headerName);
        }
        // Typefaces depend on no variable, so they are applied only when the full-rebind bit is
        // set, which happens after construction or invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            arConfirmationComponentTv.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            arConfirmationDateTv.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            arConfirmationPriceTv.setTypeface(BrandAttribute.brandTypeface(FontType.BOLD));
            arConfirmationTimeTv.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
        }
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arConfirmationDateTv, topHeader);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // Visibility follows Common.isStringValid on the same URL that loadImage then
            // receives, with 0 for both of its int arguments.
            CommonBindingAdapter.isVisible(this.arConfirmationIconIv, amenityLogoUrlBoolean);
            CommonBindingAdapter.loadImage(this.arConfirmationIconIv, amenityLogoUrl, 0, 0);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The price text is set even when priceBoolean is false; isVisible then gets false for
            // the price view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arConfirmationPriceTv, price);
            CommonBindingAdapter.isVisible(this.arConfirmationPriceTv, priceBoolean);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arConfirmationTimeTv, bottomHeader);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
