/*
 * Holds a weather launcher's title and a positional list of raw config values, and turns that list
 * into typed fields as soon as an instance is built. The init block runs parseConfig over
 * configArray, reading indexes 0 to 5 as image, top text, bottom text, latitude, longitude and
 * units. Only the title and the raw list are written to a Parcel. Creator rebuilds the object
 * through the constructor, so the fields are parsed again on the receiving side.
 */
package com.tordeno.android.golfer.weather

import android.os.Parcel
import android.os.Parcelable
import com.tordeno.android.util.LauncherFactoryConfig

/**
 * Only title and configArray are primary-constructor properties, so only they take part in the
 * generated equals, hashCode, copy and toString; the parsed vars below do not.
 */
data class WeatherLauncherConfig (
    val title: String,
    val configArray: ArrayList<Any>
) : LauncherFactoryConfig, Parcelable {
    /**
     * Optional display fields; each stays null when its index is past the end of the list, for
     * example a list of size 2 leaves bottomText null.
     */
    var image: String? = null
    var topText: String? = null
    var bottomText: String? = null
    /**
     * Latitude and longitude keep the raw strings from the list; nothing here converts them to
     * numbers.
     */
    var latitude: String? = null
    var longitude: String? = null
    /**
     * parseConfig assigns this either from index 5 or in its catch block when parsing stops
     * earlier.
     */
    lateinit var units: String

    /**
     * Property initializers and init blocks run in declaration order, so the null defaults above
     * are set before parsing and do not overwrite parsed values.
     */
    init {
        parseConfig(configArray)
    }

    override fun parseConfig(configs: ArrayList<Any>) {
        // Any throw below is caught at the end, so parsing stops at the first bad entry. Fields
        // after that entry keep their defaults, and units falls back to the value for a missing
        // entry if it was not assigned.
        try {
            // An empty list leaves image null, while a non-String entry at index 0 throws and
            // stops all later fields from being read.
            this.image = if (configs.isNotEmpty()) {
                when {
                    configs[0] !is String -> {
                        throw Exception("Bad data")
                    }

                    String::class == Int::class -> (configs[0] as? String)?.toInt() as String?
                    String::class == Boolean::class -> (configs[0] as? String)?.toBoolean() as String?
                    else -> null
                } ?: configs[0] as? String
            } else {
                null
            }

            // Index 1 exists only when size is at least 2.
            this.topText = if (1 < configs.size) {
                when {
                    configs[1] !is String -> {
                        throw Exception("Bad data")
                    }

                    String::class == Int::class -> (configs[1] as? String)?.toInt() as String?
                    String::class == Boolean::class -> (configs[1] as? String)?.toBoolean() as String?
                    else -> null
                } ?: configs[1] as? String
            } else {
                null
            }

            this.bottomText = if (2 < configs.size) {
                when {
                    configs[2] !is String -> {
                        throw Exception("Bad data")
                    }

                    String::class == Int::class -> (configs[2] as? String)?.toInt() as String?
                    String::class == Boolean::class -> (configs[2] as? String)?.toBoolean() as String?
                    else -> null
                } ?: configs[2] as? String
            } else {
                null
            }

            // Latitude and longitude are required entries
            if (3 < configs.size) {
                // A list shorter than 4 throws "Missing config", leaving latitude and longitude
                // null. With exactly 4 entries, latitude is set and the longitude check then
                // throws.
                when {
                    configs[3] !is String -> {
                        throw Exception("Bad data")
                    }

                    String::class == Int::class -> {
                        if ((configs[3] as? String)?.toInt() != null) {
                            latitude = (configs[3] as? String)?.toInt() as String?
                        } else {
                            throw Exception("Wrong type")
                        }
                    }

                    String::class == Boolean::class -> {
                        if ((configs[3] as? String)?.toBoolean() != null) {
                            latitude = (configs[3] as? String)?.toBoolean() as String?
                        } else {
                            throw Exception("Wrong type")
                        }
                    }

                    else -> {
                        // Non-String entries were rejected by the first branch, so the entry is
                        // stored as it is.
                        if (configs[3] is String) {
                            latitude = configs[3] as String
                        } else {
                            throw Exception("Wrong type")
                        }
                    }
                }
            } else {
                throw Exception("Missing config")
            }

            // Same rules as latitude, for index 4.
            if (4 < configs.size) {
                when {
                    configs[4] !is String -> {
                        throw Exception("Bad data")
                    }

                    String::class == Int::class -> {
                        if ((configs[4] as? String)?.toInt() != null) {
                            longitude = (configs[4] as? String)?.toInt() as String?
                        } else {
                            throw Exception("Wrong type")
                        }
                    }

                    String::class == Boolean::class -> {
                        if ((configs[4] as? String)?.toBoolean() != null) {
                            longitude = (configs[4] as? String)?.toBoolean() as String?
                        } else {
                            throw Exception("Wrong type")
                        }
                    }

                    else -> {
                        if (configs[4] is String) {
                            longitude = configs[4] as String
                        } else {
                            throw Exception("Wrong type")
                        }
                    }
                }
            } else {
                throw Exception("Missing config")
            }

            // Index 5 is optional; a missing entry passes null to WeatherUtils.finalizeUnits, the
            // same value the catch block uses.
            units = WeatherUtils.finalizeUnits(if (5 < configs.size) {
                when {
                    configs[5] !is String -> {
                        throw Exception("Bad data")
                    }

                    String::class == Int::class -> (configs[5] as? String)?.toInt() as String?
                    String::class == Boolean::class -> (configs[5] as? String)?.toBoolean() as String?
                    else -> null
                } ?: configs[5] as? String
            } else {
                null
            })
        } catch (e: Exception) {
            // The error is printed and not rethrown, so construction succeeds even with an invalid
            // list, and a caller sees the problem only as null fields.
            e.printStackTrace()
            // Keeps a value already assigned and otherwise gives units the same fallback as a
            // missing index 5.
            if (!this::units.isInitialized) {
                units = WeatherUtils.finalizeUnits(null)
            }
        }

    }

    override fun describeContents(): Int = 0

    /**
     * Writes the title, then the count, then each entry via writeValue; createFromParcel must read
     * in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(title)
            writeInt(configArray.size)
            for (i in configArray) {
                parcel.writeValue(i)
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<WeatherLauncherConfig> = Creator()
    }

    class Creator: Parcelable.Creator<WeatherLauncherConfig> {
        override fun createFromParcel(parcel: Parcel): WeatherLauncherConfig {
            // A null title in the parcel makes this cast throw.
            val title: String = parcel.readString() as String
            val size = parcel.readInt()
            // The count written by writeToParcel presizes the list and bounds the read loop.
            val configArray = ArrayList<Any>(size)
            for (i in 0 until size) {
                // A null entry makes the cast to Any throw.
                configArray.add(parcel.readValue(WeatherLauncherConfig::class.java.classLoader) as Any)
            }

            // Going through the constructor reruns init and parseConfig, so the parsed fields are
            // derived anew from configArray.
            return WeatherLauncherConfig(
                title, configArray
            )
        }

        /**
         * Slots start null, matching the nullable element type.
         */
        override fun newArray(size: Int): Array<WeatherLauncherConfig?> {
            return arrayOfNulls(size)
        }
    }
}
