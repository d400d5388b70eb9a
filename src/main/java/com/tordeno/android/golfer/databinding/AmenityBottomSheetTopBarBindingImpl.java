/*
 * Binds seven variables onto the views of a bottom-sheet top bar: loading state, title, detail
 * text, mode, and the next, previous and progress-bar flags. Each setter stores its value, sets
 * one bit in mDirtyFlags under the object lock and requests a rebind. executeBindings later takes
 * and clears those bits, derives visibility, clickability and alpha from them, and writes only to
 * views whose inputs changed. Bit 0x80 comes from invalidateAll and forces every view update,
 * including the typefaces. mDirtyFlags is the only state shared between the setters and the
 * binding pass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.R;

public class AmenityBottomSheetTopBarBindingImpl extends AmenityBottomSheetTopBarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 7 and 8 are views that have ids but no expressions. mapBindings places them in
        // those slots of the array so the constructor can pass them to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.amenity_bottom_sheet_info_top_guideline, 7);
        sViewsWithIds.put(R.id.amenity_name_detail_linear_layout, 8);
    }

    public AmenityBottomSheetTopBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 sizes the bindings array for indices 0 through 8, which matches the highest
        // index used by the constructor and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AmenityBottomSheetTopBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.tordeno.android.widget.CustomTextView) bindings[5]
            , (com.tordeno.android.widget.CustomTextView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Only the views found through binding expressions, indices 0 to 6, have their tags
        // cleared. The guideline and linear layout at 7 and 8 are skipped because they were looked
        // up by id.
        this.amenityBottomContainer.setTag(null);
        this.amenityBottomSheetComponentDetailTextView.setTag(null);
        this.amenityBottomSheetComponentNameTextView.setTag(null);
        this.amenityBottomSheetHandleView.setTag(null);
        this.amenityBottomSheetInfoProgressBar.setTag(null);
        this.amenityBottomSheetNextImageButton.setTag(null);
        this.amenityBottomSheetPreviousImageButton.setTag(null);
        setRootTag(root);
        // Starting from a full invalidation makes the first binding pass write every view,
        // typefaces included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing any pending bits, because 0x80 on its
                // own already satisfies every mask in executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending binding, including the full-invalidation bit 0x80.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by BR id to the typed setter and returns false for ids this layout does not
     * declare. The casts unbox the boolean and int variables, so passing null for one of them
     * throws NullPointerException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.tordeno.android.golfer.BR.loading == variableId) {
            setLoading((boolean) variable);
        }
        else if (com.tordeno.android.golfer.BR.detail == variableId) {
            setDetail((java.lang.String) variable);
        }
        else if (com.tordeno.android.golfer.BR.showNext == variableId) {
            setShowNext((boolean) variable);
        }
        else if (com.tordeno.android.golfer.BR.showTitleProgressBar == variableId) {
            setShowTitleProgressBar((boolean) variable);
        }
        else if (com.tordeno.android.golfer.BR.mode == variableId) {
            setMode((int) variable);
        }
        else if (com.tordeno.android.golfer.BR.showPrevious == variableId) {
            setShowPrevious((boolean) variable);
        }
        else if (com.tordeno.android.golfer.BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the value, OR its own bit into mDirtyFlags under
     * the lock, notify observers, then request a rebind. The bits are loading 0x1, detail 0x2,
     * showNext 0x4, showTitleProgressBar 0x8, mode 0x10, showPrevious 0x20 and title 0x40.
     */
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.tordeno.android.golfer.BR.loading);
        super.requestRebind();
    }
    public void setDetail(@Nullable java.lang.String Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.tordeno.android.golfer.BR.detail);
        super.requestRebind();
    }
    public void setShowNext(boolean ShowNext) {
        this.mShowNext = ShowNext;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.tordeno.android.golfer.BR.showNext);
        super.requestRebind();
    }
    public void setShowTitleProgressBar(boolean ShowTitleProgressBar) {
        this.mShowTitleProgressBar = ShowTitleProgressBar;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.tordeno.android.golfer.BR.showTitleProgressBar);
        super.requestRebind();
    }
    public void setMode(int Mode) {
        this.mMode = Mode;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.tordeno.android.golfer.BR.mode);
        super.requestRebind();
    }
    public void setShowPrevious(boolean ShowPrevious) {
        this.mShowPrevious = ShowPrevious;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.tordeno.android.golfer.BR.showPrevious);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.tordeno.android.golfer.BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. A setter that runs during this pass
        // then records a fresh bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = mLoading;
        java.lang.String detail = mDetail;
        boolean showNext = mShowNext;
        boolean showTitleProgressBar = mShowTitleProgressBar;
        int mode = mMode;
        boolean showPrevious = mShowPrevious;
        java.lang.String title = mTitle;
        boolean buttonsClickable = false;
        int buttonsAlpha = 0;
        boolean reviewMode = false;
        boolean detailNullOrEmpty = false;
        int detailVisibility = 0;
        boolean hideName = false;
        boolean hideHandle = false;
        boolean showProgressBar = false;
        boolean hideNext = false;
        boolean hidePrevious = false;

        // Each mask is the bits of the inputs a value depends on, plus 0x80. Here 0x81 is loading:
        // while loading, both buttons get alpha 75 and are not clickable, and otherwise they get
        // 255 and are clickable.
        if ((dirtyFlags & 0x81L) != 0) {

                // read !loading
                buttonsClickable = !loading;
                // read loading ? 75 : 255
                buttonsAlpha = loading ? 75 : 255;
        }
        // reviewMode is computed under 0x93 (loading, detail, mode, full). That mask covers the
        // narrower masks 0x91 and 0x90 that also read it, so reviewMode is current whenever those
        // blocks run.
        if ((dirtyFlags & 0x93L) != 0) {

                // read mode == AmenityBindingAdapter.BOTTOM_SHEET_REVIEW_MODE
                reviewMode = (mode) == (com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.BOTTOM_SHEET_REVIEW_MODE);
        }
        // The detail line is VISIBLE only when detail is non-empty, loading is false and the mode
        // is not review mode. For example, detail "" gives GONE even with loading false.
        if ((dirtyFlags & 0x93L) != 0) {

                // read detail == null || detail.length() == 0
                detailNullOrEmpty = (detail) == (null) || detail.length() == 0;
                // read detailNullOrEmpty || loading || reviewMode ? View.GONE : View.VISIBLE
                detailVisibility = (detailNullOrEmpty || loading || reviewMode) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x91L) != 0) {

                // read loading && !reviewMode
                hideName = loading && !reviewMode;
        }
        // The handle is hidden in review mode and in the non-canvas list mode, and it depends only
        // on mode and the full bit.
        if ((dirtyFlags & 0x90L) != 0) {

                // read reviewMode || mode == AmenityBindingAdapter.BOTTOM_SHEET_LIST_MODE_NON_CANVAS
                hideHandle = reviewMode || (mode) == (com.tordeno.android.golfer.amenities.adapters.AmenityBindingAdapter.BOTTOM_SHEET_LIST_MODE_NON_CANVAS);
        }
        if ((dirtyFlags & 0x89L) != 0) {

                // read loading && showTitleProgressBar
                showProgressBar = loading && showTitleProgressBar;
        }
        // A button is hidden when its show flag is false; otherwise it is hidden only while
        // loading. For example, showNext true with loading true still hides it.
        if ((dirtyFlags & 0x85L) != 0) {

                // read !showNext ? true : loading
                hideNext = (!showNext) ? (true) : (loading);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

                // read !showPrevious ? true : loading
                hidePrevious = (!showPrevious) ? (true) : (loading);
        }

        // The typefaces depend on no variable, so they are applied only on a full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {

            this.amenityBottomSheetComponentDetailTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.amenityBottomSheetComponentNameTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
        }
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityBottomSheetComponentDetailTextView, detail);
        }
        if ((dirtyFlags & 0x93L) != 0) {

            this.amenityBottomSheetComponentDetailTextView.setVisibility(detailVisibility);
        }
        // 0xc0 is title plus the full bit, so the name text is rewritten only when setTitle was
        // called or everything was invalidated.
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityBottomSheetComponentNameTextView, title);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            com.tordeno.android.util.CommonBindingAdapter.isInvisible(this.amenityBottomSheetComponentNameTextView, hideName);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            com.tordeno.android.util.CommonBindingAdapter.isInvisible(this.amenityBottomSheetHandleView, hideHandle);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            com.tordeno.android.util.CommonBindingAdapter.isVisible(this.amenityBottomSheetInfoProgressBar, showProgressBar);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.amenityBottomSheetNextImageButton.setClickable(buttonsClickable);
            // ImageView.setAlpha(int) takes 0 to 255, so 75 leaves the buttons partly transparent.
            this.amenityBottomSheetNextImageButton.setAlpha(buttonsAlpha);
            this.amenityBottomSheetPreviousImageButton.setClickable(buttonsClickable);
            this.amenityBottomSheetPreviousImageButton.setAlpha(buttonsAlpha);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            com.tordeno.android.util.CommonBindingAdapter.isInvisible(this.amenityBottomSheetNextImageButton, hideNext);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            com.tordeno.android.util.CommonBindingAdapter.isInvisible(this.amenityBottomSheetPreviousImageButton, hidePrevious);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
