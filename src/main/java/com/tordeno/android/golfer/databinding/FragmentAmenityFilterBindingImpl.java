/*
 * Binds the amenity filter layout, which has no variables and no observed fields. Its only binding
 * work is giving the header text view the brand medium typeface, and this happens once per full
 * invalidation. The root FrameLayout sits in slot 0, the header in slot 1 through its binding tag,
 * and the other views come from the id table.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentAmenityFilterBindingImpl extends FragmentAmenityFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The id'd views fill slots 2–4. The header is absent from this table because it is found
        // by its binding tag at slot 1.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.tordeno.android.golfer.R.id.amenity_filter_toolbar_View, 2);
        sViewsWithIds.put(com.tordeno.android.golfer.R.id.amenity_filter_recycler_view, 3);
        sViewsWithIds.put(com.tordeno.android.golfer.R.id.amenity_filter_fragment_container, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentAmenityFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the tagged header and the three id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAmenityFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.tordeno.android.widget.ToolbarView) bindings[2]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            );
        // The header was located through its binding tag, which is cleared once the view is
        // captured.
        this.headerTextview.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used, and it is what makes the typeface get applied.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared together under the lock, so a concurrent invalidateAll
        // survives as a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The typeface is applied only when 0x1 is present, that is after construction or
        // invalidateAll; a rebind without that bit leaves the typeface as it was.
        if ((dirtyFlags & 0x1L) != 0) {
            this.headerTextview.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
