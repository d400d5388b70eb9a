/*
 * Declares the typed view holder for the home activity layout. Views from activity_home are public
 * final fields, and the included top-content layout is exposed as its own nested binding object.
 * Three bindable variables (the home view model, a LiveData carrying the app context resource, and
 * a menu) live in protected fields. Their setters are abstract, so the concrete subclass does the
 * change tracking. Every static inflate and bind factory ends in ViewDataBinding with
 * R.layout.activity_home, so callers receive an instance wired to that layout.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeViewModel;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.CustomTextView;

/**
 * Abstract so the concrete subclass can own the dirty-flag bookkeeping and push values into the
 * views. Callers work through this type, and the factories below return whatever instance
 * ViewDataBinding builds for the layout.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout homeBackgroundContainer;

  @NonNull
  public final BottomNavigationView homeBottomNavigationView;

  @NonNull
  public final LinearLayout homeButtonsContainer;

  @NonNull
  public final ConstraintLayout homeContentsContainer;

  @NonNull
  public final CoordinatorLayout homeCoordinatorLayout;

  @NonNull
  public final Guideline homeGuidelineBottom;

  @NonNull
  public final Guideline homeGuidelineEnd;

  @NonNull
  public final Guideline homeGuidelineStart;

  @NonNull
  public final Guideline homeGuidelineTopContent;

  @NonNull
  public final ImageView homeLogoImageView;

  @NonNull
  public final CardView homeMenuBottomSheetContainer;

  @NonNull
  public final FloatingActionButton homeMenuBsBackButton;

  @NonNull
  public final ImageButton homeMenuButton;

  @NonNull
  public final CustomTextView homeMenuCarouselHeaderTv;

  @NonNull
  public final ImageView homeMenuCarouselIconIv;

  @NonNull
  public final RecyclerView homeMenuCarouselRv;

  @NonNull
  public final RecyclerView homeMenuRecyclerView;

  /**
   * This field holds the binding object of the included top-content layout, not a view. The
   * subclass forwards the lifecycle owner, invalidation, the view model and the app context to it.
   */
  @NonNull
  public final HomeTopContentBinding homeTopContent;

  /**
   * Backing fields for the bindable variables, written by the subclass setters and read back by
   * the getters below. For the view model and the LiveData, those setters also mark dirty flags
   * and request a rebind, so assigning the fields directly would skip that scheduling.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  @Bindable
  protected MutableLiveData<Resource<AppContext>> mAppContextResourceLiveData;

  @Bindable
  protected Menu mMenu;

  /**
   * Only stores the view references handed over by the subclass. _localFieldCount tells
   * ViewDataBinding how many observer slots to reserve for the LiveData and included-binding
   * listeners.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout homeBackgroundContainer, BottomNavigationView homeBottomNavigationView,
      LinearLayout homeButtonsContainer, ConstraintLayout homeContentsContainer,
      CoordinatorLayout homeCoordinatorLayout, Guideline homeGuidelineBottom,
      Guideline homeGuidelineEnd, Guideline homeGuidelineStart, Guideline homeGuidelineTopContent,
      ImageView homeLogoImageView, CardView homeMenuBottomSheetContainer,
      FloatingActionButton homeMenuBsBackButton, ImageButton homeMenuButton,
      CustomTextView homeMenuCarouselHeaderTv, ImageView homeMenuCarouselIconIv,
      RecyclerView homeMenuCarouselRv, RecyclerView homeMenuRecyclerView,
      HomeTopContentBinding homeTopContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeBackgroundContainer = homeBackgroundContainer;
    this.homeBottomNavigationView = homeBottomNavigationView;
    this.homeButtonsContainer = homeButtonsContainer;
    this.homeContentsContainer = homeContentsContainer;
    this.homeCoordinatorLayout = homeCoordinatorLayout;
    this.homeGuidelineBottom = homeGuidelineBottom;
    this.homeGuidelineEnd = homeGuidelineEnd;
    this.homeGuidelineStart = homeGuidelineStart;
    this.homeGuidelineTopContent = homeGuidelineTopContent;
    this.homeLogoImageView = homeLogoImageView;
    this.homeMenuBottomSheetContainer = homeMenuBottomSheetContainer;
    this.homeMenuBsBackButton = homeMenuBsBackButton;
    this.homeMenuButton = homeMenuButton;
    this.homeMenuCarouselHeaderTv = homeMenuCarouselHeaderTv;
    this.homeMenuCarouselIconIv = homeMenuCarouselIconIv;
    this.homeMenuCarouselRv = homeMenuCarouselRv;
    this.homeMenuRecyclerView = homeMenuRecyclerView;
    this.homeTopContent = homeTopContent;
  }

  /**
   * Null is accepted. In the subclass, dependent views then receive null or false defaults at the
   * next binding pass.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  public abstract void setAppContextResourceLiveData(@Nullable MutableLiveData<Resource<AppContext>> appContextResourceLiveData);

  public abstract void setMenu(@Nullable Menu menu);

  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  public MutableLiveData<Resource<AppContext>> getAppContextResourceLiveData() {
    return mAppContextResourceLiveData;
  }

  public Menu getMenu() {
    return mMenu;
  }

  /**
   * Inflates activity_home with a null parent and attachToParent false, so the caller must place
   * the returned root view itself.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit binding component. The non-deprecated overloads pass
   * DataBindingUtil's default component into it.
   */
  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  /**
   * When attachToParent is true, the root is added to parent immediately. Otherwise parent only
   * supplies layout parameters for the inflated root.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, parent, attachToParent, component);
  }

  /**
   * Binds a view that is already inflated. The cast assumes the view came from activity_home,
   * which matches the layout id passed through to ViewDataBinding.
   */
  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
