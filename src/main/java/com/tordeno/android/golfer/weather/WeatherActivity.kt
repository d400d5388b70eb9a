/*
 * Shows a weather forecast for a location passed in through an intent extra, with current
 * conditions, an hourly strip and a tabbed per-day section. onCreate reads the config, styles the
 * views, starts collecting the view model's forecast state and then asks for a fetch. A successful
 * result is assigned to the forecast property, whose setter redraws every section. Tab changes
 * pick which daily entry is shown, and a layout listener pads the daily details so the scroll view
 * can bring them to the top. setupUI must run before any data arrives, because updateForecastUI
 * uses the lateinit hourlyAdapter.
 */
package com.tordeno.android.golfer.weather

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.ActivityWeatherBinding
import com.tordeno.android.util.Common
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.FontType
import com.tordeno.android.util.PromptUtil
import com.tordeno.android.util.Resource
import com.tordeno.android.util.StringUtil
import com.tordeno.android.widget.ProgressDialogActivity
import com.tordeno.android.widget.ToolbarView
import kotlinx.coroutines.launch
import java.util.ArrayList

class WeatherActivity : ProgressDialogActivity(), TabLayout.OnTabSelectedListener, View.OnLayoutChangeListener, ToolbarView.ToolbarViewListener {

    companion object {
        /**
         * Intent extra key for the WeatherLauncherConfig; onCreate force-unwraps it, so starting
         * this screen without the extra throws.
         */
        const val WEATHER_CONFIGS = "weather_configs"
    }

    private lateinit var configs: WeatherLauncherConfig
    private lateinit var binding: ActivityWeatherBinding
    private lateinit var hourlyAdapter: WeatherHourlyAdapter
    /**
     * Chosen from the device 24-hour setting and used only to reformat sunrise and sunset times.
     */
    private lateinit var timeFormat: String
    private val viewModel: WeatherViewModel by viewModels()
    /**
     * Index into forecast.daily for the day on screen; it starts at 0 and only onTabSelected
     * changes it.
     */
    private var currentTabSelection: Int = 0
    /**
     * Only a non-null assignment redraws, so setting null keeps whatever was last shown.
     */
    private var forecast: Weather? = null
        set(value) {
            field = value
            if (value != null) {
                updateForecastUI()
            }
        }
    /**
     * Bottom padding last applied by onLayoutChange, subtracted there to recover the unpadded
     * content height.
     */
    private var previousPadding = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeatherBinding.inflate(layoutInflater)

        configs = intent.getParcelableExtra(WEATHER_CONFIGS)!!
        timeFormat = if (DateUtil.isDevice24HourFormatted(this)) "H:mm" else "h:mm a"

        setContentView(binding.root)
        setupUI()
        setupApiLifecycleScopes()
        // Both coordinates must pass the validity check; otherwise the error prompt is shown, and
        // its OK button leaves the screen.
        if (StringUtil.isStringValid(configs.latitude) && StringUtil.isStringValid(configs.longitude)) {
            viewModel.fetchForecast(configs.latitude!!, configs.longitude!!, configs.units)
        } else {
            showErrorPrompt(null)
        }
    }

    private fun setupUI() {
        binding.weatherToolbarView.setToolbarTitle(configs.title)
        binding.weatherToolbarView.setToolbarViewListener(this)

        binding.weatherScrollview.overScrollMode = View.OVER_SCROLL_NEVER

        // A resource id of 0 means no image was resolved, so the header image is hidden instead.
        Common.getImageResource(baseContext, configs.image).let {
            if (it != 0) {
                binding.weatherTopImageview.setImageResource(it)
            } else {
                binding.weatherTopImageview.visibility = View.GONE
            }
        }
        binding.weatherTopTextview.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor())
        binding.weatherTopTextview.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        if (StringUtil.isStringValid(configs.topText)) {
            binding.weatherTopTextview.text = configs.topText
        } else {
            binding.weatherTopTextview.visibility = View.GONE
        }
        binding.weatherBottomTextview.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        if (StringUtil.isStringValid(configs.bottomText)) {
            binding.weatherBottomTextview.text = configs.bottomText
        } else {
            binding.weatherBottomTextview.visibility = View.GONE
        }

        binding.weatherCurrentForecastSummary.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD)
        binding.weatherCurrentFeelsForecastSummary.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        binding.weatherExtraSummary.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD)

        binding.weatherHourlyRecyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The adapter starts with no data and is filled by refresh once a forecast arrives.
        hourlyAdapter = WeatherHourlyAdapter(this, null)
        binding.weatherHourlyRecyclerview.adapter = hourlyAdapter

        // Unselected tabs use black text and the selected tab uses the menu-section font color.
        binding.weatherTabLayout.setTabTextColors(Color.BLACK, ApplicationPS.sharedInstance.getMenuSectionFontColor())
        binding.weatherTabLayout.isSelected = true
        binding.weatherTabLayout.setTabRippleColor(null)
        binding.weatherTabLayout.addOnTabSelectedListener(this)

        binding.weatherDailyLowTemp.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        binding.weatherDailyHighTemp.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        binding.weatherDailyForecastSummary.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        binding.weatherDailyLowHeader.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        binding.weatherDailyHighHeader.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        binding.weatherDailyDetailsContainer.addOnLayoutChangeListener(this)
    }

    private fun updateForecastUI() {
        // Each section updates only when its part of the forecast is non-null.
        forecast?.let { forecast ->
            forecast.currently?.let {
                updateCurrentForecastUI(it)
            }
            hourlyAdapter.refresh(forecast.hourly)
            forecast.daily?.let {
                // Tabs are appended, not replaced. The first tab added to an empty TabLayout is
                // selected automatically, and because its position 0 equals currentTabSelection,
                // onTabSelected only paints its background.
                populateDailyTabs(it)
                // Expects daily to have an entry at currentTabSelection; an empty list makes this
                // index throw.
                updateDailyForecastUI(it[currentTabSelection])
            }
        }
    }

    private fun updateCurrentForecastUI(current: WeatherCurrently) {
        current.icon?.let {
            binding.weatherCurrentForecastLogo.setImageResource(WeatherUtils.getForecastIconID(this, it, true))
        }
        current.summary?.let {
            // When summary is null the previous text stays, and the temperature alone is never
            // shown.
            binding.weatherCurrentForecastSummary.text = getString(R.string.weather_current_summary, WeatherUtils.getTemperatureString(this, current.temperature), it)
        }
        current.feelsLikeTemperature?.let {
            // These views are shown when a value is present but are never hidden again by later
            // updates.
            binding.weatherCurrentFeelsForecastSummary.visibility = View.VISIBLE
            val temp = String.format(getString(R.string.weather_feels_temp_degrees, WeatherUtils.getTemperatureString(this, it)))
            binding.weatherCurrentFeelsForecastSummary.text = temp
        }
        current.extraDetail?.let {
            binding.weatherExtraSummary.visibility = View.VISIBLE
            binding.weatherExtraSummary.text = it
        }
    }


    /**
     * shouldScroll is true only when the user switches tabs, so the first render does not animate.
     */
    private fun updateDailyForecastUI(daily: WeatherDaily, shouldScroll: Boolean = false) {
        daily.icon?.let {
            binding.weatherDailyForecastLogo.setImageResource(WeatherUtils.getForecastIconID(this, it, false))
        }
        // An invalid summary leaves the previous day's text in place.
        if (StringUtil.isStringValid(daily.summary)) {
            binding.weatherDailyForecastSummary.text = daily.summary
        }

        binding.weatherDailyLowTemp.text = WeatherUtils.getTemperatureString(this, daily.temperatureLow)
        binding.weatherDailyHighTemp.text = WeatherUtils.getTemperatureString(this, daily.temperatureHigh)

        // The rows are built first and attached later inside post, so the container is empty for
        // one frame after removeAllViews.
        val views = mutableListOf<View>()
        daily.details?.forEach {
            views += addDailyForecastDetail(it.title, it.value)
        }
        if (daily.sunriseTime != null) {
            // The "X" in the pattern accepts a zone offset. For example, a time of 18:30 is
            // reformatted as "6:30 PM" with "h:mm a" or "18:30" with "H:mm". A null conversion
            // result skips the row.
            DateUtil.convertStringDateTimeFormat("yyyy-MM-dd'T'HH:mm:ssX", timeFormat, daily.sunriseTime)?.let { sunrise ->
                views += addDailyForecastDetail(StringUtil.getLocalizableString(this, R.string.weather_sunrise_header), sunrise)
            }
        }
        if (daily.sunsetTime != null) {
            DateUtil.convertStringDateTimeFormat("yyyy-MM-dd'T'HH:mm:ssX", timeFormat, daily.sunsetTime)?.let { sunset ->
                views += addDailyForecastDetail(StringUtil.getLocalizableString(this, R.string.weather_sunset_header), sunset)
            }
        }
        binding.weatherDailyDetailsContainer.removeAllViews()
        binding.weatherDailyDetailsContainer.post {
            views.forEach {
                // Hides the divider on the last row. With 3 views, the third is added when
                // childCount is 2, which equals views.size - 1.
                if (binding.weatherDailyDetailsContainer.childCount == views.size - 1) {
                    it.findViewById<View>(R.id.weather_detail_divider).visibility = View.GONE
                }
                binding.weatherDailyDetailsContainer.addView(it)
            }
            if (shouldScroll) {
                // Animates scrollY over 450 ms to the bottom edge of the bottom divider, bringing
                // the daily section to the top. onLayoutChange's padding gives the scroll view
                // room to reach it.
                ObjectAnimator.ofInt(binding.weatherScrollview, "scrollY", binding.weatherBottomDivider.bottom).setDuration(450).start()
            }
        }
    }

    private fun populateDailyTabs(dailies: ArrayList<WeatherDaily>) {
        dailies.forEach {
            // A null day name shows the literal "N/A", not the localized not_available string used
            // for detail rows.
            binding.weatherTabLayout.addTab(binding.weatherTabLayout.newTab().setText(it.day ?: "N/A"))
        }
    }

    private fun addDailyForecastDetail(title: String?, description: String?): View {
        val inflater = LayoutInflater.from(this)
        // Passing the container as parent gives correct layout params, and attachToRoot is false
        // because the caller adds the view inside post.
        val detailView = inflater.inflate(R.layout.weather_daily_detail_view, binding.weatherDailyDetailsContainer, false)
        val detailTitle = detailView.findViewById<TextView>(R.id.weather_detail_title)
        detailTitle.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD)
        detailTitle.text = title ?: StringUtil.getLocalizableString(this, R.string.not_available)
        val detailDesc = detailView.findViewById<TextView>(R.id.weather_detail_description)
        detailDesc.typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR)
        detailDesc.setTextColor(Color.BLACK)
        detailDesc.text = description ?: StringUtil.getLocalizableString(this, R.string.not_available)
        return detailView
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // mutate() gives this tab its own drawable state, so the color filter does not tint other
        // users of the same resource. SRC fills it with the menu-section color.
        val drawable = ContextCompat.getDrawable(this, R.drawable.pill_tab_background) as GradientDrawable?
        drawable?.let {
            it.mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC)
            tab.view.background = it
        }
        // Reselecting the same position, or the automatic selection of tab 0, does not redraw or
        // scroll.
        if (tab.position != currentTabSelection) {
            currentTabSelection = tab.position
            forecast?.daily?.let {
                updateDailyForecastUI(it[tab.position], shouldScroll = true)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Restores the plain background on the tab that lost selection.
        tab.view.background = ContextCompat.getDrawable(this, R.drawable.shadow_test)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun leftOptionClicked() {
        // The toolbar's left option acts as back navigation.
        onBackPressed()
    }

    override fun rightOptionClicked() {
    }

    /**
     * Resizes the area at the bottom visible area of the forecast detail container view such that
     * its height is always at least the height of the scroll view
     */
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // For example, with a scroll height of 1000, a bottom container height of 1200 and a
        // previousPadding of 500, the unpadded content is 700 and spaceNeeded is 300. Since 700 <
        // 1000, the padding becomes 300. On the next pass the container is 1000 and the result is
        // again 300, so the value settles.
        if (v == binding.weatherDailyDetailsContainer) {
            val scrollHeight = binding.weatherScrollview.height
            val fixedContentHeight = binding.weatherBottomContainer.height
            val padding = fixedContentHeight - previousPadding
            val spaceNeeded = scrollHeight - padding
            if (padding < scrollHeight && spaceNeeded > 0) {
                previousPadding = spaceNeeded
                binding.weatherDailyDetailsContainer.setPadding(0, 0, 0, spaceNeeded)
            }
        }
    }

    private fun setupApiLifecycleScopes() {
        lifecycleScope.launch {
            // LOADING shows the progress dialog. SUCCESS without data is treated like ERROR, and
            // any other status is ignored.
            viewModel.forecastResourceState.collect { forecastResourceState ->
                when (forecastResourceState.status) {
                    Resource.Status.LOADING -> {
                        startProgress()
                    }
                    Resource.Status.SUCCESS -> {
                        endProgress()
                        forecastResourceState.data?.let {
                            forecast = it
                        } ?: run {
                            showErrorPrompt(forecastResourceState.message)
                        }
                    }
                    Resource.Status.ERROR -> {
                        endProgress()
                        showErrorPrompt(forecastResourceState.message)
                    }
                    else -> {}
                }
            }
        }
    }

     fun showErrorPrompt(message: String?) {
        // A missing or invalid message falls back to the generic API error text.
        val errorMessage = if (StringUtil.isStringValid(message)) message!! else {
            baseContext.getString(R.string.api_default_error_message)
        }
        val okMessage = baseContext.getString(R.string.prompt_back_button)
        // Dismissing with OK goes back, so every error closes this screen.
        PromptUtil.showErrorPrompt(this, errorMessage, okMessage) {
            onBackPressed()
        }
    }
}
