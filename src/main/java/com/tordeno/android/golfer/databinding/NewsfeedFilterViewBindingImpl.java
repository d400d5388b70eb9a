/*
 * Builds the filter dialog's binding from an inflated layout and fills the base-class view fields.
 * It connects the two switches and two buttons to callback objects that call methods on the parent
 * fragment, and keeps the switches' checked state in line with the filter. Setters and
 * executeBindings share the mDirtyFlags bit set: setFilter sets 0x1, setParent sets 0x2, and
 * invalidateAll sets 0x4 for one-time setup. executeBindings takes and clears the bits under a
 * lock, then runs only the blocks whose bits are set. Callbacks read mParent when the event fires,
 * so changing the parent needs no view update.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;

public class NewsfeedFilterViewBindingImpl extends NewsfeedFilterViewBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener, com.tordeno.android.golfer.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts.
        sIncludes = null;
        // Only slots 6 to 15, views that have no binding expressions, are found by id. Slots 0 to
        // 5 (root, title, both switches, both buttons) are not listed, and those are the views
        // whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.n_filter_center_guideline, 6);
        sViewsWithIds.put(R.id.n_filter_dialog_title_divider, 7);
        sViewsWithIds.put(R.id.n_filter_linear_layout, 8);
        sViewsWithIds.put(R.id.n_filter_re_textview, 9);
        sViewsWithIds.put(R.id.n_filter_ga_textview, 10);
        sViewsWithIds.put(R.id.n_filter_tag_group, 11);
        sViewsWithIds.put(R.id.n_filter_tag_text_view, 12);
        sViewsWithIds.put(R.id.n_filter_tag_selector, 13);
        sViewsWithIds.put(R.id.n_filter_buttons_top_divider, 14);
        sViewsWithIds.put(R.id.n_dialog_button_divider, 15);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback19;
    /**
     * Positive-button listener. Source id 4 sends it to onApplyClicked in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Negative-button listener. Source id 3 sends it to onCancelClicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    /**
     * Reservable-events switch listener with source id 1. mCallback19 is the guests-allowed switch
     * with id 2.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback18;

    /**
     * 16 is the size of the bindings array, covering slots 0 to 15.
     */
    public NewsfeedFilterViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private NewsfeedFilterViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order, not slot order: for
        // example slot 15 goes to nDialogButtonDivider and slot 1 to nFilterDialogTitle.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (com.tordeno.android.widget.CustomTextView) bindings[1]
            , (android.view.View) bindings[7]
            , (com.tordeno.android.widget.PSSwitch) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (com.tordeno.android.widget.PSButton) bindings[4]
            , (com.tordeno.android.widget.PSButton) bindings[5]
            , (com.tordeno.android.widget.PSSwitch) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.nFilterDialogTitle.setTag(null);
        this.nFilterGaSwitch.setTag(null);
        this.nFilterNegativeButton.setTag(null);
        this.nFilterPositiveButton.setTag(null);
        this.nFilterReSwitch.setTag(null);
        // Attaches the binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback21 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 4);
        // These source ids must match the case labels in the two _internalCallback methods, or
        // events go to the wrong handler or are ignored.
        mCallback19 = new com.tordeno.android.golfer.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback20 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 3);
        mCallback18 = new com.tordeno.android.golfer.generated.callback.OnCheckedChangeListener(this, 1);
        // Runs last so that the first binding pass applies the typeface, listeners and switch
        // states once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits instead of OR-ing them. Nothing is lost: 0x4 is inside the 0x5
                // mask, so the filter is read again, and the parent needs no view work.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from any setter call until executeBindings clears the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by BR id and returns false for an id this layout does not declare. A value of the
     * wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.filter == variableId) {
            setFilter((com.tordeno.android.golfer.newsfeed.NewsfeedFilter) variable);
        }
        else if (BR.parent == variableId) {
            setParent((com.tordeno.android.golfer.newsfeed.NewsfeedFilterDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilter(@Nullable com.tordeno.android.golfer.newsfeed.NewsfeedFilter Filter) {
        this.mFilter = Filter;
        synchronized(this) {
            // The field is assigned before the bit is set, so the pass that sees the bit also sees
            // the new filter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filter);
        super.requestRebind();
    }
    @Override
    public void setParent(@Nullable com.tordeno.android.golfer.newsfeed.NewsfeedFilterDialogFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // No block in executeBindings tests 0x2, so this rebind changes no views; only the
            // stored reference matters.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.parent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields (count 0), so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during this pass sets bits for
        // the next pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tordeno.android.golfer.newsfeed.NewsfeedFilter filter = mFilter;
        com.tordeno.android.golfer.newsfeed.NewsfeedFilterDialogFragment parent = mParent;
        // These defaults stay false when the filter is null, so both switches show unchecked.
        boolean filterOnlyIncludeGuestsAllowed = false;
        boolean filterOnlyIncludeReservableEvents = false;
        if ((dirtyFlags & 0x5L) != 0) {
            // read filter
            if (filter != null) {
                // read filter.onlyIncludeGuestsAllowed
                filterOnlyIncludeGuestsAllowed = filter.onlyIncludeGuestsAllowed;
                // read filter.onlyIncludeReservableEvents
                filterOnlyIncludeReservableEvents = filter.onlyIncludeReservableEvents;
            }
        }
        // One-time setup that runs only after invalidateAll, because listeners and typeface do not
        // depend on either variable.
        if ((dirtyFlags & 0x4L) != 0) {
            this.nFilterDialogTitle.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            // The second listener is null, so only the callback is installed on the switch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.nFilterGaSwitch, mCallback19, null);
            this.nFilterNegativeButton.setOnClickListener(mCallback20);
            this.nFilterPositiveButton.setOnClickListener(mCallback21);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.nFilterReSwitch, mCallback18, null);
        }
        // If this changes a switch's state, the listener installed above fires and passes the
        // value to the parent, if one is set.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.nFilterGaSwitch, filterOnlyIncludeGuestsAllowed);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.nFilterReSwitch, filterOnlyIncludeReservableEvents);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent
        com.tordeno.android.golfer.newsfeed.NewsfeedFilterDialogFragment parent = mParent;



        // Id 3 is cancel and id 4 is apply. With a null parent, or an id not listed, the click
        // does nothing.
        switch(sourceId) {
            case 3: {
                // parent

                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {






                    parent.onCancelClicked();
                }
                break;
            }
            case 4: {
                // parent

                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {






                    parent.onApplyClicked();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // parent != null
        boolean parentJavaLangObjectNull = false;
        // parent
        com.tordeno.android.golfer.newsfeed.NewsfeedFilterDialogFragment parent = mParent;



        // Id 1 is the reservable-events switch and id 2 the guests-allowed switch. callbackArg_1
        // is the switch's new checked state, passed on unchanged.
        switch(sourceId) {
            case 1: {
                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {




                    parent.onReservableEventsChange(callbackArg_1);
                }
                break;
            }
            case 2: {
                parentJavaLangObjectNull = (parent) != (null);
                if (parentJavaLangObjectNull) {




                    parent.onGuestsAllowedChange(callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filter
        flag 1 (0x2L): parent
        flag 2 (0x4L): null
    flag mapping end*/
}
