/*
 * Keeps the home screen header (greetings, avatar and quick-action row) in step with an AppContext
 * and a HomeViewModel. The two variables arrive through the setters. The view model's
 * quickActionMLD and homeConfigurationMLD LiveData are observed as local fields 0 and 1, and a
 * change to either reaches onFieldChange, which sets a dirty bit. executeBindings snapshots the
 * bits, re-reads and re-registers the LiveData, then updates only the view groups whose masks the
 * bits hit. View work goes through HomeBindingAdapter helpers, apart from the brand typefaces
 * applied on the initial bind.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;

public class HomeTopContentBindingImpl extends HomeTopContentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The menu button has an id but is used in no binding step, so mapBindings places it in
        // slot 7 by looking up that id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home_top_menu_button, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HomeTopContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root layout at 0, the bound views at 1 to 6 and the menu button at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HomeTopContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the two LiveData observer slots that
        // updateLiveDataRegistration uses in executeBindings.
        super(bindingComponent, root, 2
            , (com.tordeno.android.widget.CustomTextView) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (com.tordeno.android.widget.CustomTextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (com.tordeno.android.widget.CustomTextView) bindings[5]
            , (com.tordeno.android.widget.CustomTextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        // Only views that take part in binding have their tags cleared; the menu button, found by
        // id, is not in this list.
        this.homeTopBottomGreetingTv.setTag(null);
        this.homeTopQuickActionInsetTv.setTag(null);
        this.homeTopQuickActionIv.setTag(null);
        this.homeTopQuickActionTv.setTag(null);
        this.homeTopTopGreetingTv.setTag(null);
        this.homeTopUserAvatarIv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the initial-bind bit 0x10 alone, which matches every
                // mask in executeBindings, so the first pass updates all view groups.
                mDirtyFlags = 0x10L;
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
        // A variable id this layout does not declare makes it return false and change nothing.
        if (BR.appContext == variableId) {
            setAppContext((com.tordeno.android.application.AppContext) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.tordeno.android.golfer.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppContext(@Nullable com.tordeno.android.application.AppContext AppContext) {
        this.mAppContext = AppContext;
        synchronized(this) {
            // Flag 2 marks appContext; it feeds only the greeting and avatar group under mask
            // 0x1e.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.appContext);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.tordeno.android.golfer.home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 marks the viewModel itself. Masks 0x1b and 0x1e both include it, so a new
            // view model refreshes greetings and quick actions and moves the LiveData observers to
            // its objects.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for quickActionMLD and 1
        // for homeConfigurationMLD. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuickActionMLD((androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.home.models.HomeQuickAction>) object, fieldId);
            case 1 :
                return onChangeViewModelHomeConfigurationMLD((androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.home.models.HomeConfiguration>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelQuickActionMLD(androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.home.models.HomeQuickAction> ViewModelQuickActionMLD, int fieldId) {
        // LiveData changes are reported with BR._all; any other field id is ignored, and no rebind
        // follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHomeConfigurationMLD(androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.home.models.HomeConfiguration> ViewModelHomeConfigurationMLD, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Flag 1 is in both 0x1b and 0x1e, because the greetings, the avatar and the
                    // quick-action views all take the configuration value.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy, then clear under the lock, so bits set during this pass wait for the next one.
            mDirtyFlags = 0;
        }
        com.tordeno.android.application.AppContext appContext = mAppContext;
        com.tordeno.android.golfer.home.HomeViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.home.models.HomeQuickAction> viewModelQuickActionMLD = null;
        com.tordeno.android.golfer.home.models.HomeQuickAction viewModelQuickActionMLDGetValue = null;
        java.lang.String viewModelQuickActionMLDGetValueIconResourceName = null;
        java.lang.String viewModelQuickActionMLDGetValueText = null;
        androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.home.models.HomeConfiguration> viewModelHomeConfigurationMLD = null;
        com.tordeno.android.golfer.home.models.HomeConfiguration viewModelHomeConfigurationMLDGetValue = null;

        // Mask 0x1f is any of the five flags, so the configuration is read on every bind; values
        // that are not read stay null.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x1b leaves out appContext (0x4). An appContext change therefore skips
            // re-reading the quick action, and the same mask skips the quick-action views below.
            if ((dirtyFlags & 0x1bL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.quickActionMLD
                        viewModelQuickActionMLD = viewModel.quickActionMLD;
                    }
                // Registers slot 0's observer on the current LiveData, replacing one held for an
                // earlier view model; a null argument drops it. This is how later value changes
                // reach onFieldChange.
                updateLiveDataRegistration(0, viewModelQuickActionMLD);


                if (viewModelQuickActionMLD != null) {
                    // read viewModel.quickActionMLD.getValue()
                    viewModelQuickActionMLDGetValue = viewModelQuickActionMLD.getValue();
                }


                // With no view model, no LiveData or no value yet, the text and icon name stay
                // null and are passed to the adapters as null.
                if (viewModelQuickActionMLDGetValue != null) {
                    // read viewModel.quickActionMLD.getValue().iconResourceName
                    viewModelQuickActionMLDGetValueIconResourceName = viewModelQuickActionMLDGetValue.iconResourceName;
                    // read viewModel.quickActionMLD.getValue().text
                    viewModelQuickActionMLDGetValueText = viewModelQuickActionMLDGetValue.text;
                }
            }

                    // This read sits outside the 0x1b block, so the configuration is read whenever
                    // any flag is set; all three view groups below take it.
                    if (viewModel != null) {
                        // read viewModel.homeConfigurationMLD
                        viewModelHomeConfigurationMLD = viewModel.homeConfigurationMLD;
                    }
                // Does the same as slot 0, for the configuration LiveData.
                updateLiveDataRegistration(1, viewModelHomeConfigurationMLD);


                if (viewModelHomeConfigurationMLD != null) {
                    // read viewModel.homeConfigurationMLD.getValue()
                    viewModelHomeConfigurationMLDGetValue = viewModelHomeConfigurationMLD.getValue();
                }
        }
        // Typefaces depend on no variable and are set once, on the initial bind.
        if ((dirtyFlags & 0x10L) != 0) {
            this.homeTopBottomGreetingTv.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.BOLD));
            this.homeTopQuickActionInsetTv.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.BOLD));
            this.homeTopQuickActionTv.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.homeTopTopGreetingTv.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
        }
        // Mask 0x1e leaves out the quick-action bit. Example: a new quick-action value sets 0x1,
        // and 0x1 & 0x1e is 0, so the greetings and avatar are left alone while 0x1 & 0x1b still
        // updates the quick-action views.
        if ((dirtyFlags & 0x1eL) != 0) {
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupBottomGreeting(this.homeTopBottomGreetingTv, viewModelHomeConfigurationMLDGetValue, appContext);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupTopGreeting(this.homeTopTopGreetingTv, viewModelHomeConfigurationMLDGetValue, appContext);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupHomeAvatar(this.homeTopUserAvatarIv, viewModelHomeConfigurationMLDGetValue, appContext);
        }
        // The inset and main quick-action text views get the same text, and the image view gets
        // the icon resource name.
        if ((dirtyFlags & 0x1bL) != 0) {
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupQuickActionTextViews(this.homeTopQuickActionInsetTv, viewModelHomeConfigurationMLDGetValue, viewModelQuickActionMLDGetValueText);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupQuickActionImageView(this.homeTopQuickActionIv, viewModelHomeConfigurationMLDGetValue, viewModelQuickActionMLDGetValueIconResourceName);
            com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupQuickActionTextViews(this.homeTopQuickActionTv, viewModelHomeConfigurationMLDGetValue, viewModelQuickActionMLDGetValueText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.quickActionMLD
        flag 1 (0x2L): viewModel.homeConfigurationMLD
        flag 2 (0x4L): appContext
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): initial bind
    flag mapping end*/
}
