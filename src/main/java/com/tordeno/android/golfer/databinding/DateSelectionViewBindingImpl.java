/*
 * Drives a date selection card: it sets the title font and wires two buttons whose clicks call
 * onTodayTapped or onTomorrowTapped on the fragment held in mParent. The constructor maps six
 * views, creates two click listeners tagged with source ids 1 and 2, and calls invalidateAll;
 * executeBindings then attaches those listeners and the font on the full-rebind bit. Each click
 * lands in _internalCallbackOnClick, which reads mParent at click time, so a parent set after
 * binding still receives clicks and a null parent makes the buttons do nothing.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

public class DateSelectionViewBindingImpl extends DateSelectionViewBinding implements com.tordeno.android.golfer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the buttons layout and date picker are found by id, in slots 4 and 5; the card,
        // title and two buttons sit in slots 0 to 3 and are found by their layout tags.
        sViewsWithIds.put(R.id.dsv_buttons_linear_layout, 4);
        sViewsWithIds.put(R.id.dsv_date_picker, 5);
    }

    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    @NonNull
    private final com.tordeno.android.widget.PSButton mboundView2;

    @NonNull
    private final com.tordeno.android.widget.PSButton mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    public DateSelectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DateSelectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                        , (android.widget.LinearLayout) bindings[4]
                        , (android.widget.DatePicker) bindings[5]
                        , (com.tordeno.android.widget.CustomTextView) bindings[1]
                );
        this.dsvTitleTextView.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.tordeno.android.widget.PSButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.tordeno.android.widget.PSButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 1);
        mCallback17 = new com.tordeno.android.golfer.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the full-rebind flag; 0x2 marks a parent change.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches on the BR id; any other id returns false and changes nothing.
        if (BR.parent == variableId) {
            setParent((com.tordeno.android.golfer.DateSelectionDialogFragment) variable);
        } else if (BR.date == variableId) {
            setDate((java.util.Date) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setParent(@Nullable com.tordeno.android.golfer.DateSelectionDialogFragment Parent) {
        this.mParent = Parent;
        synchronized (this) {
            // Marks the parent bit and notifies observers; executeBindings applies nothing for 0x2
            // alone, since clicks read mParent directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.parent);
        super.requestRebind();
    }

    @Override
    public void setDate(@Nullable java.util.Date Date) {
        // Only stores the date: no dirty bit, notification or rebind follows.
        this.mDate = Date;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock so flags set during this run wait for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tordeno.android.golfer.DateSelectionDialogFragment Parent = mParent;
        // Listeners and font are set only on a full rebind; a rebind caused solely by setParent
        // skips this block.
        if ((dirtyFlags & 0x4L) != 0) {
            this.dsvTitleTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
            this.mboundView2.setOnClickListener(mCallback16);
            this.mboundView3.setOnClickListener(mCallback17);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // Parent
                com.tordeno.android.golfer.DateSelectionDialogFragment Parent = mParent;
                // Parent != null
                boolean ParentJavaLangObjectNull = false;
                // Parent != null
                ParentJavaLangObjectNull = (Parent) != (null);
                // mParent is copied to a local first so the null check and the call see the same
                // object; with no parent the tap is ignored.
                if (ParentJavaLangObjectNull) {


                    Parent.onTodayTapped();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // Parent
                com.tordeno.android.golfer.DateSelectionDialogFragment Parent = mParent;
                // Parent != null
                boolean ParentJavaLangObjectNull = false;
                // Parent != null
                ParentJavaLangObjectNull = (Parent) != (null);
                if (ParentJavaLangObjectNull) {


                    Parent.onTomorrowTapped();
                }
                break;
            }
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
