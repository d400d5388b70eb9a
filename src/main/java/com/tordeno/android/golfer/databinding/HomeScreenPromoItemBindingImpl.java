/*
 * Binds a promotional carousel card layout of six views to a promo item and a home configuration.
 * Setters store a variable, set its bit in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock and uses them to decide which views to
 * refresh. Most styling goes through HomeBindingAdapter.setupCarouselPromoItem. The two text views
 * get their brand typefaces only on the initial bind.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;

public class HomeScreenPromoItemBindingImpl extends HomeScreenPromoItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public HomeScreenPromoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No included layouts and no id-only views are passed, so both lookup tables are null and
        // mapBindings fills six view slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeScreenPromoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding observes no observable fields or LiveData,
        // which is why onFieldChange returns false. Slot 0 is the card view, and the other slots
        // feed the base-class view parameters in the order shown.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (com.tordeno.android.widget.CustomTextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.tordeno.android.widget.CustomTextView) bindings[4]
            );
        // Tags are cleared once the views have been located, and setRootTag then links the root
        // view to this binding.
        this.homePromoBackgroundView.setTag(null);
        this.homePromoItemBottomTv.setTag(null);
        this.homePromoItemCardView.setTag(null);
        this.homePromoItemContainer.setTag(null);
        this.homePromoItemIv.setTag(null);
        this.homePromoItemTopTv.setTag(null);
        setRootTag(root);
        // Schedules the first bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only the initial-bind bit (flag 3) is left. The
                // all-ones starting value of mDirtyFlags is replaced here during construction.
                mDirtyFlags = 0x8L;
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
        // Returns false for a variable id this layout does not declare. A totalPromoItems value is
        // unboxed to int, so it must be a non-null Integer.
        boolean variableSet = true;
        if (BR.promoItem == variableId) {
            setPromoItem((com.tordeno.android.application.AppContext.PromotionalItem) variable);
        }
        else if (BR.totalPromoItems == variableId) {
            setTotalPromoItems((int) variable);
        }
        else if (BR.homeConfiguration == variableId) {
            setHomeConfiguration((com.tordeno.android.golfer.home.models.HomeConfiguration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPromoItem(@Nullable com.tordeno.android.application.AppContext.PromotionalItem PromoItem) {
        this.mPromoItem = PromoItem;
        synchronized(this) {
            // Flag 0 marks the promo item. The lock pairs with the snapshot in executeBindings, so
            // a change made during a bind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.promoItem);
        super.requestRebind();
    }
    @Override
    public void setTotalPromoItems(int TotalPromoItems) {
        this.mTotalPromoItems = TotalPromoItems;
    }
    @Override
    public void setHomeConfiguration(@Nullable com.tordeno.android.golfer.home.models.HomeConfiguration HomeConfiguration) {
        this.mHomeConfiguration = HomeConfiguration;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.homeConfiguration);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot, then clear. Bits that setters set after this point stay in mDirtyFlags and
            // cause another bind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tordeno.android.application.AppContext.PromotionalItem promoItem = mPromoItem;
        com.tordeno.android.golfer.home.models.HomeConfiguration homeConfiguration = mHomeConfiguration;

        // Mask 0xd covers promoItem, homeConfiguration and the initial bind. Example: setPromoItem
        // alone leaves 0x1, and 0x1 & 0xd is nonzero, so these four views refresh while the 0x8
        // and 0xc blocks below are skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselPromoItem(this.homePromoBackgroundView, homeConfiguration, promoItem, 0);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemBottomTv, homeConfiguration, promoItem, 0);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemIv, homeConfiguration, promoItem, 0);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemTopTv, homeConfiguration, promoItem, 0);
        }
        // Typefaces depend on no variable, so they are applied only on the initial bind: italic
        // for the bottom text and bold for the top.
        if ((dirtyFlags & 0x8L) != 0) {
            this.homePromoItemBottomTv.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.ITALIC));
            this.homePromoItemTopTv.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.BOLD));
        }
        // Mask 0xc is homeConfiguration or the initial bind. The card and container get a null
        // promo item, so a promo-item change alone leaves them untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemCardView, homeConfiguration, null, 0);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselPromoItem(this.homePromoItemContainer, homeConfiguration, null, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): promoItem
        flag 2 (0x4L): homeConfiguration
        flag 3 (0x8L): initial bind
    flag mapping end*/
}
