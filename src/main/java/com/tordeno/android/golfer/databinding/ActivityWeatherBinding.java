/*
 * Binds the views of the activity_weather layout to typed final fields, so callers reach them
 * without repeated ID lookups. A caller either inflates the layout through one of the inflate
 * overloads, which pass the new root to bind, or hands an already inflated root straight to bind.
 * bind resolves every required ID beneath the root before it builds the object. An instance
 * therefore exists only when all twenty-two child views were found; otherwise bind throws, naming
 * the first ID that failed.
 */
package com.tordeno.android.golfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ToolbarView;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is set
 * exactly once before the object is returned.
 */
public final class ActivityWeatherBinding implements ViewBinding {
  /**
   * Holds the layout's top-level view, which bind casts to LinearLayout; a layout whose root is
   * another type fails that cast with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout weatherBottomContainer;

  @NonNull
  public final View weatherBottomDivider;

  @NonNull
  public final CustomTextView weatherBottomTextview;

  @NonNull
  public final CustomTextView weatherCurrentFeelsForecastSummary;

  @NonNull
  public final ImageView weatherCurrentForecastLogo;

  @NonNull
  public final CustomTextView weatherCurrentForecastSummary;

  @NonNull
  public final ImageView weatherDailyArrowImageview;

  @NonNull
  public final LinearLayout weatherDailyDetailsContainer;

  @NonNull
  public final ImageView weatherDailyForecastLogo;

  @NonNull
  public final CustomTextView weatherDailyForecastSummary;

  @NonNull
  public final CustomTextView weatherDailyHighHeader;

  @NonNull
  public final CustomTextView weatherDailyHighTemp;

  @NonNull
  public final CustomTextView weatherDailyLowHeader;

  @NonNull
  public final CustomTextView weatherDailyLowTemp;

  @NonNull
  public final CustomTextView weatherExtraSummary;

  /**
   * Nothing here attaches an adapter or layout manager, and a RecyclerView lays out no items until
   * both are set.
   */
  @NonNull
  public final RecyclerView weatherHourlyRecyclerview;

  @NonNull
  public final ScrollView weatherScrollview;

  @NonNull
  public final LinearLayout weatherScrollviewContent;

  @NonNull
  public final TabLayout weatherTabLayout;

  @NonNull
  public final ToolbarView weatherToolbarView;

  @NonNull
  public final ImageView weatherTopImageview;

  @NonNull
  public final CustomTextView weatherTopTextview;

  /**
   * Parameters follow the fields' alphabetical order, and bind must pass views in that same order.
   * Many neighbours share the CustomTextView type, so a swapped argument would still compile but
   * bind the wrong view.
   */
  private ActivityWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout weatherBottomContainer, @NonNull View weatherBottomDivider,
      @NonNull CustomTextView weatherBottomTextview,
      @NonNull CustomTextView weatherCurrentFeelsForecastSummary,
      @NonNull ImageView weatherCurrentForecastLogo,
      @NonNull CustomTextView weatherCurrentForecastSummary,
      @NonNull ImageView weatherDailyArrowImageview,
      @NonNull LinearLayout weatherDailyDetailsContainer,
      @NonNull ImageView weatherDailyForecastLogo,
      @NonNull CustomTextView weatherDailyForecastSummary,
      @NonNull CustomTextView weatherDailyHighHeader, @NonNull CustomTextView weatherDailyHighTemp,
      @NonNull CustomTextView weatherDailyLowHeader, @NonNull CustomTextView weatherDailyLowTemp,
      @NonNull CustomTextView weatherExtraSummary,
      @NonNull RecyclerView weatherHourlyRecyclerview, @NonNull ScrollView weatherScrollview,
      @NonNull LinearLayout weatherScrollviewContent, @NonNull TabLayout weatherTabLayout,
      @NonNull ToolbarView weatherToolbarView, @NonNull ImageView weatherTopImageview,
      @NonNull CustomTextView weatherTopTextview) {
    this.rootView = rootView;
    this.weatherBottomContainer = weatherBottomContainer;
    this.weatherBottomDivider = weatherBottomDivider;
    this.weatherBottomTextview = weatherBottomTextview;
    this.weatherCurrentFeelsForecastSummary = weatherCurrentFeelsForecastSummary;
    this.weatherCurrentForecastLogo = weatherCurrentForecastLogo;
    this.weatherCurrentForecastSummary = weatherCurrentForecastSummary;
    this.weatherDailyArrowImageview = weatherDailyArrowImageview;
    this.weatherDailyDetailsContainer = weatherDailyDetailsContainer;
    this.weatherDailyForecastLogo = weatherDailyForecastLogo;
    this.weatherDailyForecastSummary = weatherDailyForecastSummary;
    this.weatherDailyHighHeader = weatherDailyHighHeader;
    this.weatherDailyHighTemp = weatherDailyHighTemp;
    this.weatherDailyLowHeader = weatherDailyLowHeader;
    this.weatherDailyLowTemp = weatherDailyLowTemp;
    this.weatherExtraSummary = weatherExtraSummary;
    this.weatherHourlyRecyclerview = weatherHourlyRecyclerview;
    this.weatherScrollview = weatherScrollview;
    this.weatherScrollviewContent = weatherScrollviewContent;
    this.weatherTabLayout = weatherTabLayout;
    this.weatherToolbarView = weatherToolbarView;
    this.weatherTopImageview = weatherTopImageview;
    this.weatherTopTextview = weatherTopTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so the root's XML
    // layout attributes are not applied until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params matching the parent's type.
    // attachToRoot is always false and attaching is done by hand below, so bind receives the
    // inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    // A true attachToParent needs a non-null parent; a null one reaches addView and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches beneath this root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed, which the error message below reads.
    int id;
    // Each lookup sets id first and breaks out of the block on null. The block ends in a return,
    // so the code after it runs only after a failed lookup.
    missingId: {
      id = R.id.weather_bottom_container;
      // findChildViewById searches the root's children, not the root itself. The result is cast to
      // the declared type at this assignment, so a view of another type under this ID throws
      // ClassCastException.
      LinearLayout weatherBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (weatherBottomContainer == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss. For example, if
      // weather_bottom_container exists but weather_bottom_divider does not, id holds
      // R.id.weather_bottom_divider at the break and the remaining twenty lookups never run.
      id = R.id.weather_bottom_divider;
      View weatherBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (weatherBottomDivider == null) {
        break missingId;
      }

      id = R.id.weather_bottom_textview;
      CustomTextView weatherBottomTextview = ViewBindings.findChildViewById(rootView, id);
      if (weatherBottomTextview == null) {
        break missingId;
      }

      id = R.id.weather_current_feels_forecast_summary;
      CustomTextView weatherCurrentFeelsForecastSummary = ViewBindings.findChildViewById(rootView, id);
      if (weatherCurrentFeelsForecastSummary == null) {
        break missingId;
      }

      id = R.id.weather_current_forecast_logo;
      ImageView weatherCurrentForecastLogo = ViewBindings.findChildViewById(rootView, id);
      if (weatherCurrentForecastLogo == null) {
        break missingId;
      }

      id = R.id.weather_current_forecast_summary;
      CustomTextView weatherCurrentForecastSummary = ViewBindings.findChildViewById(rootView, id);
      if (weatherCurrentForecastSummary == null) {
        break missingId;
      }

      id = R.id.weather_daily_arrow_imageview;
      ImageView weatherDailyArrowImageview = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyArrowImageview == null) {
        break missingId;
      }

      id = R.id.weather_daily_details_container;
      LinearLayout weatherDailyDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyDetailsContainer == null) {
        break missingId;
      }

      id = R.id.weather_daily_forecast_logo;
      ImageView weatherDailyForecastLogo = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyForecastLogo == null) {
        break missingId;
      }

      id = R.id.weather_daily_forecast_summary;
      CustomTextView weatherDailyForecastSummary = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyForecastSummary == null) {
        break missingId;
      }

      id = R.id.weather_daily_high_header;
      CustomTextView weatherDailyHighHeader = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyHighHeader == null) {
        break missingId;
      }

      id = R.id.weather_daily_high_temp;
      CustomTextView weatherDailyHighTemp = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyHighTemp == null) {
        break missingId;
      }

      id = R.id.weather_daily_low_header;
      CustomTextView weatherDailyLowHeader = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyLowHeader == null) {
        break missingId;
      }

      id = R.id.weather_daily_low_temp;
      CustomTextView weatherDailyLowTemp = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyLowTemp == null) {
        break missingId;
      }

      id = R.id.weather_extra_summary;
      CustomTextView weatherExtraSummary = ViewBindings.findChildViewById(rootView, id);
      if (weatherExtraSummary == null) {
        break missingId;
      }

      id = R.id.weather_hourly_recyclerview;
      RecyclerView weatherHourlyRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (weatherHourlyRecyclerview == null) {
        break missingId;
      }

      id = R.id.weather_scrollview;
      ScrollView weatherScrollview = ViewBindings.findChildViewById(rootView, id);
      if (weatherScrollview == null) {
        break missingId;
      }

      id = R.id.weather_scrollview_content;
      LinearLayout weatherScrollviewContent = ViewBindings.findChildViewById(rootView, id);
      if (weatherScrollviewContent == null) {
        break missingId;
      }

      id = R.id.weather_tab_layout;
      TabLayout weatherTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherTabLayout == null) {
        break missingId;
      }

      id = R.id.weather_toolbar_view;
      ToolbarView weatherToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (weatherToolbarView == null) {
        break missingId;
      }

      id = R.id.weather_top_imageview;
      ImageView weatherTopImageview = ViewBindings.findChildViewById(rootView, id);
      if (weatherTopImageview == null) {
        break missingId;
      }

      id = R.id.weather_top_textview;
      CustomTextView weatherTopTextview = ViewBindings.findChildViewById(rootView, id);
      if (weatherTopTextview == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new ActivityWeatherBinding((LinearLayout) rootView, weatherBottomContainer,
          weatherBottomDivider, weatherBottomTextview, weatherCurrentFeelsForecastSummary,
          weatherCurrentForecastLogo, weatherCurrentForecastSummary, weatherDailyArrowImageview,
          weatherDailyDetailsContainer, weatherDailyForecastLogo, weatherDailyForecastSummary,
          weatherDailyHighHeader, weatherDailyHighTemp, weatherDailyLowHeader, weatherDailyLowTemp,
          weatherExtraSummary, weatherHourlyRecyclerview, weatherScrollview,
          weatherScrollviewContent, weatherTabLayout, weatherToolbarView, weatherTopImageview,
          weatherTopTextview);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view by its layout ID rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
