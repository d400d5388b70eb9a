package com.tordeno.android.golfer.guestregistration

import android.os.Parcelable
import com.tordeno.android.util.LauncherFactoryConfig
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class GuestRegistrationLauncherConfig(
    val configArray: ArrayList<Any>? = null
): LauncherFactoryConfig, Parcelable {
    @IgnoredOnParcel
    var previewBackgroundImage = ""
    @IgnoredOnParcel
    var executableActionId = 0
    @IgnoredOnParcel
    var addGuestTitle = "Add Guest"
    @IgnoredOnParcel
    var editGuestTitle = "Edit Guest"
    @IgnoredOnParcel
    var addGuestPersonTitle = "Person"
    @IgnoredOnParcel
    var addGuestCompanyTitle = "Company"

    /**
     * Parcelize writes only configArray, so this init rebuilds the ignored fields from it whenever
     * the object is created or read back from a parcel.
     */
    init {
        parseConfig(configArray ?: arrayListOf())
    }

    /**
     * Each setting is read from a fixed index in configs: 0 background image, 1 action id, 2 to 5
     * titles.
     */
    override fun parseConfig(configs: ArrayList<Any>) {
        try {
            previewBackgroundImage = (fetchParameter(0, configs, String::class, "") as String?) ?: ""
            executableActionId = (fetchParameter(1, configs, Int::class, 0) as Int?) ?: 0
            addGuestTitle = (fetchParameter(2, configs, String::class, "Add Guest") as String?) ?: "Add Guest"
            editGuestTitle = (fetchParameter(3, configs, String::class, "Edit Guest") as String?) ?: "Edit Guest"
            addGuestPersonTitle = (fetchParameter(4, configs, String::class, "Person") as String?) ?: "Person"
            addGuestCompanyTitle = (fetchParameter(5, configs, String::class, "Company") as String?) ?: "Company"
        } catch (e: Exception) {
            // If a read throws, the fields assigned before it keep their new values and the rest
            // keep their defaults.
            e.printStackTrace()
        }
    }
}
