/*
 * Builds the album item binding from an inflated layout and writes the album's text and the
 * style's rotation into the views. Setters and executeBindings share the mDirtyFlags bit set:
 * setAlbum sets 0x1, setStyle sets 0x2, and invalidateAll sets 0x4 for the first full pass.
 * executeBindings takes and clears the bits under a lock and runs each block whose mask matches.
 * The typeface block runs only on the full pass.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.BrandAttribute;

public class PhotoAlbumItemBindingImpl extends PhotoAlbumItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 9 are found by id. Slots 0 to 4 (outer and inner layouts and the three text
        // views) are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photo_album_item_card, 5);
        sViewsWithIds.put(R.id.photo_album_item_highlight_1, 6);
        sViewsWithIds.put(R.id.photo_album_item_highlight_2, 7);
        sViewsWithIds.put(R.id.photo_album_item_highlight_3, 8);
        sViewsWithIds.put(R.id.photo_album_item_highlight_4, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The inner layout that executeBindings rotates by the style value.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public PhotoAlbumItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, covering slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PhotoAlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order; for example slot 5 is the card
        // and slot 2 the name.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (com.tordeno.android.widget.CustomTextView) bindings[4]
            , (com.tordeno.android.widget.CustomTextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.photoAlbumItemContext.setTag(null);
        this.photoAlbumItemCount.setTag(null);
        this.photoAlbumItemName.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which sets fonts, text and rotation together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both the 0x5 (album) and 0x6 (style) masks, so this single bit
                // makes every block run.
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
        if (BR.album == variableId) {
            setAlbum((com.tordeno.android.golfer.photogallery.models.PhotoAlbum) variable);
        }
        else if (BR.style == variableId) {
            // The style value must be a non-null Integer, because it is unboxed into int.
            setStyle((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlbum(@Nullable com.tordeno.android.golfer.photogallery.models.PhotoAlbum Album) {
        this.mAlbum = Album;
        synchronized(this) {
            // Assigning the field before setting the bit means the pass that sees the bit also
            // sees the new album.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.album);
        super.requestRebind();
    }
    @Override
    public void setStyle(int Style) {
        this.mStyle = Style;
        synchronized(this) {
            // This bit selects only the rotation blocks; the text is not rebuilt.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.style);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set by a setter during this pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tordeno.android.golfer.photogallery.models.PhotoAlbum album = mAlbum;
        int style = mStyle;
        java.lang.String albumName = null;
        java.lang.String lastModifiedContext = null;
        int albumPhotoCount = 0;
        java.lang.String albumModel = null;
        float androidViewViewRotation = 0.0f;
        java.lang.String photoCountToString = null;

        if ((dirtyFlags & 0x5L) != 0) {
            // read album
            if (album != null) {
                // read album.name
                albumName = album.name;
                // read album.photoCount
                albumPhotoCount = album.photoCount;
                // read album.lastModifiedContext
                lastModifiedContext = album.lastModifiedContext;
            }


            // read (album.photoCount)
            photoCountToString = (java.lang.String.valueOf(albumPhotoCount));
            // read (album.lastModifiedContext)
            albumModel = ("• " + lastModifiedContext);
        }
        // A style of 45 becomes a rotation of 45.0f degrees.
        if ((dirtyFlags & 0x6L) != 0) {



                // read (style)
                androidViewViewRotation = (float)(style);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 11

            if(getBuildSdkInt() >= 11) {
                this.mboundView1.setRotation(androidViewViewRotation);
            }
        }
        // Fonts do not depend on either variable, so they are set only on the full pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.photoAlbumItemContext.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.photoAlbumItemCount.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.photoAlbumItemName.setTypeface(BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.MEDIUM));
        }
        // Runs after a new album or on the full pass, writing all three strings built above.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.photoAlbumItemContext, albumModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.photoAlbumItemCount, photoCountToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.photoAlbumItemName, albumName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): album
        flag 1 (0x2L): style
        flag 2 (0x4L): null
    flag mapping end*/
}
