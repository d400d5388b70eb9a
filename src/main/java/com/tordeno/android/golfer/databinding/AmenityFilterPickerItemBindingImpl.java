/*
 * Holds the views of an amenity filter picker row and sets the fonts of its two text views when
 * bindings run. The constructor collects nine views into an array through the id table below,
 * hands them to the parent binding, and calls invalidateAll, which marks the binding dirty and
 * asks for a rebind. executeBindings then reads and clears the dirty bits under a lock and applies
 * the regular and medium brand typefaces. No variables or observed fields feed this binding, so
 * the font step is the only work a rebind does.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.R;

public class AmenityFilterPickerItemBindingImpl extends AmenityFilterPickerItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots in the nine-slot bindings array; slots 3 to 8 are found by
        // id, while slots 0 to 2 are not listed here and are located by their layout tags, which
        // is why the constructor clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.amenity_filter_picker_constraint_layout, 3);
        sViewsWithIds.put(R.id.amenity_filter_picker_caret_image_view, 4);
        sViewsWithIds.put(R.id.amenity_filter_picker_date, 5);
        sViewsWithIds.put(R.id.amenity_filter_time_picker, 6);
        sViewsWithIds.put(R.id.amenity_filter_number_picker, 7);
        sViewsWithIds.put(R.id.amenity_filter_stepper_picker, 8);
    }

    public AmenityFilterPickerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AmenityFilterPickerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.NumberPicker) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.DatePicker) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (com.tordeno.android.widget.StepperView) bindings[8]
            , (com.tordeno.android.util.CustomTimePicker) bindings[6]
            );
        // These three views were found through their tags during mapping; the tags are cleared
        // once the views are held in fields.
        this.amenityFilterPickerLinearLayout.setTag(null);
        this.amenityFilterPickerTextView.setTag(null);
        this.amenityFilterPickerTitleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x1, the single flag executeBindings checks, and replaces the all-ones
        // start value.
        synchronized(this) {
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
        synchronized(this) {
            // Copies and zeroes the flags under the same lock that writers use, so a rebind
            // requested during this run is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.amenityFilterPickerTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.amenityFilterPickerTitleTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
