/*
 * Holds a launcher's positional configuration array and unpacks it into named settings, each with
 * a fallback constant. Only the array is parceled, because every derived field is marked ignored
 * on parcel. The init block therefore calls parseConfig on each construction, including when
 * Parcelize rebuilds the object, so the settings are rebuilt from the array. A null array is
 * treated as empty, which leaves all settings at their defaults.
 */
package com.tordeno.android.golfer.guestregistration

import android.os.Parcelable
import com.tordeno.android.util.LauncherFactoryConfig
import com.tordeno.android.util.safeVal
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

private const val EXECUTABLE_ACTION_ID_DEFAULT = 0
private const val PREVIEW_BACKGROUND_IMAGE_DEFAULT = ""
private const val ADD_GUEST_TITLE_DEFAULT = "Add Guest"
private const val EDIT_GUEST_TITLE_DEFAULT = "Edit Guest"
private const val ADD_GUEST_PERSON_TITLE_DEFAULT = "Person"
private const val ADD_GUEST_COMPANY_TITLE_DEFAULT = "Company"

@Parcelize
data class GuestRegistrationLauncherConfig(
    val configArray: ArrayList<@RawValue Any>? = null
): LauncherFactoryConfig, Parcelable {
    @IgnoredOnParcel
    var previewBackgroundImage = PREVIEW_BACKGROUND_IMAGE_DEFAULT
    @IgnoredOnParcel
    var executableActionId = EXECUTABLE_ACTION_ID_DEFAULT
    @IgnoredOnParcel
    var addGuestTitle = ADD_GUEST_TITLE_DEFAULT
    @IgnoredOnParcel
    var editGuestTitle = EDIT_GUEST_TITLE_DEFAULT
    @IgnoredOnParcel
    var addGuestPersonTitle = ADD_GUEST_PERSON_TITLE_DEFAULT
    @IgnoredOnParcel
    var addGuestCompanyTitle = ADD_GUEST_COMPANY_TITLE_DEFAULT

    init {
        parseConfig(configArray ?: arrayListOf())
    }

    /**
     * Slot order is fixed: 0 is the preview image, 1 is the action id, and 2 to 5 are titles. Each
     * null result from safeVal falls back to its constant. If a read throws, the stack trace is
     * printed and later slots keep their current values. For example, a failure at slot 2 leaves
     * slots 0 and 1 assigned and the rest at their defaults.
     */
    override fun parseConfig(configs: ArrayList<Any>) {
        try {
            previewBackgroundImage = configs.safeVal(0, String::class, isOptional = true) ?: PREVIEW_BACKGROUND_IMAGE_DEFAULT
            executableActionId = configs.safeVal(1, Int::class, isOptional = true) ?: EXECUTABLE_ACTION_ID_DEFAULT
            addGuestTitle = configs.safeVal(2, String::class, isOptional = true) ?: ADD_GUEST_TITLE_DEFAULT
            editGuestTitle = configs.safeVal(3, String::class, isOptional = true) ?: EDIT_GUEST_TITLE_DEFAULT
            addGuestPersonTitle = configs.safeVal(4, String::class, isOptional = true) ?: ADD_GUEST_PERSON_TITLE_DEFAULT
            addGuestCompanyTitle = configs.safeVal(5, String::class, isOptional = true) ?: ADD_GUEST_COMPANY_TITLE_DEFAULT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
