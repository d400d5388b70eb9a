/*
 * Concrete binding for the amenity search paths dialog. It sorts the layout's views into a
 * six-slot array, hands them to the abstract parent, and applies brand typefaces to the top and
 * bottom text views. A single dirty bit guards that work: invalidateAll sets it and requests a
 * rebind, and executeBindings reads and clears it under the object lock before touching the views.
 * With no variables or observed fields, the bit is set again only when invalidateAll runs.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.FontType;

public class FragmentAmenitySearchPathsDialogBindingImpl extends FragmentAmenitySearchPathsDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry only an id get fixed slots 3 to 5. Slot 0 is the root, and slots 1 and
        // 2 hold the top and bottom text views, which is why the constructor reads indexes 1 and 2
        // for them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amenity_search_paths_button_container, 3);
        sViewsWithIds.put(R.id.amenity_search_paths_nav_container, 4);
        sViewsWithIds.put(R.id.amenity_search_paths_nav_back_image_button, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentAmenitySearchPathsDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size, one slot for each index from 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAmenitySearchPathsDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[1]
            );
        this.amenitySearchPathsBottomTextView.setTag(null);
        this.amenitySearchPathsTopTextView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Setting the dirty bit here makes the first executeBindings after construction apply the
        // typefaces.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x1 is the only bit this class reads.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock executeBindings uses to clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable ids are handled; the method reports true for every id without storing
            // anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing observed, so no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing in one locked step means an invalidateAll that arrives during
            // the view updates sets the bit again for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // After construction dirtyFlags is 0x1, so 0x1 & 0x1 is nonzero and both typefaces are
        // set; a later call with nothing invalidated sees 0 and does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            this.amenitySearchPathsBottomTextView.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            this.amenitySearchPathsTopTextView.setTypeface(BrandAttribute.brandTypeface(FontType.BOLD));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
