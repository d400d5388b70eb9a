/*
 * Implements the shadow_title_item binding by tracking pending work in a bit mask: bit 0x1 marks a
 * changed member count and bit 0x2 a full refresh. Setters and invalidateAll set bits and request
 * a rebind. executeBindings later takes and clears the mask under the instance lock and updates
 * only what the bits call for.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.membersatlocation.MembersAtLocationBindingAdapter;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

public class ShadowTitleItemBindingImpl extends ShadowTitleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final CustomTextView mboundView1;

    public ShadowTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 is the number of bound views: index 0 is the root card and index 1 the text
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ShadowTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CustomTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending count bit is dropped; bit 0x2 alone still
                // reapplies both the typeface and the count text.
                mDirtyFlags = 0x2L;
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
        if (BR.memberCount == variableId) {
            // The cast unboxes an Integer, so a null or non-Integer value throws instead of
            // returning false.
            setMemberCount((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMemberCount(int MemberCount) {
        this.mMemberCount = MemberCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.memberCount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields to watch, which matches the zero local field count passed
        // to the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int memberCount = mMemberCount;

        // Example: after construction the mask is 0x2, so both steps run. A later
        // setMemberCount(5) leaves only 0x1, so the typeface is kept and only the text is redone
        // with 5.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setTypeface(BrandAttribute.brandTypeface(FontType.BOLD));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            MembersAtLocationBindingAdapter.setMemberCountText(this.mboundView1, memberCount);
        }
    }
}
