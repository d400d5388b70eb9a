/*
 * Connects the amenity component-slots layout to an AmenityViewModel and keeps its views in step
 * with the model's current component. setViewmodel and the LiveData callback only set bits in a
 * long dirty mask under synchronized(this). The next executeBindings takes a copy of that mask and
 * clears it. It then reads the amenity and the current component resource, works out loading,
 * empty-state, neighbour and mode values, and writes only the view groups whose bits are set. It
 * ends by running the included top bar binding, so that binding sees the values pushed into it
 * during the same pass.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;

/**
 * The single variable is viewmodel. mDirtyFlags is the only state shared between the setters, the
 * change callbacks and executeBindings, and every read or write of it happens inside
 * synchronized(this).
 */
public class FragmentAmenityComponentSlotsBindingImpl extends FragmentAmenityComponentSlotsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 8 equals the slot count that the constructor passes to mapBindings, so the
        // include table and the bindings array share one index space.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The top bar layout is included under the root (index 0) and stored at slot 5, which the
        // constructor casts to AmenityBottomSheetTopBarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"amenity_bottom_sheet_top_bar"},
            new int[] {5},
            new int[] {com.tordeno.android.golfer.R.layout.amenity_bottom_sheet_top_bar});
        // These two views carry ids but take no binding expressions. They fill slots 6 and 7,
        // which the constructor passes as the recycler view and the section constraint layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.tordeno.android.golfer.R.id.amenity_component_slots_section_constraint_layout, 6);
        sViewsWithIds.put(com.tordeno.android.golfer.R.id.amenity_component_slots_recycler_view, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAmenityComponentSlotsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an 8-element array. Slot 0 is the root,
        // slots 1–4 are the bound views, slot 5 is the include and slots 6–7 come from the id
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAmenityComponentSlotsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 matches onFieldChange: field 0 is the currentComponent LiveData
        // and field 1 is the included top bar binding.
        super(bindingComponent, root, 2
            , (com.tordeno.android.widget.CustomTextView) bindings[3]
            , (com.tordeno.android.widget.PSButton) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBinding) bindings[5]
            );
        // These views were found through their binding tags, and the tags are reset to null once
        // each view is captured.
        this.amenityComponentSlotsEmptyTextView.setTag(null);
        this.amenityComponentSlotsLinkedFeatureButton.setTag(null);
        this.amenityComponentSlotsProgressBar.setTag(null);
        this.amenityComponentSlotsSectionTextView.setTag(null);
        // Links the included binding to this one, so that rebinding the parent also covers the
        // child.
        setContainedBinding(this.amenityComponentSlotsTopBarLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first executeBindings can safely
        // touch all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned 0x8 rather than OR-ed with it. Because 0x8 lies inside both
                // 0xd and 0xc, every computed group still runs, along with the typeface block that
                // only 0x8 unlocks.
                mDirtyFlags = 0x8L;
        }
        // The included top bar is invalidated too, so it redraws along with this layout.
        amenityComponentSlotsTopBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if this binding's own mask is non-zero or if the included
            // binding still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (amenityComponentSlotsTopBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is accepted. Any other id returns false, which tells the caller that
        // the variable does not belong to this layout.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel Viewmodel) {
        // The field is assigned outside the lock; only the dirty-bit update is synchronized.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x4 lies inside both 0xd and 0xc. A new viewmodel therefore recomputes the
            // component views as well as the timezone header and the top bar mode.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        // This schedules a rebind rather than running executeBindings at once, so several setter
        // calls in a row collapse into one pass.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included binding observe its own LiveData under the same
        // lifecycle as this layout.
        amenityComponentSlotsTopBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids follow registration order: field 0 is registered by
        // updateLiveDataRegistration(0, ...) in executeBindings. Returning false for any other id
        // means nothing gets marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelCurrentComponent((androidx.lifecycle.MutableLiveData<com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent>>) object, fieldId);
            case 1 :
                return onChangeAmenityComponentSlotsTopBarLayout((com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelCurrentComponent(androidx.lifecycle.MutableLiveData<com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent>> ViewmodelCurrentComponent, int fieldId) {
        // Only a whole-object change (BR._all) marks the mask dirty. A notification for any
        // specific property returns false and is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is inside 0xd but not 0xc, so a new resource value refreshes the
                    // component-driven views without re-reading the amenity header or the mode.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAmenityComponentSlotsTopBarLayout(com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBinding AmenityComponentSlotsTopBarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 lies outside every mask that executeBindings tests, so on its own it
                    // only makes hasPendingBindings report true. The top bar itself is refreshed
                    // by executeBindingsOn at the end of each pass.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared inside one lock. A change that arrives while the views
        // are being written then sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps one viewmodel in use for the whole pass, even if setViewmodel runs
        // concurrently.
        com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelAmenityClientTimezone = null;
        com.tordeno.android.golfer.amenities.models.Amenity viewmodelAmenity = null;
        boolean viewmodelAmenityCanvasEnabled = false;
        java.lang.String amenityComponentSlotsSectionTextViewAndroidStringAmenityComponentSlotsHeaderViewmodelAmenityClientTimezone = null;
        androidx.lifecycle.MutableLiveData<com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent>> viewmodelCurrentComponent = null;
        com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent> viewmodelCurrentComponentGetValue = null;
        com.tordeno.android.util.Resource.Status viewmodelCurrentComponentStatus = null;
        com.tordeno.android.golfer.amenities.models.AmenityComponent viewmodelCurrentComponentData = null;
        boolean viewmodelCurrentComponentStatusLOADING = false;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Neighbor viewmodelCurrentComponentDataPreviousComponent = null;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Neighbor viewmodelCurrentComponentDataNextComponent = null;
        java.util.ArrayList<com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot> viewmodelCurrentComponentDataSlots = null;
        java.lang.String viewmodelCurrentComponentDataName = null;
        java.lang.String viewmodelCurrentComponentDataDetail = null;
        com.tordeno.android.golfer.entities.ExecutableAction viewmodelCurrentComponentDataLinkedFeatureAction = null;
        boolean AmenityBottomSheetTopBarBindingShowPrevious = false;
        boolean AmenityBottomSheetTopBarBindingShowNext = false;
        boolean viewmodelCurrentComponentDataSlotsSizeInt0 = false;
        boolean amenityComponentSlotsEmptyTextViewVisible = false;
        int AmenityBottomSheetTopBarBindingModeAmenityBindingAdapterBOTTOMSHEETLISTMODENONCANVAS = 0;
        int AmenityBottomSheetTopBarBindingModeAmenityBindingAdapterBOTTOMSHEETLISTMODE = 0;
        int AmenityBottomSheetTopBarBindingMode = 0;

        // 0xd is 0x1 | 0x4 | 0x8: a changed component value, a new viewmodel, or a full
        // invalidation.
        if ((dirtyFlags & 0xdL) != 0) {
            // 0xc is 0x4 | 0x8, so the amenity is re-read only for a new viewmodel or a full
            // invalidation, not when the LiveData alone changes.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.amenity
                    viewmodelAmenity = viewmodel.getAmenity();
                }
                // If the viewmodel or the amenity is null, the timezone stays null and
                // canvasEnabled stays false, which later selects the non-canvas mode.
                if (viewmodelAmenity != null) {
                    // read viewmodel.amenity.clientTimezone
                    viewmodelAmenityClientTimezone = viewmodelAmenity.clientTimezone;
                    // read viewmodel.amenity.canvasEnabled
                    viewmodelAmenityCanvasEnabled = viewmodelAmenity.canvasEnabled;
                }
                // Bits 0x80 and 0x40 are set only on the local copy. They decide which mode
                // constant gets loaded below and never reach mDirtyFlags.
                if(viewmodelAmenityCanvasEnabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }

                // read amenityComponentSlotsSectionTextView.getResources().getString(R.string.amenity_component_slots_header, viewmodel.amenity.clientTimezone)
                amenityComponentSlotsSectionTextViewAndroidStringAmenityComponentSlotsHeaderViewmodelAmenityClientTimezone = amenityComponentSlotsSectionTextView.getResources().getString(com.tordeno.android.golfer.R.string.amenity_component_slots_header, viewmodelAmenityClientTimezone);
            }

            if (viewmodel != null) {
                // read viewmodel.currentComponent
                viewmodelCurrentComponent = viewmodel.currentComponent;
            }
            // Registers the currentComponent LiveData as local field 0, replacing any earlier
            // registration, so that later value changes reach onFieldChange case 0. A null
            // LiveData leaves nothing observed.
            updateLiveDataRegistration(0, viewmodelCurrentComponent);

            if (viewmodelCurrentComponent != null) {
                // getValue returns null until something has been set, and in that case status and
                // data both stay null below.
                viewmodelCurrentComponentGetValue = viewmodelCurrentComponent.getValue();
            }
            if (viewmodelCurrentComponentGetValue != null) {
                // read viewmodel.currentComponent.status
                viewmodelCurrentComponentStatus = viewmodelCurrentComponentGetValue.status;
                // read viewmodel.currentComponent.data
                viewmodelCurrentComponentData = viewmodelCurrentComponentGetValue.data;
            }

            // read viewmodel.currentComponent.status == Resource.Status.LOADING
            viewmodelCurrentComponentStatusLOADING = (viewmodelCurrentComponentStatus) == (com.tordeno.android.util.Resource.Status.LOADING);

            if (viewmodelCurrentComponentData != null) {
                // read viewmodel.currentComponent.data.previousComponent
                viewmodelCurrentComponentDataPreviousComponent = viewmodelCurrentComponentData.previousComponent;
                // read viewmodel.currentComponent.data.slots
                viewmodelCurrentComponentDataSlots = viewmodelCurrentComponentData.slots;
                // read viewmodel.currentComponent.data.name
                viewmodelCurrentComponentDataName = viewmodelCurrentComponentData.name;
                // read viewmodel.currentComponent.data.nextComponent
                viewmodelCurrentComponentDataNextComponent = viewmodelCurrentComponentData.nextComponent;
                // read viewmodel.currentComponent.data.detail
                viewmodelCurrentComponentDataDetail = viewmodelCurrentComponentData.detail;
                // read viewmodel.currentComponent.data.linkedFeatureAction
                viewmodelCurrentComponentDataLinkedFeatureAction = viewmodelCurrentComponentData.getLinkedFeatureAction();
            }

            // read viewmodel.currentComponent.data.previousComponent != null
            AmenityBottomSheetTopBarBindingShowPrevious = (viewmodelCurrentComponentDataPreviousComponent) != (null);
            // read viewmodel.currentComponent.data.nextComponent != null
            AmenityBottomSheetTopBarBindingShowNext = (viewmodelCurrentComponentDataNextComponent) != (null);
            // read viewmodel.currentComponent.data.slots.size() == 0
            viewmodelCurrentComponentDataSlotsSizeInt0 = ((viewmodelCurrentComponentDataSlots != null) ? (viewmodelCurrentComponentDataSlots.size()) : (0)) == (0);
            if(viewmodelCurrentComponentDataSlotsSizeInt0) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        // Bits 0x40 and 0x80 can only have been set by the canvasEnabled branch earlier in this
        // same pass.
        if ((dirtyFlags & 0x40L) != 0) {
            AmenityBottomSheetTopBarBindingModeAmenityBindingAdapterBOTTOMSHEETLISTMODENONCANVAS = com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.BOTTOM_SHEET_LIST_MODE_NON_CANVAS;
        }
        // Example: with no slots and a status of null or SUCCESS the view is visible, while with
        // no slots and LOADING it stays hidden behind the progress bar.
        if ((dirtyFlags & 0x20L) != 0) {
            // empty text is shown only when there are no slots and nothing is loading
            amenityComponentSlotsEmptyTextViewVisible = (viewmodelCurrentComponentStatus) != (com.tordeno.android.util.Resource.Status.LOADING);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            AmenityBottomSheetTopBarBindingModeAmenityBindingAdapterBOTTOMSHEETLISTMODE = com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.BOTTOM_SHEET_LIST_MODE;
        }
        // This forces the empty view hidden whenever slots exist. For example, three slots make
        // size() == 0 false, so visibility becomes false even though 0x20 was not set.
        if ((dirtyFlags & 0xdL) == 0 || !viewmodelCurrentComponentDataSlotsSizeInt0) {
            amenityComponentSlotsEmptyTextViewVisible = false;
        }

        // The mode is taken from whichever constant its branch loaded: BOTTOM_SHEET_LIST_MODE when
        // canvas is enabled, otherwise the non-canvas constant.
        if ((dirtyFlags & 0xcL) != 0) {
            // read viewmodel.amenity.canvasEnabled ? BOTTOM_SHEET_LIST_MODE : BOTTOM_SHEET_LIST_MODE_NON_CANVAS
            AmenityBottomSheetTopBarBindingMode = ((viewmodelAmenityCanvasEnabled) ? (AmenityBottomSheetTopBarBindingModeAmenityBindingAdapterBOTTOMSHEETLISTMODE) : (AmenityBottomSheetTopBarBindingModeAmenityBindingAdapterBOTTOMSHEETLISTMODENONCANVAS));
        }

        // All component-driven values are written together whenever any bit in 0xd is set,
        // including the null and false values that result from missing data.
        if ((dirtyFlags & 0xdL) != 0) {
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotsEmptyTextView, amenityComponentSlotsEmptyTextViewVisible);
            com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.amenityLinkedFeatureButton(this.amenityComponentSlotsLinkedFeatureButton, viewmodelCurrentComponentDataLinkedFeatureAction);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotsProgressBar, viewmodelCurrentComponentStatusLOADING);
            // The top bar's loading state follows the same LOADING test that drives the progress
            // bar's visibility.
            this.amenityComponentSlotsTopBarLayout.setLoading(viewmodelCurrentComponentStatusLOADING);
            this.amenityComponentSlotsTopBarLayout.setTitle(viewmodelCurrentComponentDataName);
            this.amenityComponentSlotsTopBarLayout.setDetail(viewmodelCurrentComponentDataDetail);
            this.amenityComponentSlotsTopBarLayout.setShowPrevious(AmenityBottomSheetTopBarBindingShowPrevious);
            this.amenityComponentSlotsTopBarLayout.setShowNext(AmenityBottomSheetTopBarBindingShowNext);
        }
        // Only invalidateAll sets 0x8, so the brand typefaces and the title progress bar are
        // applied after construction or a full invalidation, not on every data change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.amenityComponentSlotsLinkedFeatureButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.amenityComponentSlotsSectionTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentSlotsTopBarLayout.setShowTitleProgressBar(true);
        }
        // The header text and the top bar mode are written only when the amenity was re-read in
        // this pass (a new viewmodel or a full invalidation).
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentSlotsSectionTextView, amenityComponentSlotsSectionTextViewAndroidStringAmenityComponentSlotsHeaderViewmodelAmenityClientTimezone);
            this.amenityComponentSlotsTopBarLayout.setMode(AmenityBottomSheetTopBarBindingMode);
        }
        // Runs after every top bar setter above, so the included layout binds the values from this
        // pass rather than the previous ones.
        executeBindingsOn(amenityComponentSlotsTopBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.currentComponent
        flag 1 (0x2L): amenityComponentSlotsTopBarLayout
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewmodel.currentComponent.data.slots.size() == 0 is false
        flag 5 (0x20L): viewmodel.currentComponent.data.slots.size() == 0 is true
        flag 6 (0x40L): viewmodel.amenity.canvasEnabled is false
        flag 7 (0x80L): viewmodel.amenity.canvasEnabled is true
    flag mapping end*/
}
