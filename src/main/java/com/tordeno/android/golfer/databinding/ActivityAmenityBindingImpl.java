/*
 * Concrete binding for the amenity screen that keeps dirty bits and applies them on the next
 * rebind. Construction maps the nine views, clears their binding tags and calls invalidateAll, so
 * the first executeBindings sets the zoom-button tints. setViewmodel sets bit 0x2. The filter
 * LiveData registered at local field 0 sets bit 0x1 through onFieldChange. Any of the three bits
 * makes executeBindings recompute the toolbar title from the filter value, the filter settings and
 * the amenity's booking view mode. mDirtyFlags is only read or written under the object's lock,
 * while the view updates run outside it.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

public class ActivityAmenityBindingImpl extends ActivityAmenityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have no expressions are found by id and stored at slots 4 to 8. Slots 1 to 3
        // hold the views that do have expressions, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amenity_web_view, 4);
        sViewsWithIds.put(R.id.amenity_zoom_button_container, 5);
        sViewsWithIds.put(R.id.amenity_bottom_container, 6);
        sViewsWithIds.put(R.id.amenity_bottom_sheet_fragment_container, 7);
        sViewsWithIds.put(R.id.amenity_fragment_container, 8);
    }

    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityAmenityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the total slot count, indices 0 through 8, matching the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityAmenityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the single LiveData that is watched, viewmodel.filter, at id 0.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.FrameLayout) bindings[8]
                , (com.tordeno.android.widget.ToolbarView) bindings[1]
                , (com.tordeno.android.widget.InteractiveWebView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.ImageButton) bindings[3]
                );
        this.amenityToolbarView.setTag(null);
        this.amenityZoomInButton.setTag(null);
        this.amenityZoomOutButton.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the expression views lose their tags, the root is tagged so the runtime can find
        // this binding from the root view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only the initial-binding bit; executeBindings
                // tests mask 0x7, so this bit also recomputes the title.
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
        // Any other variable id returns false, so the caller can tell the value was not applied.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        // The viewmodel bit is set before the rebind is requested, so the pending executeBindings
        // sees it.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelFilter((androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.amenities.models.AmenityFilter>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelFilter(androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.amenities.models.AmenityFilter> ViewmodelFilter, int fieldId) {
        // Only a whole-value change (BR._all) of the filter sets bit 0x1; other field ids return
        // false and request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.Object viewmodelFilterGetValue = null;
        com.tordeno.android.golfer.amenities.models.AmenityFilterSettings viewmodelFilterSettings = null;
        com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel viewmodel = mViewmodel;
        com.tordeno.android.golfer.amenities.models.Amenity.BookingViewMode viewmodelAmenityBookingViewMode = null;
        androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.amenities.models.AmenityFilter> viewmodelFilter = null;
        com.tordeno.android.golfer.amenities.models.Amenity viewmodelAmenity = null;

        if ((dirtyFlags & 0x7L) != 0) {

                    // read viewmodel != null
                    boolean viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        // read viewmodel.filter
                        viewmodelFilter = viewmodel.filter;
                        // read viewmodel.getAmenity()
                        viewmodelAmenity = viewmodel.getAmenity();
                        // read viewmodel.filterSettings
                        viewmodelFilterSettings = viewmodel.getFilterSettings();
                    }

                    // Moves the observer onto the current filter LiveData, or drops it when the
                    // viewmodel is null, so later filter changes reach onFieldChange at local id
                    // 0.
                    updateLiveDataRegistration(0, viewmodelFilter);

                    if (viewmodelFilter != null) {
                        // read viewmodel.filter.getValue()
                        viewmodelFilterGetValue = viewmodelFilter.getValue();
                    }

                    // read viewmodel.getAmenity() != null
                    boolean viewmodelAmenityJavaLangObjectNull = (viewmodelAmenity) != (null);
                    if (viewmodelAmenityJavaLangObjectNull) {


                        // read viewmodel.getAmenity().bookingViewMode
                        viewmodelAmenityBookingViewMode = viewmodelAmenity.bookingViewMode;
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // When the viewmodel, its filter or its amenity is missing, the matching arguments
            // reach the adapter as null.
            com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.amenityToolbarTitle(this.amenityToolbarView, (com.tordeno.android.golfer.amenities.models.AmenityFilter) viewmodelFilterGetValue, viewmodelFilterSettings, viewmodelAmenityBookingViewMode);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The tint-list setters exist only from API 21, so older devices keep the layout's own
            // colors. Brand colors are read only when the initial-binding bit is set.
            if (getBuildSdkInt() >= 21) {

                this.amenityZoomInButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandSectionColor()));
                this.amenityZoomInButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandFontColor()));
                this.amenityZoomOutButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandSectionColor()));
                this.amenityZoomOutButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandFontColor()));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.filter
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
