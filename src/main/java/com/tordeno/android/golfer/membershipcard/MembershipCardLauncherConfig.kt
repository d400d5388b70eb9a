/*
 * Turns a positional list of string settings into typed fields for a membership card, and carries
 * that list across Android parcels. Construction runs parseConfig once, and it fills the style,
 * identifier type, colours, logo name, barcode type and live date flag in index order. Only
 * configArray is written to a Parcel. The creator reads it back and the constructor parses it
 * again, so the typed fields are rebuilt rather than copied, and later changes to those fields do
 * not travel.
 */
package com.tordeno.android.golfer.membershipcard

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.tordeno.android.util.Common
import com.tordeno.android.util.LauncherFactoryConfig

/**
 * As a data class with one constructor property, its equals, hashCode and copy look only at
 * configArray and not at the parsed fields.
 */
data class MembershipCardLauncherConfig(val configArray: ArrayList<Any>): LauncherFactoryConfig, Parcelable {
    enum class IdentifierType(val value: String) {
        MEMBER_NUMBER("memberNumber"),
        EXTERNAL_ID("externalId"),
        EXTERNAL_ID_2("externalId2");

        companion object {
            /**
             * Matches the exact, case-sensitive config string: "externalId" gives EXTERNAL_ID,
             * while "ExternalId" or "member_number" gives null.
             */
            fun getType(value: String): IdentifierType? = when(value) {
                MEMBER_NUMBER.value -> MEMBER_NUMBER
                EXTERNAL_ID.value -> EXTERNAL_ID
                EXTERNAL_ID_2.value -> EXTERNAL_ID_2
                else -> null
            }
        }
    }

    /**
     * Property initialisers run before the init block below. When parsing aborts at an entry, that
     * field and every later one keep these defaults. An entry that is simply missing from a short
     * list sets its field to null instead.
     */
    var identifierType: IdentifierType? = null
    var backgroundColor: Int? = Color.WHITE
    var clubLogoImageName: String? = null
    var barcodeType: String? = null
    var textColor: Int? = Color.BLACK
    var enableLiveDate: Boolean? = false
    var style: String? = null

    /**
     * Parsing has to run here, after the property defaults are set, because restoring from a
     * Parcel relies on the constructor to rebuild the fields from configArray.
     */
    init {
        parseConfig(configArray)
    }

    // Entries are positional: style, identifier type, background colour, club logo,
    // barcode type, text colour and live date flag, each given as a string.
    override fun parseConfig(configs: ArrayList<Any>) {
        var styleTransformer: ((String) -> String?)? = null
        var identifierTypeTransformer: ((String) -> IdentifierType?)? = { value ->
                            IdentifierType.getType(value)
                        }
        // A string containing a comma goes to Common.getColorFromConfig with white as its
        // fallback. Any other string goes to Color.parseColor, which accepts forms like "#336699"
        // or "red" and throws IllegalArgumentException on anything it cannot read.
        var backgroundTransformer: ((String) -> Int?)? = {
                            if(it.contains(","))
                                Common.getColorFromConfig(it, Color.WHITE)
                            else
                                Color.parseColor(it)
                        }
        var clubLogoTransformer: ((String) -> String?)? = null
        var barcodeTypeTransformer: ((String) -> String?)? = null
        // Text colour reuses the same lambda object, so both colour entries accept the same
        // formats and fail the same way.
        var textColorTransformer: ((String) -> Int?)? = backgroundTransformer
        var enableDateTransformer: ((String) -> Boolean?)? = null

        // Each block below handles one index, and an entry that is not a String throws. The catch
        // at the end then stops every remaining field from being assigned. Example: for
        // ["compact", "memberNumber", 5], index 2 throws, so style and identifierType are set
        // while backgroundColor stays white and textColor stays black.
        try {
            var styleValue: String? = null
            if(configs.size > 0) {
                if (configs[0] is String) {
                    // Both KClass comparisons here are between different classes and are false, so
                    // styleTransformer stays null and the raw string becomes the style.
                    styleTransformer.let {
                        if (styleTransformer == null)
                            if (String::class == Int::class)
                                styleTransformer = { it -> Integer.parseInt(it) as String }
                            else if (String::class == Boolean::class)
                                styleTransformer = { it -> it.toBoolean() as String }
                    }
                    // A non-null transformer is invoked twice on the same string, once for the
                    // null test and once for the result.
                    styleValue = styleTransformer?.let {
                        if (it(configs[0] as String) != null)
                            it(configs[0] as String)
                        else
                            null
                    }
                        ?: if (configs[0] is String) configs[0] as String else null
                } else {
                    throw Exception("Bad data")
                }
            }
            style = styleValue

            var identifierTypeValue: IdentifierType? = null
            if(1 < configs.size) {
                if (configs[1] is String) {
                    // identifierTypeTransformer is already set, so this block leaves it unchanged.
                    identifierTypeTransformer.let {
                        if (identifierTypeTransformer == null)
                            if (IdentifierType::class == Int::class)
                                identifierTypeTransformer = { it -> Integer.parseInt(it) as IdentifierType }
                            else if (IdentifierType::class == Boolean::class)
                                identifierTypeTransformer = { it -> it.toBoolean() as IdentifierType }
                    }
                    // Inside this String branch the fallback check for an IdentifierType instance
                    // cannot match, so a name that getType does not recognise ends as null.
                    identifierTypeValue = identifierTypeTransformer?.let {
                        if (it(configs[1] as String) != null)
                            it(configs[1] as String)
                        else
                            null
                    }
                        ?: if (configs[1] is IdentifierType) configs[1] as IdentifierType else null
                } else {
                    throw Exception("Bad data")
                }
            }
            identifierType = identifierTypeValue

            var backgroundColorValue: Int? = null
            if(2 < configs.size) {
                if (configs[2] is String) {
                    // The colour lambda is already set, so no replacement is installed. A
                    // malformed colour string throws from it, and through the catch this leaves
                    // backgroundColor white and every later field at its default.
                    backgroundTransformer.let {
                        if (backgroundTransformer == null)
                            if (Int::class == Int::class)
                                backgroundTransformer = { it -> Integer.parseInt(it) }
                            else if (Int::class == Boolean::class)
                                backgroundTransformer = { it -> it.toBoolean() as Int }
                    }
                    backgroundColorValue = backgroundTransformer?.let {
                        if (it(configs[2] as String) != null)
                            it(configs[2] as String)
                        else
                            null
                    }
                        ?: if (configs[2] is Int) configs[2] as Int else null
                } else {
                    throw Exception("Bad data")
                }
            }
            backgroundColor = backgroundColorValue

            var clubLogoImageNameValue: String? = null
            if(3 < configs.size) {
                if (configs[3] is String) {
                    clubLogoTransformer.let {
                        if (clubLogoTransformer == null)
                            if (String::class == Int::class)
                                clubLogoTransformer = { it -> Integer.parseInt(it) as String }
                            else if (String::class == Boolean::class)
                                clubLogoTransformer = { it -> it.toBoolean() as String }
                    }
                    // With no transformer set, the elvis fallback stores the logo entry exactly as
                    // given.
                    clubLogoImageNameValue = clubLogoTransformer?.let {
                        if (it(configs[3] as String) != null)
                            it(configs[3] as String)
                        else
                            null
                    }
                        ?: if (configs[3] is String) configs[3] as String else null
                } else {
                    throw Exception("Bad data")
                }
            }
            clubLogoImageName = clubLogoImageNameValue

            var barcodeTypeValue: String? = null
            // Barcode type is also kept as the raw string, and it is not checked against any list
            // of formats here.
            if(4 < configs.size) {
                if (configs[4] is String) {
                    barcodeTypeTransformer.let {
                        if (barcodeTypeTransformer == null)
                            if (String::class == Int::class)
                                barcodeTypeTransformer = { Integer.parseInt(it) as String }
                            else if (String::class == Boolean::class)
                                barcodeTypeTransformer = { it.toBoolean() as String }
                    }
                    barcodeTypeValue = barcodeTypeTransformer?.let {
                        if (it(configs[4] as String) != null)
                            it(configs[4] as String)
                        else
                            null
                    }
                        ?: if (configs[4] is String) configs[4] as String else null
                } else {
                    throw Exception("Bad data")
                }
            }
            barcodeType = barcodeTypeValue

            var textColorValue: Int? = null
            if(5 < configs.size) {
                if (configs[5] is String) {
                    // Shares the background lambda. For example, "#000000" goes to
                    // Color.parseColor and comes back as opaque black, and a bad string aborts
                    // parsing at this index.
                    textColorTransformer.let {
                        if (textColorTransformer == null)
                            if (Int::class == Int::class)
                                textColorTransformer = { Integer.parseInt(it) }
                            else if (Int::class == Boolean::class)
                                textColorTransformer = { it.toBoolean() as Int }
                    }
                    textColorValue = textColorTransformer?.let {
                        if (it(configs[5] as String) != null)
                            it(configs[5] as String)
                        else
                            null
                    }
                        ?: if (configs[5] is Int) configs[5] as Int else null
                } else {
                    throw Exception("Bad data")
                }
            }
            textColor = textColorValue

            var enableLiveDateValue: Boolean? = null
            if(6 < configs.size) {
                if (configs[6] is String) {
                    enableDateTransformer.let {
                        // Boolean::class equals itself, so this block installs toBoolean. Only
                        // "true" in any letter case gives true, while "yes" or "1" give false,
                        // never null.
                        if (enableDateTransformer == null)
                            if (Boolean::class == Int::class)
                                enableDateTransformer = { Integer.parseInt(it) as Boolean }
                            else if (Boolean::class == Boolean::class)
                                enableDateTransformer = { it.toBoolean() }
                    }
                    enableLiveDateValue = enableDateTransformer?.let {
                        if (it(configs[6] as String) != null)
                            it(configs[6] as String)
                        else
                            null
                    }
                        ?: if (configs[6] is Boolean) configs[6] as Boolean else null
                } else {
                    throw Exception("Bad data")
                }
            }
            enableLiveDate = enableLiveDateValue
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // writeValue tags each item with its type, so every entry must be a type Parcel can
            // write, such as the Strings parseConfig expects. An unsupported type makes writeValue
            // throw.
            writeInt(configArray.size)
            configArray.forEach {
                writeValue(it)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MembershipCardLauncherConfig> = object: Parcelable.Creator<MembershipCardLauncherConfig> {
            override fun createFromParcel(parcel: Parcel): MembershipCardLauncherConfig {
                // readList consumes the size prefix written by writeToParcel
                val data = ArrayList<Any>()
                // The rebuilt list goes through the primary constructor, so parseConfig runs again
                // on the receiving side and applies the same index rules.
                parcel.readList(data, MembershipCardLauncherConfig::class.java.classLoader)
                return MembershipCardLauncherConfig(data)
            }

            override fun newArray(size: Int): Array<MembershipCardLauncherConfig?> {
                return arrayOfNulls(size)
            }

        }
    }
}
