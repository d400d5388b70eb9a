/*
 * Implements the home screen binding by recording which inputs changed in a bit set and pushing
 * only the affected values into the views. Setters and LiveData observer callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock. It then reads the app context resource, the view model's LiveData fields and the
 * home configuration, and calls static binding adapters for each group of views whose mask
 * overlaps the taken bits. Observer slots 0 to 5 map back to flag bits in onFieldChange. The
 * included top-content binding shares the lifecycle owner, invalidation, the view model and the
 * app context.
 */
package com.tordeno.android.golfer.databinding;

import android.util.SparseIntArray;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.BR;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.home.HomeViewModel;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;
import com.tordeno.android.golfer.tabbar.TabBarMenuItem;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps ids of views that carry no bound expressions to slots 13 to 17 of the bindings array, so
   * mapBindings can locate them by id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The view at bindings index 1 hosts the home_top_content include, whose binding is stored at
    // index 12 of the 18-slot array.
    sIncludes = new ViewDataBinding.IncludedLayouts(18);
    sIncludes.setIncludes(1, 
            new String[] {"home_top_content"},
            new int[] {12},
            new int[] {R.layout.home_top_content});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.home_guideline_start, 13);
    sViewsWithIds.put(R.id.home_guideline_end, 14);
    sViewsWithIds.put(R.id.home_guideline_bottom, 15);
    sViewsWithIds.put(R.id.home_guideline_top_content, 16);
    sViewsWithIds.put(R.id.home_menu_bs_back_button, 17);
  }

  /**
   * mapBindings walks root and fills an 18-slot array, which the private constructor unpacks by
   * index into the typed fields.
   */
  public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 6 is the number of observer slots, matching localFieldIds 0 to 5 in onFieldChange. Each cast
    // index must stay in step with the indices used in the static block and by mapBindings.
    super(bindingComponent, root, 6
      , (android.widget.RelativeLayout) bindings[2]
      , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[11]
      , (android.widget.LinearLayout) bindings[7]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      , (androidx.constraintlayout.widget.Guideline) bindings[15]
      , (androidx.constraintlayout.widget.Guideline) bindings[14]
      , (androidx.constraintlayout.widget.Guideline) bindings[13]
      , (androidx.constraintlayout.widget.Guideline) bindings[16]
      , (android.widget.ImageView) bindings[3]
      , (androidx.cardview.widget.CardView) bindings[9]
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[17]
      , (android.widget.ImageButton) bindings[8]
      , (com.tordeno.android.widget.CustomTextView) bindings[5]
      , (android.widget.ImageView) bindings[4]
      , (androidx.recyclerview.widget.RecyclerView) bindings[6]
      , (androidx.recyclerview.widget.RecyclerView) bindings[10]
      , (HomeTopContentBinding) bindings[12]
      );
    // Clears the tags that mapBindings used to find the bound views. Only views listed here are
    // cleared.
    this.homeBackgroundContainer.setTag(null);
    this.homeBottomNavigationView.setTag(null);
    this.homeButtonsContainer.setTag(null);
    this.homeContentsContainer.setTag(null);
    this.homeCoordinatorLayout.setTag(null);
    this.homeLogoImageView.setTag(null);
    this.homeMenuBottomSheetContainer.setTag(null);
    this.homeMenuButton.setTag(null);
    this.homeMenuCarouselHeaderTv.setTag(null);
    this.homeMenuCarouselIconIv.setTag(null);
    this.homeMenuCarouselRv.setTag(null);
    this.homeMenuRecyclerView.setTag(null);
    // Registers the included binding as a child of this one. setRootTag then links the root view
    // back to this binding.
    setContainedBinding(this.homeTopContent);
    setRootTag(root);
    // Schedules the first full pass; without it the views keep their layout defaults until some
    // variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigns rather than ORs 0x100. Every mask tested in executeBindings includes that bit, so it
    // alone forces every block to run. It is also the only bit that reapplies the typeface.
    synchronized(this) {
        mDirtyFlags = 0x100L;
    }
    homeTopContent.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work if any own flag is set or the included binding still has work. The lock
    // keeps the read consistent with concurrent setters.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (homeTopContent.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Dispatches a variable id to the matching setter and returns false for any other id. A menu
    // or view model of the wrong type fails with ClassCastException.
    boolean variableSet = true;
    if (BR.menu == variableId) {
      setMenu((Menu) variable);
    }
    else if (BR.appContextResourceLiveData == variableId) {
      setAppContextResourceLiveData((MutableLiveData<Resource<AppContext>>) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMenu(@Nullable Menu Menu) {
    this.mMenu = Menu;
  }

  @Override
  public void setAppContextResourceLiveData(@Nullable MutableLiveData<Resource<AppContext>> AppContextResourceLiveData) {
    // Moves the slot-0 observer from the previous LiveData to the new one, so emissions from the
    // old object stop marking bit 0x1. Observation only delivers once a lifecycle owner is set.
    updateLiveDataRegistration(0, AppContextResourceLiveData);
    this.mAppContextResourceLiveData = AppContextResourceLiveData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.appContextResourceLiveData);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable HomeViewModel ViewModel) {
    // Bit 0x80 is part of every view-model-dependent mask, so a new view model rebinds the home
    // buttons, tab bar, menu, background, carousel and top content. The per-field observers are
    // re-registered during the next executeBindings pass, not here.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included binding's own LiveData observers follow the same lifecycle.
    homeTopContent.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Maps an observer slot back to its dirty bit. A true result makes ViewDataBinding request a
    // rebind; unknown slots return false.
    switch (localFieldId) {
        case 0 :
            return onChangeAppContextResourceLiveData((MutableLiveData<Resource<AppContext>>) object, fieldId);
        case 1 :
            return onChangeHomeTopContent((HomeTopContentBinding) object, fieldId);
        case 2 :
            return onChangeViewModelHomeButtonsExecutableActionsMLD((MutableLiveData<ArrayList<ExecutableAction>>) object, fieldId);
        case 3 :
            return onChangeViewModelTabBarConfigurationMLD((MutableLiveData<TabBarConfiguration>) object, fieldId);
        case 4 :
            return onChangeViewModelTabBarMenuItemsMLD((MutableLiveData<ArrayList<TabBarMenuItem>>) object, fieldId);
        case 5 :
            return onChangeViewModelHomeConfigurationMLD((MutableLiveData<HomeConfiguration>) object, fieldId);
    }
    return false;
  }
  /**
   * Only a whole-value change (BR._all, which LiveData reports) marks the flag; any other field id
   * returns false and causes no rebind. The five handlers below follow the same rule with bits 0x2
   * to 0x20.
   */
  private boolean onChangeAppContextResourceLiveData(MutableLiveData<Resource<AppContext>> AppContextResourceLiveData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeHomeTopContent(HomeTopContentBinding HomeTopContent, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelHomeButtonsExecutableActionsMLD(MutableLiveData<ArrayList<ExecutableAction>> ViewModelHomeButtonsExecutableActionsMLD, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTabBarConfigurationMLD(MutableLiveData<TabBarConfiguration> ViewModelTabBarConfigurationMLD, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTabBarMenuItemsMLD(MutableLiveData<ArrayList<TabBarMenuItem>> ViewModelTabBarMenuItemsMLD, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelHomeConfigurationMLD(MutableLiveData<HomeConfiguration> ViewModelHomeConfigurationMLD, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and clears the flags under the lock. A change arriving while views update then
    // sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Locals start as null or false. When the view model, a LiveData or its value is null, the
    // adapters below receive these defaults rather than being skipped.
    androidx.lifecycle.MutableLiveData<Resource<AppContext>> appContextResourceLiveData = mAppContextResourceLiveData;
    java.util.ArrayList<com.tordeno.android.golfer.tabbar.TabBarMenuItem> viewModelTabBarMenuItems = null;
    com.tordeno.android.golfer.home.models.HomeConfiguration homeConfiguration = null;
    com.tordeno.android.golfer.home.HomeViewModel viewModel = mViewModel;
    com.tordeno.android.golfer.home.models.HomeConfiguration.Background homeConfigurationBackground = null;
    boolean viewModelTabBarConfigurationIsLegacy = false;
    androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.tordeno.android.golfer.entities.ExecutableAction>> viewModelHomeButtonsExecutableActionsMLD = null;
    boolean homeConfigurationQuickActionNotNull = false;
    boolean viewModelTabBarConfigurationBadgeNotNull = false;
    com.tordeno.android.application.AppContext appContextResourceLiveDataDataValue = null;
    com.tordeno.android.golfer.tabbar.TabBarConfiguration viewModelTabBarConfiguration = null;
    com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration viewModelGetMenuConfiguration = null;
    com.tordeno.android.golfer.home.models.HomeConfiguration.QuickAction homeConfigurationQuickAction = null;
    com.tordeno.android.util.Resource appContextResourceLiveDataValue = null;
    com.tordeno.android.golfer.tabbar.TabBarConfiguration.Badge viewModelTabBarConfigurationBadge = null;
    boolean homeConfigurationIsCarouselEnabled = false;
    java.util.ArrayList<com.tordeno.android.golfer.entities.ExecutableAction> viewModelHomeButtonsExecutableActions = null;
    androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.home.models.HomeConfiguration> viewModelHomeConfigurationMLD = null;
    androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.tordeno.android.golfer.tabbar.TabBarMenuItem>> viewModelTabBarMenuItemsMLD = null;
    com.tordeno.android.golfer.home.models.HomeConfiguration.Logo homeConfigurationLogo = null;
    androidx.lifecycle.MutableLiveData<com.tordeno.android.golfer.tabbar.TabBarConfiguration> viewModelTabBarConfigurationMLD = null;

    // 0x1b9 covers bits 0x100, 0x80, 0x20, 0x10, 0x8 and 0x1, which together are every group that
    // consumes the resource or its data.
    if ((dirtyFlags & 0x1b9L) != 0) {

                if (appContextResourceLiveData != null) {
                    // read appContextResourceLiveData.getValue()
                    appContextResourceLiveDataValue = appContextResourceLiveData.getValue();
                }

        // The data field is only extracted for 0x199. Its consumers are the badge update (0x199)
        // and the top content's app context (0x101), and both masks fall inside 0x199.
        if ((dirtyFlags & 0x199L) != 0) {

                    if (appContextResourceLiveDataValue != null) {
                        // read appContextResourceLiveData.getValue().data
                        appContextResourceLiveDataDataValue = (com.tordeno.android.application.AppContext) appContextResourceLiveDataValue.data;
                    }
        }
    }
    // Runs for every mapped flag except 0x2. Each sub-block re-reads its LiveData field from the
    // current view model and re-registers that observer slot, so swapping the view model moves all
    // observers to the new fields.
    if ((dirtyFlags & 0x1bdL) != 0) {

        if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.homeButtonsExecutableActionsMLD
                    viewModelHomeButtonsExecutableActionsMLD = viewModel.homeButtonsExecutableActionsMLD;
                }
                // A null view model leaves this null, and registering null clears the slot's
                // previous observer.
                updateLiveDataRegistration(2, viewModelHomeButtonsExecutableActionsMLD);

                if (viewModelHomeButtonsExecutableActionsMLD != null) {
                    // read viewModel.homeButtonsExecutableActionsMLD.getValue()
                    viewModelHomeButtonsExecutableActions = viewModelHomeButtonsExecutableActionsMLD.getValue();
                }
        }
        // App context emissions (0x1) also re-read the tab bar values, because the badge update
        // below combines tab bar data with the app context.
        if ((dirtyFlags & 0x199L) != 0) {

                if (viewModel != null) {
                    // read viewModel.tabBarConfigurationMLD
                    viewModelTabBarConfigurationMLD = viewModel.tabBarConfigurationMLD;
                    // read viewModel.tabBarMenuItemsMLD
                    viewModelTabBarMenuItemsMLD = viewModel.tabBarMenuItemsMLD;
                }
                updateLiveDataRegistration(3, viewModelTabBarConfigurationMLD);
                updateLiveDataRegistration(4, viewModelTabBarMenuItemsMLD);

                if (viewModelTabBarConfigurationMLD != null) {
                    // read viewModel.tabBarConfigurationMLD.getValue()
                    viewModelTabBarConfiguration = viewModelTabBarConfigurationMLD.getValue();
                }
                if (viewModelTabBarMenuItemsMLD != null) {
                    // read viewModel.tabBarMenuItemsMLD.getValue()
                    viewModelTabBarMenuItems = viewModelTabBarMenuItemsMLD.getValue();
                }

            // isLegacy is read only when the 0x188 adapters will run: after a tab bar
            // configuration, view model or full invalidation change.
            if((dirtyFlags & 0x188L) != 0) {
                if(viewModelTabBarConfiguration != null) {
                    // read viewModel.tabBarConfigurationMLD.getValue().isLegacy
                    viewModelTabBarConfigurationIsLegacy = viewModelTabBarConfiguration.isLegacy;
                }
            }
            // Read under the broader 0x199 mask because it feeds both updateTabBarBadges (0x199)
            // and setupTabBarMenu (0x198), and 0x198 is a subset of 0x199.
            if(viewModelTabBarConfiguration != null) {
                // read viewModel.tabBarConfigurationMLD.getValue().badge
                viewModelTabBarConfigurationBadge = viewModelTabBarConfiguration.badge;
            }
            viewModelTabBarConfigurationBadgeNotNull = viewModelTabBarConfigurationBadge != null;
        }

        // The menu configuration is taken from the view model directly, not from a LiveData, so it
        // is refreshed only when the view model, home configuration or everything is invalidated.
        if((dirtyFlags & 0x1a0L) != 0) {

            if (viewModel != null) {
                // read viewModel.getMenuConfiguration()
                viewModelGetMenuConfiguration = viewModel.getMenuConfiguration();
            }
        }

            // App context changes reach this block too (0x1a1) because the carousel recycler view
            // needs isCarouselEnabled together with the resource.
            if ((dirtyFlags & 0x1a1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.homeConfigurationMLD
                        viewModelHomeConfigurationMLD = viewModel.homeConfigurationMLD;
                    }
                    updateLiveDataRegistration(5, viewModelHomeConfigurationMLD);

                    if (viewModelHomeConfigurationMLD != null) {
                        // read viewModel.homeConfigurationMLD.getValue()
                        homeConfiguration = viewModelHomeConfigurationMLD.getValue();
                    }

                // Background, quick action and logo are extracted only for 0x1a0, the only mask
                // under which their adapters run.
                if ((dirtyFlags & 0x1a0L) != 0) {
                    if (homeConfiguration != null) {
                        homeConfigurationBackground = homeConfiguration.background;
                        homeConfigurationQuickAction = homeConfiguration.quickAction;
                        homeConfigurationLogo = homeConfiguration.logo;
                    }
                    // This boolean drives isVisible on the top-content root below. It is false
                    // when either the configuration or its quick action is null.
                    homeConfigurationQuickActionNotNull = homeConfigurationQuickAction != null;
                }

                if (homeConfiguration != null) {
                    // read viewModel.homeConfigurationMLD.getValue().isCarouselEnabled
                    homeConfigurationIsCarouselEnabled = homeConfiguration.isCarouselEnabled();
                }
            }
    }

    // Example: with only 0x8 set (tab bar configuration emitted), this block is skipped while
    // 0x188, 0x199 and 0x198 run. The tab bar, container margins, badges and menu items are
    // rebuilt, and the background and logo stay untouched.
    if ((dirtyFlags & 0x1a0L) != 0) {

        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupHomeBackground(this.homeBackgroundContainer, homeConfigurationBackground);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupLogo(this.homeLogoImageView, homeConfigurationLogo);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupMenu(this.homeMenuBottomSheetContainer, homeConfiguration, viewModelGetMenuConfiguration);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupMenuButton(this.homeMenuButton, homeConfiguration);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselHeader(this.homeMenuCarouselHeaderTv, homeConfiguration);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselHeader(this.homeMenuCarouselIconIv, homeConfiguration);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupMenu(this.homeMenuRecyclerView, homeConfiguration, viewModelGetMenuConfiguration);
        com.tordeno.android.util.CommonBindingAdapter.isVisible(this.homeTopContent.getRoot(), homeConfigurationQuickActionNotNull);
    }
    if ((dirtyFlags & 0x188L) != 0) {

        com.tordeno.android.golfer.tabbar.TabBarBindingAdapter.setupTabBar(this.homeBottomNavigationView, viewModelTabBarConfiguration);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setMarginsForMainContainer(this.homeContentsContainer, viewModelTabBarConfigurationIsLegacy);
    }
    // Example: an app context emission alone (0x1) matches 0x199, 0x101 and 0x1a1. Badges,
    // carousel visibilities, the top content's app context and the carousel list update, while
    // setupTabBarMenu (0x198) does not run.
    if ((dirtyFlags & 0x199L) != 0) {

        com.tordeno.android.golfer.tabbar.TabBarBindingAdapter.updateTabBarBadges(this.homeBottomNavigationView, viewModelTabBarMenuItems, appContextResourceLiveDataDataValue, viewModelTabBarConfigurationBadgeNotNull);
    }
    if ((dirtyFlags & 0x198L) != 0) {

        com.tordeno.android.golfer.tabbar.TabBarBindingAdapter.setupTabBarMenu(this.homeBottomNavigationView, viewModelTabBarMenuItems, viewModelTabBarConfigurationBadge);
    }
    if ((dirtyFlags & 0x184L) != 0) {

        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupHomeButtons(this.homeButtonsContainer, viewModelHomeButtonsExecutableActions);
    }
    // Only the full-invalidation bit applies the brand typeface, so it is set after construction
    // or invalidateAll and not on ordinary data changes.
    if ((dirtyFlags & 0x100L) != 0) {

        this.homeMenuCarouselHeaderTv.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.BOLD));
    }
    if ((dirtyFlags & 0x101L) != 0) {

        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.updateCarouselVisibilities(this.homeMenuCarouselHeaderTv, appContextResourceLiveDataValue);
        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.updateCarouselVisibilities(this.homeMenuCarouselIconIv, appContextResourceLiveDataValue);
            // Hands the unwrapped app context to the included binding, which applies it in its own
            // pass triggered just below.
            this.homeTopContent.setAppContext(appContextResourceLiveDataDataValue);
    }
    if ((dirtyFlags & 0x1a1L) != 0) {

        com.tordeno.android.golfer.home.adapters.HomeBindingAdapter.setupCarouselRecyclerView(this.homeMenuCarouselRv, appContextResourceLiveDataValue, homeConfigurationIsCarouselEnabled);
    }
    // The included binding receives the view model only when the view model itself or everything
    // changed.
    if ((dirtyFlags & 0x180L) != 0) {

            this.homeTopContent.setViewModel(viewModel);
    }
    // Runs the included binding's pending work after its variables were set above, so it sees the
    // new view model and app context in the same pass.
    executeBindingsOn(homeTopContent);
  }
  /**
   * Starts with all bits set, but the constructor's invalidateAll replaces that with 0x100 before
   * any pass. Bits follow the mapping listed below.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): appContextResourceLiveData
      flag 1 (0x2L): homeTopContent
      flag 2 (0x4L): viewModel.homeButtonsExecutableActionsMLD
      flag 3 (0x8L): viewModel.tabBarConfigurationMLD
      flag 4 (0x10L): viewModel.tabBarMenuItemsMLD
      flag 5 (0x20L): viewModel.homeConfigurationMLD
      flag 7 (0x80L): viewModel
      flag 8 (0x100L): invalidate all
    flag mapping end*/
}
