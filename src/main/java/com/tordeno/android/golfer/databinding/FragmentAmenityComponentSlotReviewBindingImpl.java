/*
 * Keeps the slot-review views in step with an AmenityViewModel by tracking dirty bits in one long.
 * Bit 0x1 is the included top bar, 0x2 the currentComponentSlot LiveData, 0x4 the neighboringSlots
 * LiveData, 0x8 a new viewmodel and 0x10 a full invalidation. setViewmodel, invalidateAll and the
 * onChange handlers only set bits and request a rebind. executeBindings then takes and clears the
 * bits, reads only the viewmodel parts whose bits are set, and pushes the results into the
 * buttons, texts, progress bar and included top-bar binding. The top bar is flushed last, so
 * values set on it are applied in the same pass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter;

public class FragmentAmenityComponentSlotReviewBindingImpl extends FragmentAmenityComponentSlotReviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots: index 0 is the root ConstraintLayout, indices 1 to 6 are the tagged
        // views, and index 7 is the included top bar.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The root (index 0) includes amenity_bottom_sheet_top_bar, whose binding is placed at
        // index 7 of the mapped array.
        sIncludes.setIncludes(0, 
            new String[] {"amenity_bottom_sheet_top_bar"},
            new int[] {7},
            new int[] { R.layout.amenity_bottom_sheet_top_bar});
        // No views are found by id alone; every bound view comes from the tag mapping or the
        // include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentAmenityComponentSlotReviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the eight views and bindings by index; the
        // private constructor casts each index to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAmenityComponentSlotReviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching ids 0 to 2 in onFieldChange. Cancel
        // is index 5, continue 4, date 3, header 1, progress 6, time 2, top bar 7.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (com.tordeno.android.widget.CustomTextView) bindings[3]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBinding) bindings[7]
            );
        // Clears the tags that mapBindings used to find the views, so they no longer mark the
        // views as bound slots.
        this.amenityComponentReviewCancelButton.setTag(null);
        this.amenityComponentReviewContinueButton.setTag(null);
        this.amenityComponentReviewDateTextView.setTag(null);
        this.amenityComponentReviewHeaderTextView.setTag(null);
        this.amenityComponentReviewProgressBar.setTag(null);
        this.amenityComponentReviewTimeTextView.setTag(null);
        // Links the included top bar to this binding as its containing binding.
        setContainedBinding(this.amenityComponentSlotsTopBarReviewLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root view as owned by this binding so a later bind on the same view can find
        // it.
        setRootTag(root);
        // Schedules the first full pass; without it the brand styling under bit 0x10 would not be
        // applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a full refresh makes every other bit redundant,
                // because 0x10 falls inside all of executeBindings' masks (0x18, 0x1a, 0x1c).
                mDirtyFlags = 0x10L;
        }
        // The included binding is invalidated as well, so its own values are recomputed on the
        // next pass.
        amenityComponentSlotsTopBarReviewLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reading the bits under the same lock used by the writers gives a consistent value across
        // threads.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included top bar also counts, since executeBindings flushes it at
        // the end.
        if (amenityComponentSlotsTopBarReviewLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewmodel is handled; any other id leaves the binding unchanged and returns
        // false, so callers can tell the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            setViewmodel((com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel Viewmodel) {
        // Stored before the bit is set, so a rebind triggered by the flag always reads the new
        // model. A null model clears all viewmodel-derived texts and flags on the next pass.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x8 matches masks 0x18, 0x1a and 0x1c, so one new model refreshes every
            // viewmodel-based view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        amenityComponentSlotsTopBarReviewLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAmenityComponentSlotsTopBarReviewLayout((com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBinding) object, fieldId);
            case 1 :
                return onChangeViewmodelCurrentComponentSlot((androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot>) object, fieldId);
            case 2 :
                return onChangeViewmodelNeighboringSlots((androidx.lifecycle.MutableLiveData<com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent.NeighborSlots>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAmenityComponentSlotsTopBarReviewLayout(com.tordeno.android.golfer.databinding.AmenityBottomSheetTopBarBinding AmenityComponentSlotsTopBarReviewLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks the top bar dirty; other field ids are
        // ignored. No mask in executeBindings reacts to bit 0x1 alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelCurrentComponentSlot(androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot> ViewmodelCurrentComponentSlot, int fieldId) {
        // A LiveData update arrives as BR._all; bit 0x2 re-runs only the top-bar title block (mask
        // 0x1a).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelNeighboringSlots(androidx.lifecycle.MutableLiveData<com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent.NeighborSlots>> ViewmodelNeighboringSlots, int fieldId) {
        // Bit 0x4 re-runs the loading, continue-button and previous/next block (mask 0x1c).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAmenityName = null;
        boolean amenityComponentReviewContinueButtonEnabledAndroidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEqualsStatusLOADING = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableComponentNavigation = false;
        boolean amenityComponentReviewHeaderTextViewAndroidViewVisibilityAmenityBookingViewModeNullViewINVISIBLEViewVISIBLE = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxAmenityComponentSlotsTopBarReviewLayoutShowPrevious = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEquals = false;
        com.tordeno.android.golfer.amenities.models.Amenity.BookingViewMode androidxDatabindingViewDataBindingSafeUnboxAmenityBookingViewModeNull = null;
        androidx.lifecycle.MutableLiveData<com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent.NeighborSlots>> viewmodelNeighboringSlots = null;
        com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel viewmodel = mViewmodel;
        boolean androidxDatabindingViewDataBindingSafeUnboxAmenityComponentSlotsTopBarReviewLayoutLoading = false;
        androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot> viewmodelCurrentComponentSlot = null;
        com.tordeno.android.util.Resource<com.tordeno.android.golfer.amenities.models.AmenityComponent.NeighborSlots> viewmodelNeighboringSlotsData = null;
        // Read only during a full refresh; otherwise 0 is kept, but then the block that uses it is
        // skipped.
        int amenityBookingViewModeReview = ((dirtyFlags & 0x10L) != 0) ? AmenityBindingAdapter.BOTTOM_SHEET_REVIEW_MODE : 0;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.NeighborSlots viewmodelNeighboringSlotsDataData = null;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot viewmodelNeighboringSlotsDataPrevious = null;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot viewmodelNeighboringSlotsDataNext = null;
        java.lang.String viewmodelSelectedSlotsName = null;
        com.tordeno.android.golfer.amenities.models.AmenityComponent.Slot viewmodelCurrentComponentSlotValue = null;
        com.tordeno.android.util.Resource.Status viewmodelNeighboringSlotsDataStatus = null;
        java.lang.String viewmodelSelectedSlotsDateRange = null;
        java.lang.String viewmodelCurrentComponentSlotValueComponentName = null;
        java.lang.String amenityComponentReviewContinueButtonAndroidTextObject = null;

        // 0x1e is the union of bits 0x2, 0x4, 0x8 and 0x10; a pass triggered only by the top bar
        // (0x1) skips every viewmodel read.
        if ((dirtyFlags & 0x1eL) != 0) {


            // Runs for a new viewmodel (0x8) or a full refresh (0x10). A null viewmodel or amenity
            // leaves the name, date range and booking mode null and navigation false.
            if ((dirtyFlags & 0x18L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.selectedSlotsName
                        viewmodelSelectedSlotsName = viewmodel.getSelectedSlotsName();
                        // read viewmodel.selectedSlotsDateRange
                        viewmodelSelectedSlotsDateRange = viewmodel.getSelectedSlotsDateRange();
                        // read viewmodel.enableComponentNavigation()
                        androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableComponentNavigation = viewmodel.enableComponentNavigation();
                        // read viewmodel.amenity
                        com.tordeno.android.golfer.amenities.models.Amenity viewmodelAmenity = viewmodel.getAmenity();


                        if (viewmodelAmenity != null) {
                            // read viewmodel.amenity.name
                            androidxDatabindingViewDataBindingSafeUnboxAmenityName = viewmodelAmenity.name;
                            // read viewmodel.amenity.bookingViewMode
                            androidxDatabindingViewDataBindingSafeUnboxAmenityBookingViewModeNull = (viewmodelAmenity.bookingViewMode);
                        }
                    }
                // read viewmodel.amenity.bookingViewMode != null
                amenityComponentReviewHeaderTextViewAndroidViewVisibilityAmenityBookingViewModeNullViewINVISIBLEViewVISIBLE = (androidxDatabindingViewDataBindingSafeUnboxAmenityBookingViewModeNull) != (null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewmodel != null) {
                        // read viewmodel.currentComponentSlot
                        viewmodelCurrentComponentSlot = viewmodel.currentComponentSlot;
                    }
                    // Moves the observer on slot 1 to the current LiveData, so later emissions
                    // reach onChangeViewmodelCurrentComponentSlot. A null LiveData means no source
                    // is observed on that slot.
                    updateLiveDataRegistration(1, viewmodelCurrentComponentSlot);


                    if (viewmodelCurrentComponentSlot != null) {
                        // read viewmodel.currentComponentSlot.getValue()
                        viewmodelCurrentComponentSlotValue = viewmodelCurrentComponentSlot.getValue();
                    }


                    if (viewmodelCurrentComponentSlotValue != null) {
                        // read viewmodel.currentComponentSlot.getValue().componentName
                        viewmodelCurrentComponentSlotValueComponentName = viewmodelCurrentComponentSlotValue.componentName;
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewmodel != null) {
                        // read viewmodel.neighboringSlots
                        viewmodelNeighboringSlots = viewmodel.neighboringSlots;
                    }
                    // Same for slot 2 with neighboringSlots; this has to happen before getValue so
                    // the observed source and the displayed value match.
                    updateLiveDataRegistration(2, viewmodelNeighboringSlots);


                    if (viewmodelNeighboringSlots != null) {
                        // read viewmodel.neighboringSlots.getValue()
                        viewmodelNeighboringSlotsData = viewmodelNeighboringSlots.getValue();
                    }


                    if (viewmodelNeighboringSlotsData != null) {
                        // read viewmodel.neighboringSlots.getValue().status
                        viewmodelNeighboringSlotsDataStatus = viewmodelNeighboringSlotsData.status;
                        // read viewmodel.neighboringSlots.getValue().data
                        viewmodelNeighboringSlotsDataData = viewmodelNeighboringSlotsData.data;
                    }


                    // read viewmodel.neighboringSlots.getValue().status == Status.LOADING
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEquals = (viewmodelNeighboringSlotsDataStatus) == (com.tordeno.android.util.Resource.Status.LOADING);
                    // read viewmodel.neighboringSlots.getValue().status != Status.LOADING
                    amenityComponentReviewContinueButtonEnabledAndroidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEqualsStatusLOADING = !(androidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEquals);
                // Bits 0x20 and 0x40 record which branch of the loading conditional was taken; no
                // later check in this method reads them.
                if((dirtyFlags & 0x1cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEquals) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    if (viewmodelNeighboringSlotsDataData != null) {
                        // read viewmodel.neighboringSlots.getValue().data.previous
                        viewmodelNeighboringSlotsDataPrevious = viewmodelNeighboringSlotsDataData.previous;
                        // read viewmodel.neighboringSlots.getValue().data.next
                        viewmodelNeighboringSlotsDataNext = viewmodelNeighboringSlotsDataData.next;
                    }


                    // read viewmodel.neighboringSlots.getValue().status == Status.LOADING ? "" : "Continue"
                    amenityComponentReviewContinueButtonAndroidTextObject = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEquals) ? ("") : ("Continue"));
                    // read viewmodel.neighboringSlots.getValue().data.previous != null
                    androidxDatabindingViewDataBindingSafeUnboxAmenityComponentSlotsTopBarReviewLayoutShowPrevious = (viewmodelNeighboringSlotsDataPrevious) != (null);
                    // read viewmodel.neighboringSlots.getValue().data.next != null
                    androidxDatabindingViewDataBindingSafeUnboxAmenityComponentSlotsTopBarReviewLayoutLoading = (viewmodelNeighboringSlotsDataNext) != (null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.amenityComponentReviewCancelButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentReviewContinueButton.setTextColor(com.tordeno.android.util.BrandAttribute.brandFontColor());
            this.amenityComponentReviewContinueButton.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentReviewDateTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentReviewHeaderTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.amenityComponentReviewTimeTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            // Puts the shared top bar into review mode and turns off its title progress bar, which
            // is separate from the loading flag set below.
            this.amenityComponentSlotsTopBarReviewLayout.setMode(amenityBookingViewModeReview);
            this.amenityComponentSlotsTopBarReviewLayout.setShowTitleProgressBar(false);
            // Tint lists need API 21 or higher; on older devices the continue button and progress
            // bar keep their layout colors.
            if(getBuildSdkInt() >= 21) {
                // api target 21

                this.amenityComponentReviewContinueButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandSectionColor()));
                this.amenityComponentReviewProgressBar.setIndeterminateTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(com.tordeno.android.util.BrandAttribute.brandFontColor()));
            }
        }
        // For example, status LOADING gives a disabled continue button with empty text, the
        // progress bar flag true and the top bar loading; any other status reverses these and sets
        // the text to "Continue".
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            this.amenityComponentReviewContinueButton.setEnabled(amenityComponentReviewContinueButtonEnabledAndroidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEqualsStatusLOADING);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentReviewContinueButton, amenityComponentReviewContinueButtonAndroidTextObject);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentReviewProgressBar, androidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEquals);
            this.amenityComponentSlotsTopBarReviewLayout.setLoading(androidxDatabindingViewDataBindingSafeUnboxViewmodelNeighboringSlotsDataStatusEquals);
            this.amenityComponentSlotsTopBarReviewLayout.setShowPrevious(androidxDatabindingViewDataBindingSafeUnboxAmenityComponentSlotsTopBarReviewLayoutShowPrevious);
            this.amenityComponentSlotsTopBarReviewLayout.setShowNext(androidxDatabindingViewDataBindingSafeUnboxAmenityComponentSlotsTopBarReviewLayoutLoading);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentReviewDateTextView, viewmodelSelectedSlotsDateRange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentReviewHeaderTextView, androidxDatabindingViewDataBindingSafeUnboxAmenityName);
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentReviewHeaderTextView, amenityComponentReviewHeaderTextViewAndroidViewVisibilityAmenityBookingViewModeNullViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityComponentReviewTimeTextView, viewmodelSelectedSlotsName);
            // The whole top bar is shown only when the viewmodel allows component navigation; a
            // null viewmodel hides it.
            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityComponentSlotsTopBarReviewLayout.getRoot(), androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableComponentNavigation);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            this.amenityComponentSlotsTopBarReviewLayout.setTitle(viewmodelCurrentComponentSlotValueComponentName);
        }
        // Runs last so the mode, loading, arrow and title values set above are applied by the
        // included binding in this same pass.
        executeBindingsOn(amenityComponentSlotsTopBarReviewLayout);
    }
}
