/*
 * Concrete binding that fills one participant row from an Attendee and a fallback image URL.
 * Setters record a dirty bit and request a rebind. executeBindings reads the snapshot of flags and
 * derives the avatar source and the two-line name. It loads the image when either variable changed
 * and sets the name only when the participant changed. Views without bindings are located by id
 * through sViewsWithIds, and the bound ones by tag. The constructor's invalidateAll forces the
 * first full pass, which also sets the label typeface.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CommonBindingAdapter;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AmenityConfirmationParticipantsItemBindingImpl extends AmenityConfirmationParticipantsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 5 receive the remove group, the remove icon and the background by resource
        // id, because these views carry no binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amenity_remove_image_group, 3);
        sViewsWithIds.put(R.id.amenity_remove_participant_image_view, 4);
        sViewsWithIds.put(R.id.amenity_image_view_background, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // 0x1: defaultParticipantUrl, 0x2: participant, 0x4: full rebind
    private long mDirtyFlags = -1L;
    
    public AmenityConfirmationParticipantsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 is the root, slots 1 and 2 are the bound avatar and name views found
        // by tag, and slots 3 to 5 are the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AmenityConfirmationParticipantsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (CustomTextView) bindings[2]
            , (View) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (ImageView) bindings[4]
            );
        // Only the views located by binding tag have their tags cleared here.
        this.amenityConfirmParticipantImageView.setTag(null);
        this.amenityConfirmParticipantTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, and every mask in executeBindings (0x7, 0x6, 0x4)
                // includes it.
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
        if (BR.defaultParticipantUrl == variableId) {
            setDefaultParticipantUrl((String) variable);
        }
        else if (BR.participant == variableId) {
            setParticipant((Attendee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDefaultParticipantUrl(@Nullable String DefaultParticipantUrl) {
        this.mDefaultParticipantUrl = DefaultParticipantUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.defaultParticipantUrl);
        super.requestRebind();
    }
    public void setParticipant(@Nullable Attendee Participant) {
        this.mParticipant = Participant;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.participant);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String defaultParticipantUrl = mDefaultParticipantUrl;
        Attendee participant = mParticipant;
        java.lang.String participantAvatarPath = null;
        java.lang.String participantLastName = null;
        boolean participantAvatarPathBoolean = false;
        int participantAvatarPathBooleanParticipantAvatarUrlJavaLangObjectNull = 0;
        java.lang.String participantFirstName = null;
        java.lang.String participantLastNameParticipantFirstName = null;

        // Mask 0x7 covers a change to either variable or a full rebind, because the chosen image
        // depends on both the avatar path and the fallback URL.
        if ((dirtyFlags & 0x7L) != 0) {
                participantAvatarPathBooleanParticipantAvatarUrlJavaLangObjectNull = R.drawable.user_profile_icon;


                // With a null participant, the path stays null and is passed to
                // Common.isStringValid as is.
                if (participant != null) {
                    participantAvatarPath = participant.avatarPath;
                }


                // This result picks the source: when isStringValid accepts the path, the avatar is
                // loaded; otherwise defaultParticipantUrl is used.
                participantAvatarPathBoolean = Common.isStringValid(participantAvatarPath);
            if((dirtyFlags & 0x7L) != 0) {
                if(participantAvatarPathBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Mask 0x6 excludes the URL bit, so changing only defaultParticipantUrl leaves the name
        // text untouched.
        if ((dirtyFlags & 0x6L) != 0) {
                // For firstName "Ana" and lastName "Ruiz" the label gets "Ana\nRuiz". String
                // concatenation writes a null part as the text "null", so a null participant
                // yields "null\nnull".
                if (participant != null) {
                    participantLastName = participant.lastName;
                    participantFirstName = participant.firstName;
                }


                // first name and last name on separate lines
                participantLastNameParticipantFirstName = ((participantFirstName) + ("\n")) + (participantLastName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The same user_profile_icon resource goes into both int arguments of loadImage,
            // whichever URL was chosen.
            CommonBindingAdapter.loadImage(this.amenityConfirmParticipantImageView, participantAvatarPathBoolean ? participantAvatarPath : defaultParticipantUrl, participantAvatarPathBooleanParticipantAvatarUrlJavaLangObjectNull, participantAvatarPathBooleanParticipantAvatarUrlJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amenityConfirmParticipantTextView, participantLastNameParticipantFirstName);
        }
        // The typeface depends on neither variable, so it is applied only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            amenityConfirmParticipantTextView.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
