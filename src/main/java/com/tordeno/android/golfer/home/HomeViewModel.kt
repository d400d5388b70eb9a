/*
 * Backs the home screen by turning app-wide configuration from ApplicationPS into LiveData for the
 * home layout, home button actions, tab bar setup, tab items and the menu. refreshMenu is the
 * entry point: it reloads the menu and then calls updateConfigs, which must publish the tab bar
 * configuration before createTabBarMenuItems reads it back. One quick-action LiveData is shared by
 * weather and notification updates, so whichever arrives last is shown. Weather is fetched in a
 * coroutine tied to viewModelScope, and version checks go through a lazily recreated repository.
 * Permission helpers test granted state against fixed permission arrays.
 */
package com.tordeno.android.golfer.home

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.entities.ExecutableAction
import com.tordeno.android.golfer.entities.enums.BadgeNotifierType
import com.tordeno.android.golfer.home.models.HomeConfiguration
import com.tordeno.android.golfer.home.models.HomeQuickAction
import com.tordeno.android.golfer.menu.mainmenu.Menu
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration
import com.tordeno.android.golfer.tabbar.TabBarConfiguration
import com.tordeno.android.golfer.tabbar.TabBarMenuItem
import com.tordeno.android.golfer.versionupdate.VersionUpdateResponse
import com.tordeno.android.golfer.weather.Weather
import com.tordeno.android.golfer.weather.WeatherService
import com.tordeno.android.golfer.weather.WeatherUtils
import com.tordeno.android.util.Common
import com.tordeno.android.util.Resource
import com.tordeno.android.util.SecurePreferences
import com.tordeno.android.util.StringUtil
import java.util.HashSet
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val HOME_TAB_BAR_ITEM_ID = 101
        const val MENU_TAB_BAR_ITEM_ID = 102
    }

    /**
     * Created on the first getPreferences call and reused afterwards.
     */
    private var preferences: SecurePreferences? = null
    /**
     * Set in init; getRepository recreates it if it is ever null.
     */
    private var repository: HomeRepository? = null

    /**
     * needsPermission reports true as soon as any one of these is not granted.
     */
    @JvmField
    var basePermissions = arrayOf(
        Manifest.permission.CALL_PHONE,
        Manifest.permission.WRITE_CALENDAR,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_CONTACTS,
    )

    /**
     * Checked only on API level S and above; older devices never report these as needed.
     */
    @JvmField
    val bluetoothPermissions = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE,
    )

    @JvmField
    var homeConfigurationMLD = MutableLiveData<HomeConfiguration?>()

    /**
     * Null until updateConfigs has run at least once.
     */
    val homeConfiguration: HomeConfiguration?
        get() = homeConfigurationMLD.value

    @JvmField
    var homeButtonsExecutableActionsMLD =
        MutableLiveData<ArrayList<ExecutableAction>?>()

    @JvmField
    var tabBarConfigurationMLD = MutableLiveData<TabBarConfiguration?>()
    /**
     * Read by createTabBarMenuItems, so it must be assigned before the items are built.
     */
    private val tabBarConfiguration: TabBarConfiguration?
        get() = tabBarConfigurationMLD.value

    @JvmField
    var tabBarMenuItemsMLD = MutableLiveData<ArrayList<TabBarMenuItem>?>()
    /**
     * Returns null both when nothing is published and when the published list is empty, so callers
     * only need a null check.
     */
    val tabBarMenuItems: ArrayList<TabBarMenuItem>?
        get() {
            val tabBarMenuItems = tabBarMenuItemsMLD.value
            return if (tabBarMenuItems != null && tabBarMenuItems.size > 0)
                tabBarMenuItems else null
        }

    /**
     * Created on the first fetchWeatherForecast call.
     */
    private var weatherService: WeatherService? = null
    @JvmField
    var quickActionMLD = MutableLiveData<HomeQuickAction?>()
    /**
     * Last forecast applied by updateWeather.
     */
    @JvmField
    var weather: Weather? = null

    /**
     * Set by refreshMenu, or loaded on demand by getMenuConfiguration.
     */
    private var menuConfiguration: MenuConfiguration? = null

    private var menu: Menu? = null

    @JvmField
    var menuMLD = MutableLiveData<Menu?>()

    init {
        repository = HomeRepository()
    }

    fun getPreferences(): SecurePreferences? {
        if (preferences == null) {
            preferences = SecurePreferences(
                ApplicationPS.getInstance(),
                "secure-preferences",
                "SECURE_PREFERENCES_KEY_PLACEHOLDER",
                true
            )
        }
        return preferences
    }

    private fun getRepository(): HomeRepository {
        if (repository == null) {
            repository = HomeRepository()
        }
        return repository!!
    }

    /**
     * Builds Home (id 101) first, then permissioned custom tabs up to a cap, then Menu (id 102)
     * unless it is hidden. With no tab bar configuration, the list is empty. For example, with 6
     * details and the menu shown, the cap is 3, which gives Home, 3 tabs and Menu, 5 items in all.
     * With the menu hidden, the cap is 4, giving Home and 4 tabs, again 5 items.
     */
    private fun createTabBarMenuItems(context: Context): ArrayList<TabBarMenuItem> {
        val tabBarMenuItems = ArrayList<TabBarMenuItem>()
        val tabBarConfiguration = tabBarConfiguration
        if (tabBarConfiguration != null) {
            var tabBarMenuItem =
                TabBarMenuItem.TabBarMenuItemBuilder().setGroupId(0)
                    .setItemId(HOME_TAB_BAR_ITEM_ID).setOrder(0)
                    .setTitle("Home").setIconResourceId(
                        Common.getImageResource(
                            context,
                            tabBarConfiguration.homeIcon
                        )
                    ).createTabBarMenuItem()
            tabBarMenuItems.add(tabBarMenuItem)
            val details =
                ApplicationPS.sharedInstance.tabBarDetails
            // Counts custom tabs added; once it reaches maxCount, the loop keeps running but skips
            // every remaining entry.
            var count = 0
            // One more custom tab fits when the menu tab is hidden
            val maxCount = details.size.coerceAtMost(
                if (tabBarConfiguration.hideMenuTab) 4
                else 3
            )
            for (tabBarDetail in details) {
                // Entries without permission are skipped and do not use up a slot.
                if (tabBarDetail.isPermissioned && count != maxCount) {
                    // A set, so repeated badge types from several sub-details collapse to one.
                    val badgeNotifierTypes: MutableSet<BadgeNotifierType?> =
                        HashSet()
                    // A detail with its own action gets only that action's badge; otherwise badges
                    // are gathered from its sub-details. NOT_SUPPORTED results are dropped in both
                    // cases.
                    if (StringUtil.isStringValid(tabBarDetail.action)) {
                        if (BadgeNotifierType.valueFromString(tabBarDetail.action) != BadgeNotifierType.NOT_SUPPORTED) {
                            badgeNotifierTypes.add(
                                BadgeNotifierType.valueFromString(tabBarDetail.action)
                            )
                        }
                    } else {
                        if (tabBarDetail.subDetails != null && tabBarDetail.subDetails.size > 0) {
                            for (item in tabBarDetail.subDetails) {
                                if (BadgeNotifierType.valueFromString(item.action) != BadgeNotifierType.NOT_SUPPORTED) {
                                    badgeNotifierTypes.add(
                                        BadgeNotifierType.valueFromString(
                                            item.action
                                        )
                                    )
                                }
                            }
                        }
                    }
                    if (tabBarDetail != null) {
                        // The item id is the list size before adding. Home sits at index 0, so
                        // custom tabs get ids 1 to 4, which never collide with 101 or 102.
                        val tabBarMenuItemBuilder =
                            TabBarMenuItem.TabBarMenuItemBuilder()
                                .setItemId(tabBarMenuItems.size)
                                .setGroupId(0).setOrder(0)
                                .setTitle(tabBarDetail.title)
                                .setExecutableAction(tabBarDetail)
                                .setBadgeNotifiers(badgeNotifierTypes)
                        // The icon is set only for a valid name that resolves to a positive
                        // resource id; otherwise the builder keeps its default.
                        if (StringUtil.isStringValid(tabBarDetail.iconName)) {
                            val iconResourceId =
                                Common.getImageResource(context, tabBarDetail.iconName)
                            if (iconResourceId > 0) tabBarMenuItemBuilder.setIconResourceId(iconResourceId)
                        }
                        tabBarMenuItemBuilder.createTabBarMenuItem()
                            .let { tabBarMenuItems.add(it) }
                        ++count
                    }
                }
            }
            // Menu is always appended last, after the custom tabs.
            if (!tabBarConfiguration.hideMenuTab) {
                tabBarMenuItem = TabBarMenuItem.TabBarMenuItemBuilder()
                    .setGroupId(0).setItemId(MENU_TAB_BAR_ITEM_ID)
                    .setOrder(0).setTitle("Menu").setIconResourceId(
                        R.drawable.ic_menu
                    ).createTabBarMenuItem()
                tabBarMenuItems.add(tabBarMenuItem)
            }
        }
        return tabBarMenuItems
    }

    /**
     * The tab bar configuration is assigned before createTabBarMenuItems runs, because that method
     * reads it back through the tabBarConfiguration getter.
     */
    private fun updateConfigs(context: HomeActivity) {
        homeConfigurationMLD.value = HomeConfiguration.tryFromConfig()
        homeButtonsExecutableActionsMLD.value = ApplicationPS.getInstance().homeDetails
        tabBarConfigurationMLD.value = TabBarConfiguration.tryFromConfig()
        tabBarMenuItemsMLD.value = createTabBarMenuItems(context)
    }

    /**
     * Stores the forecast and publishes a quick action with the current temperature text and icon
     * name, replacing any notification badge shown.
     */
    internal fun updateWeather(
        context: Context,
        weather: Weather,
    ) {
        this.weather = weather
        val quickAction = HomeQuickAction()
        quickAction.text = WeatherUtils.getTemperatureString(
            context, weather.currently?.temperature
        )
        quickAction.iconResourceName = (weather.currently?.icon)
        quickActionMLD.value = quickAction
    }

    fun needsPermission(): Boolean {
        for (permission in basePermissions) {
            if (ApplicationPS.getInstance().checkSelfPermission(
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Below API level S this returns false without checking anything.
     */
    fun needsBluetoothPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (permission in bluetoothPermissions) {
                if (ApplicationPS.getInstance().checkSelfPermission(
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Loads the menu data first, then rebuilds every home and tab bar LiveData through
     * updateConfigs.
     */
    fun refreshMenu(context: HomeActivity) {
        menuConfiguration = MenuConfiguration.tryFromConfig()
        menu = Menu.tryFromConfig()
        menuMLD.value = menu
        updateConfigs(context)
    }

    fun getMenuConfiguration(): MenuConfiguration {
        if (menuConfiguration == null) {
            menuConfiguration = MenuConfiguration.tryFromConfig()
        }
        return menuConfiguration!!
    }

    /**
     * Replaces the weather quick action with a notification badge. For example, 5 shows "5", 150
     * shows "99+", and 0 gives null text.
     */
    fun updateNotification(count: Int) {
        val quickAction = HomeQuickAction()
        quickAction.iconResourceName = ("notifications")
        if (count > 99) {
            quickAction.text = ("99+")
        } else {
            quickAction.text = if (count == 0) null else count.toString()
        }
        quickActionMLD.value = (quickAction)
    }

    /**
     * Runs in viewModelScope, so the work is cancelled when the view model is cleared. Errors are
     * only printed, and every emission carrying non-null data updates the weather.
     */
    fun fetchWeatherForecast(
        context: Context, latitude: String, longitude: String, unit: String,
    ) {
        if (weatherService == null) {
            weatherService = WeatherService()
        }
        viewModelScope.launch {
            weatherService!!.getForecast(latitude, longitude,
                WeatherUtils.finalizeUnits(unit))
                .catch { it.printStackTrace() }
                .collect { resource ->
                    resource.data?.let { updateWeather(context, it) }
                }
        }
    }

    /**
     * Falls back to "0.0.0" if the package lookup fails.
     */
    fun checkAppVersion(): LiveData<Resource<VersionUpdateResponse>> {
        val repository = getRepository()
        var versionName = "0.0.0"
        try {
            val pInfo = ApplicationPS
                .getInstance().packageManager.getPackageInfo(
                    ApplicationPS.getInstance().packageName, 0
                )
            versionName = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Only the part of the version name before the first space is sent. For example, "2.4.1
        // (beta)" is sent as "2.4.1".
        return repository.checkAppVersion(
            Common.getClientID(ApplicationPS.getInstance()),
            Regex(" ").split(versionName).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        )
    }
}
