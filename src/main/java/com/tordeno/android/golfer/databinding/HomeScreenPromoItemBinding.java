/*
 * Declares the data-binding holder for one home-screen promotional card. It keeps the card's six
 * views as final fields and holds three bindable variables: the home configuration, the
 * promotional item and the total promo count. A concrete subclass implements the abstract setters.
 * The getters only return the last value set, which is null or zero before any setter runs.
 * Instances come from the static inflate and bind methods, all tied to the home_screen_promo_item
 * layout.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.widget.CustomTextView;

public abstract class HomeScreenPromoItemBinding extends ViewDataBinding {
  @NonNull
  public final View homePromoBackgroundView;

  @NonNull
  public final CustomTextView homePromoItemBottomTv;

  @NonNull
  public final CardView homePromoItemCardView;

  @NonNull
  public final ConstraintLayout homePromoItemContainer;

  @NonNull
  public final ImageView homePromoItemIv;

  @NonNull
  public final CustomTextView homePromoItemTopTv;

  /**
   * Protected so the implementing subclass can assign them in its setters while the public getters
   * read them back.
   */
  @Bindable
  protected HomeConfiguration mHomeConfiguration;

  @Bindable
  protected AppContext.PromotionalItem mPromoItem;

  @Bindable
  protected int mTotalPromoItems;

  /**
   * The views arrive already found in the inflated layout and, being final, stay the same for the
   * binding's life. _localFieldCount sizes the base class's table of observed objects.
   */
  protected HomeScreenPromoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View homePromoBackgroundView, CustomTextView homePromoItemBottomTv,
      CardView homePromoItemCardView, ConstraintLayout homePromoItemContainer,
      ImageView homePromoItemIv, CustomTextView homePromoItemTopTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homePromoBackgroundView = homePromoBackgroundView;
    this.homePromoItemBottomTv = homePromoItemBottomTv;
    this.homePromoItemCardView = homePromoItemCardView;
    this.homePromoItemContainer = homePromoItemContainer;
    this.homePromoItemIv = homePromoItemIv;
    this.homePromoItemTopTv = homePromoItemTopTv;
  }

  public abstract void setHomeConfiguration(@Nullable HomeConfiguration homeConfiguration);

  @Nullable
  public HomeConfiguration getHomeConfiguration() {
    return mHomeConfiguration;
  }

  public abstract void setPromoItem(@Nullable AppContext.PromotionalItem promoItem);

  @Nullable
  public AppContext.PromotionalItem getPromoItem() {
    return mPromoItem;
  }

  public abstract void setTotalPromoItems(int totalPromoItems);

  public int getTotalPromoItems() {
    return mTotalPromoItems;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters and the caller must add the card itself.
   */
  @NonNull
  public static HomeScreenPromoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeScreenPromoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeScreenPromoItemBinding>inflateInternal(inflater, R.layout.home_screen_promo_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the card has no layout parameters until it is added to a container.
   */
  @NonNull
  public static HomeScreenPromoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeScreenPromoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeScreenPromoItemBinding>inflateInternal(inflater, R.layout.home_screen_promo_item, null, false, component);
  }

  /**
   * For a view already inflated from home_screen_promo_item, such as a reused card root. The
   * overload below does the lookup and the cast to this type.
   */
  @NonNull
  public static HomeScreenPromoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeScreenPromoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeScreenPromoItemBinding)bind(component, view, R.layout.home_screen_promo_item);
  }
}
