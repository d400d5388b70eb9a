/*
 * Data binding adapters that build the home screen from a HomeConfiguration and the user's
 * AppContext: the background, menu, avatar, greetings, quick action, logo, action buttons and
 * promo carousel. Each adapter is static and runs again whenever a bound value changes. Most apply
 * config values or hide the view with GONE when config or data is missing. Several adapters are
 * bound to more than one view and pick their work by the view's id. getPanoWidth sizes the
 * scrolling panorama background.
 */
package com.tordeno.android.golfer.home.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.golfer.home.models.HomeConfiguration.AvatarImageMode;
import com.tordeno.android.golfer.home.models.HomeConfiguration.Background;
import com.tordeno.android.golfer.home.models.HomeConfiguration.BackgroundMode;
import com.tordeno.android.golfer.home.models.HomeConfiguration.Carousel;
import com.tordeno.android.golfer.home.models.HomeConfiguration.Logo;
import com.tordeno.android.golfer.home.models.HomeConfiguration.QuickActionMode;
import com.tordeno.android.golfer.home.models.HomeConfiguration.UsernameMode;
import com.tordeno.android.golfer.home.widgets.HomeButton;
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration;
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration.BlurStyle;
import com.tordeno.android.golfer.weather.WeatherUtils;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CommonBindingAdapter;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PanoImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class HomeBindingAdapter {
  /**
   * Screen width in pixels from the system display metrics, read once when the class loads.
   * getPanoWidth returns three times this when it cannot size the image.
   */
  public final static int PANO_OFFSET = Resources.getSystem().getDisplayMetrics().widthPixels;
  /**
   * Spacing between carousel items; the carousel RecyclerView gets twice this, passed through
   * Common.getDPFromInt, as its left and right padding.
   */
  public static final int HOME_CAROUSEL_ITEM_SPACING = 10;

  @BindingAdapter(value = {"bottomMenuOpen"})
  public static void setMarginsForMainContainer(ConstraintLayout layout, boolean usesSplashDesign){
    int bottomMargin = 0;

    if (!usesSplashDesign) {
      bottomMargin =  (int)layout.getContext().getResources().getDimension(R.dimen.default_bottom_navigation_height);
    }

    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
    layoutParams.setMargins(0, 0, 0, bottomMargin);
    // Writing the params back is what makes the new margin take effect in the next layout pass.
    layout.setLayoutParams(layoutParams);
  }


  @BindingAdapter(value = {"backgroundConfig"}, requireAll = true)
  public static void setupHomeBackground(RelativeLayout layout, Background background) {
    layout.removeAllViews();

    if (background != null) {
      // Full-size params pinned to all four parent edges, reused by whichever view is added; the
      // panorama case also changes its right margin.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

      switch (background.use) {
        case VIDEO:
          VideoView videoView = new VideoView(layout.getContext());
          videoView.setLayoutParams(layoutParams);
          if (Common.isStringValid(background.file)) {
            // Builds an android.resource URI that points to the raw resource named by
            // Common.getResourceName(file). No path is set when the file string is not valid.
            videoView.setVideoPath("android.resource://" + layout.getContext().getPackageName() + "/raw/" + Common.getResourceName(background.file));
          }
          if (background.shouldRepeat) {
            // Looping is done by restarting playback each time the video completes.
            videoView.setOnCompletionListener(mediaPlayer -> videoView.start());
          }
          layout.addView(videoView);
          videoView.start();
          break;
        case PANORAMIC:
        case PANORAMICS:
          int panoWidth;
          String panoFileName = "";

          // PANORAMIC uses the single file, and PANORAMICS picks a random entry from files. If
          // files is null or empty, the name stays empty.
          if (background.use == BackgroundMode.PANORAMIC) {
            panoFileName = background.file;
          }else if (background.files != null && background.files.size() > 0){
            int randomIndex = new Random().nextInt(background.files.size());
            panoFileName = background.files.get(randomIndex);
          }

          panoWidth = getPanoWidth(layout.getContext(), panoFileName);
          // Negative when the panorama is wider than the screen. For example, with a 1080 px
          // screen and a 3240 px panorama, the offset is -2160. As a right margin, this stretches
          // the end-aligned view 2160 px past the right edge, so its width matches panoWidth when
          // the layout is screen-wide.
          int startXOffset = -panoWidth + Resources.getSystem().getDisplayMetrics().widthPixels;

          layoutParams.rightMargin = startXOffset;

          PanoImageView imageView = new PanoImageView(layout.getContext());
          imageView.setLayoutParams(layoutParams);
          // The view gets the same resource, width and offset used for the layout, plus the
          // configured duration. The pano is started only after the view is attached.
          imageView.setupPano(Common.getImageResource(layout.getContext(), panoFileName), panoWidth, startXOffset, background.duration);
          layout.addView(imageView);
          imageView.startPano();
          break;
        case STILL:
          // getIdentifier returns 0 when no drawable has that name in the app package, and then no
          // image view is added.
          int resId = layout.getContext().getResources().getIdentifier(Common.getResourceName(background.file), "drawable", ApplicationPS.sharedInstance.getPackageName());
          if (resId > 0) {
            ImageView stillImageView = new ImageView(layout.getContext());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            stillImageView.setLayoutParams(layoutParams);
            stillImageView.setImageResource(resId);
            stillImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(stillImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          }
          break;
      }
    }
  }

  /**
   * Scales the bitmap so its height equals the screen height, keeping its aspect ratio. For
   * example, a 4000x1000 bitmap on a 1080x2160 screen gives a scale of 1000/2160, so the width is
   * 4000*2.16 = 8640. That width is returned only if it is wider than the screen. A missing
   * resource, a missing bitmap or a too-narrow result all fall back to PANO_OFFSET * 3. The
   * resource must be a bitmap image, since the drawable is cast to BitmapDrawable.
   */
  public static int getPanoWidth(Context context, String fileName){
    int resId = Common.getImageResource(context, fileName);
    if (resId > 0) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) AppCompatResources.getDrawable(context, resId);
      if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
        double scaleAmount = (bitmapDrawable.getBitmap().getHeight()*1.0) / (Resources.getSystem().getDisplayMetrics().heightPixels*1.0);
        int panoWidth = (int) (bitmapDrawable.getBitmap().getWidth() / scaleAmount);

        if (panoWidth > Resources.getSystem().getDisplayMetrics().widthPixels) {
          return panoWidth;
        }
      }
    }

    return PANO_OFFSET * 3;
  }

  @BindingAdapter(value = {"menuButtonConfig"}, requireAll = true)
  public static void setupMenuButton(ImageButton menuButton, HomeConfiguration config) {
    if (config != null && config.menuButton != null && config.menuButton.enable) {
      if (config.menuButton.background != null && config.menuButton.background.color != null && config.menuButton.background.alpha != null) {
        menuButton.setBackgroundColor(Common.getColorWithAlpha(Common.getColorFromString(config.menuButton.background.color), config.menuButton.background.alpha));
      }else{
        menuButton.setBackgroundColor(menuButton.getContext().getColor(R.color.transparent));
      }

      if (config.menuButton.tintColor != null) {
        menuButton.setColorFilter(Common.getColorFromString(config.menuButton.tintColor));
      }else{
        menuButton.setColorFilter(Common.getColorFromString(config.tintColor));
      }

      menuButton.setVisibility(View.VISIBLE);
    }else{
      menuButton.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"menuConfig", "menuDesignConfig"}, requireAll = true)
  public static void setupMenu(View menu, HomeConfiguration homeConfiguration, MenuConfiguration menuConfiguration) {
    if (homeConfiguration != null && menuConfiguration != null) {
      if (menu.getId() == R.id.home_menu_bottom_sheet_container) {
        if (menuConfiguration.blurStyle == BlurStyle.DARK) {
          menu.setBackgroundTintList(ContextCompat.getColorStateList(menu.getContext(), R.color.transparent_darkest));
        }else{
          menu.setBackgroundTintList(ContextCompat.getColorStateList(menu.getContext(), R.color.bottom_sheet_transparent_light));
        }
      }else if (menu.getId() == R.id.home_menu_recycler_view) {
        if (menuConfiguration.background != null && Common.isStringValid(menuConfiguration.background.color)) {
          menu.setBackgroundColor(Common.getColorFromString(menuConfiguration.background.color));
          // alpha is a 0-1 fraction scaled to the 0-255 drawable range. For example, 0.6 gives
          // 153, and 0.5 gives 127 because the cast truncates.
          menu.getBackground().setAlpha((int) (menuConfiguration.background.alpha * 255));
        }else{
          menu.setBackgroundColor(Color.WHITE);
          // The fallback is white at 50 out of 255, roughly 20% opacity.
          menu.getBackground().setAlpha(50);
        }
      }
    }
  }

  @BindingAdapter(value = {"imageConfig", "appContext"}, requireAll = true)
  public static void setupHomeAvatar(ImageView imageView, HomeConfiguration config, AppContext appContext) {
    if (config != null && config.avatarImageMode != null) {

      switch (config.avatarImageMode) {
        case BORDERED:
          imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), R.drawable.circle_border_background));
          ((GradientDrawable) imageView.getBackground()).setStroke(10, Color.parseColor(config.tintColor));
          break;
        default:
          break;
      }

      if (config.avatarImageMode != AvatarImageMode.NONE && appContext != null && appContext.userInfo != null && Common.isStringValid(appContext.userInfo.avatarPath)) {
        CommonBindingAdapter.loadImage(imageView, appContext.userInfo.avatarPath, R.drawable.user_profile_icon, R.drawable.user_profile_icon);
        imageView.setVisibility(View.VISIBLE);
      }else{
        imageView.setVisibility(View.GONE);
      }
    }else{
      imageView.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"greetingConfig", "appContext"}, requireAll = true)
  public static void setupTopGreeting(CustomTextView textView, HomeConfiguration config, AppContext appContext) {
    boolean shouldHide = appContext == null || appContext.userInfo == null;

    if (config != null && (config.usernameMode == UsernameMode.NONE || !shouldHide) && config.greeting != null && Common.isStringValid(config.greeting.greeting())) {
      textView.setText(config.greeting.greeting());
      // With NONE, setupBottomGreeting hides the name line, so the greeting is the only text and
      // gets the larger 16 size instead of 12.
      textView.setTextSize(config.usernameMode == UsernameMode.NONE ? 16 : 12);
      textView.setTextColor(Color.parseColor(config.tintColor));
      textView.setVisibility(View.VISIBLE);
    }else{
      textView.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"userNameConfig", "appContext"}, requireAll = true)
  public static void setupBottomGreeting(CustomTextView textView, HomeConfiguration config, AppContext appContext) {
    if (config != null && config.usernameMode != null) {
      if (config.usernameMode != UsernameMode.NONE) {
        textView.setTextColor(Common.getColorFromString(config.tintColor));
      }

      // Stays true for NONE, because the switch has no case for it.
      boolean shouldHide = true;

      if (appContext != null && appContext.userInfo != null) {
        switch (config.usernameMode) {
          case USERNAME:
            shouldHide = false;
            textView.setText(appContext.userInfo.username);
            break;
          case FIRST_NAME:
            shouldHide = false;
            textView.setText(appContext.userInfo.firstName);
            break;
          case FULL_NAME:
            shouldHide = false;
            textView.setText(textView.getContext().getString(R.string.first_last_name, appContext.userInfo.firstName, appContext.userInfo.lastName));
            break;
        }
      }
      textView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }
  }

  @BindingAdapter(value = {"topQuickActionConfig", "quickActionTitle"}, requireAll = true)
  public static void setupQuickActionTextViews(CustomTextView textView, HomeConfiguration config, String quickActionTitle) {
    if (config != null && config.quickAction != null && config.quickAction.mode != null) {
      if (config.quickAction.mode != QuickActionMode.NONE) {
        textView.setTextColor(Color.parseColor(config.tintColor));
      }

      if (Common.isStringValid(quickActionTitle)) {
        textView.setVisibility(View.VISIBLE);
      }else{
        textView.setVisibility(View.GONE);
      }

      switch (config.quickAction.mode) {
        case WEATHER:
          if (textView.getId() == R.id.home_top_quick_action_inset_tv) {
            textView.setVisibility(View.GONE);
          }else{
            textView.setText(quickActionTitle);
          }
          break;
        case NOTIFICATIONS:
        case EDIT_NOTIFICATIONS:
          if (textView.getId() == R.id.home_top_quick_action_tv) {
            textView.setVisibility(View.GONE);
          }else if (textView.getId() == R.id.home_top_quick_action_inset_tv){
            DrawableCompat.setTint(textView.getBackground(), Color.parseColor(config.highlightColor));
            textView.setText(quickActionTitle);
          }
          break;
      }
      // Asks for a new layout so the view's size follows the new text.
      textView.requestLayout();
    }
  }

  @BindingAdapter(value = {"topQuickActionImageConfig", "quickActionImage"}, requireAll = true)
  public static void setupQuickActionImageView(ImageView imageView, HomeConfiguration config, String quickActionImage) {
    // A null mode is treated like NONE and hides the view.
    if (config != null && config.quickAction != null && config.quickAction.mode != null && config.quickAction.mode != QuickActionMode.NONE) {
      // With WEATHER, the icon id comes from WeatherUtils for the given image name and is not
      // tinted. The notification modes tint with tintColor and fall back to the notifications
      // drawable when the name matches no resource. If resId is still 0 or less, the view keeps
      // its previous image and visibility.
      int resId = 0;
      switch (config.quickAction.mode) {
        case WEATHER:
          if (Common.isStringValid(quickActionImage)) {
            resId = WeatherUtils.getForecastIconID(imageView.getContext(), quickActionImage, false);
          }
          break;
        case NOTIFICATIONS:
        case EDIT_NOTIFICATIONS:
          ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(config.tintColor));

          ImageViewCompat.setImageTintList(imageView, colorStateList);
          resId = Common.getImageResource(imageView.getContext(), quickActionImage);
          if (resId == 0) {
            resId = R.drawable.notifications;
          }
          break;
      }
      if (resId > 0) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
      }
    }else{
      imageView.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"logoConfig"}, requireAll = true)
  public static void setupLogo(ImageView imageView, Logo logo) {
    if (logo != null && Common.isStringValid(logo.file)) {
      int resId = Common.getImageResource(imageView.getContext(), logo.file);

      if (resId > 0) {
        imageView.setImageResource(resId);

        // size[0] sets the height and size[1] the width. Each goes through Common.getDPFromInt and
        // is then enlarged by 20%, truncated to int. Any other array length keeps the layout's own
        // size.
        if (logo.size.length == 2) {
          imageView.getLayoutParams().height = (int)(Common.getDPFromInt(logo.size[0], imageView.getContext()) * 1.2);
          imageView.getLayoutParams().width = (int)(Common.getDPFromInt(logo.size[1], imageView.getContext()) * 1.2);
        }

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // yOffset is cast to int before conversion, so a fractional offset is dropped. The layout
        // params must be MarginLayoutParams.
        marginParams.topMargin = Common.getDPFromInt((int)logo.yOffset, imageView.getContext());
        imageView.setLayoutParams(marginParams);
        imageView.setVisibility(View.VISIBLE);
        imageView.requestLayout();
      }else{
        imageView.setVisibility(View.GONE);
      }
    }else{
      imageView.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"homeButtons"}, requireAll = true)
  public static void setupHomeButtons(LinearLayout buttonsContainer, ArrayList<ExecutableAction> buttons) {
    buttonsContainer.removeAllViews();

    if (buttons != null && buttons.size() > 0) {
      for (ExecutableAction button : buttons) {
        if (button.isPermissioned()) {
          buttonsContainer.addView(new HomeButton(buttonsContainer.getContext(), button));
        }
      }
    }
  }

  @BindingAdapter(value = {"carouselHeaderConfig"}, requireAll = true)
  public static void setupCarouselHeader(View header, HomeConfiguration config) {
    if (config != null && config.isCarouselEnabled() && config.carousel != null && config.carousel.header != null) {
      Carousel.Header headerConfig = config.carousel.header;

      if (header.getId() == R.id.home_menu_carousel_icon_iv) {
        ImageView icon = (ImageView)header;

        if (Common.isStringValid(headerConfig.icon)) {
          // The tint is applied only when the icon resource is found, so an unknown icon name
          // leaves the old image.
          int resId = Common.getImageResource(header.getContext(), headerConfig.icon);

          if (resId > 0) {
            icon.setImageResource(resId);
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(config.tintColor));
            ImageViewCompat.setImageTintList(icon, colorStateList);
          }
        }
      }else if (header.getId() == R.id.home_menu_carousel_header_tv && Common.isStringValid(headerConfig.text)) {
        CustomTextView headerTV = (CustomTextView)header;
        headerTV.setTextColor(Color.parseColor(config.tintColor));
        headerTV.setText(headerConfig.text);
      }
    }
  }

  @BindingAdapter(value = {"appContext"}, requireAll = true)
  public static void updateCarouselVisibilities(View headerContainer, Resource<AppContext> appContext) {
    if (appContext != null && appContext.data != null && appContext.data.promoItems != null && appContext.data.promoItems.size() != 0) {
      headerContainer.setVisibility(View.VISIBLE);
    }else{
      headerContainer.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"appContext", "showHomePanosInstead"}, requireAll = true)
  public static void setupCarouselRecyclerView(RecyclerView recyclerView, Resource<AppContext> appContext, boolean showCarousel) {
    if (showCarousel && appContext != null) {
      switch (appContext.status) {
        case SUCCESS:
          if (appContext.data != null && appContext.data.promoItems != null && appContext.data.promoItems.size() > 0) {
            // Side padding of twice HOME_CAROUSEL_ITEM_SPACING, so 20 goes through getDPFromInt.
            int extraPadding = Common.getDPFromInt(HOME_CAROUSEL_ITEM_SPACING * 2, recyclerView.getContext());
            recyclerView.setPadding(extraPadding, 0, extraPadding, 0);
            recyclerView.setVisibility(View.VISIBLE);
          }else{
            recyclerView.setVisibility(View.GONE);
          }
          break;
        case LOADING:
          // While loading, the list is hidden only if the adapter is set and empty, so items
          // already shown stay visible during a refresh. Without an adapter, visibility is left
          // unchanged.
          if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() < 1) {
            recyclerView.setVisibility(View.GONE);
          }
          break;
        case ERROR:
          recyclerView.setVisibility(View.GONE);
          break;
      }
    }else{
      recyclerView.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"carouselItemConfig", "carouselItemPromos", "carouselItemPosition"}, requireAll = true)
  public static void setupCarouselPromoItem(View view, HomeConfiguration config, AppContext.PromotionalItem promo, int position) {
    if (config != null && config.carousel != null) {
      Carousel.Item carouselItem = config.carousel.item;

      int defaultColor = Common.getColorFromString((carouselItem != null && Common.isStringValid(carouselItem.fontColor)) ? carouselItem.fontColor : config.tintColor);

      if (view.getId() == R.id.home_promo_item_card_view) {
        CardView cardView = (CardView)view;
        // The corner radius is the border radius from config, or 5 when there is no border config.
        cardView.setRadius(carouselItem != null && carouselItem.border != null ? carouselItem.border.radius : 5);
      }else if (view.getId() == R.id.home_promo_item_container) {
        // Defaults to a thickness of 1 and the default color when there is no border config.
        int pixelThickness = Common.convertIntToDp(carouselItem != null && carouselItem.border != null && carouselItem.border.width > 0 ? (int)carouselItem.border.width : 1, view.getContext());
        int borderColor = carouselItem != null && carouselItem.border != null && Common.isStringValid(carouselItem.border.color) ? Color.parseColor(carouselItem.border.color) : defaultColor;
        view.setPadding(pixelThickness, pixelThickness, pixelThickness, pixelThickness);
        // Padding of the border thickness, over a background of the border color, leaves a frame
        // of that color around the child content.
        view.setBackgroundColor(borderColor);
      }else if (view.getId() == R.id.home_promo_background_view && carouselItem != null){
        if (carouselItem.background != null && Common.isStringValid(carouselItem.background.color)) {
          view.setBackgroundColor(Common.getColorFromString(carouselItem.background.color));
          // Uses the config alpha as the view's alpha, which applies to the whole view rather than
          // only its color.
          view.setAlpha(carouselItem.background.alpha);
          view.setVisibility(View.VISIBLE);
        }else{
          view.setVisibility(View.GONE);
        }
      }else if (view instanceof CustomTextView) {
        CustomTextView promoText = (CustomTextView)view;
        promoText.setTextColor(defaultColor);
        promoText.enableAutoSize();

        if (view.getId() == R.id.home_promo_item_top_tv) {
          promoText.setText(promo.title);
        }else if (view.getId() == R.id.home_promo_item_bottom_tv) {
          promoText.setText(promo.detail);
        }
      }else if (view.getId() == R.id.home_promo_item_iv) {
        if (Common.isStringValid(promo.artwork)) {
          // Picasso loads the artwork path asynchronously into the image view; an invalid artwork
          // string hides the view.
          Picasso.get().load(promo.artwork).into((ImageView)view);
        }else{
          view.setVisibility(View.GONE);
        }
      }
    }
  }
}
