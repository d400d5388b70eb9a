/*
 * Holds a weather forecast parsed from JSON and lets it travel between Android components inside a
 * Parcel. Gson fills each public field from the JSON key named in its @SerializedName, so the
 * outer object carries a current snapshot, an hourly and a daily series, a units block, a timezone
 * string and coordinates. Each class writes its fields in writeToParcel and reads them back in its
 * Parcel constructor, which its CREATOR calls. The outer class nests the four section objects with
 * writeParcelable, and the two series classes store their element lists with writeTypedList. Every
 * constructor must read in exactly the order its writeToParcel writes, because a Parcel stores
 * values without names.
 */
package com.tordeno.android.golfer.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the forecast tree; any of the four section references may be null when the JSON lacks
 * that key, and the parcel code carries that null through unchanged.
 */
public class WeatherForecast implements Parcelable {
    @SerializedName("daily")
    public WeatherDailyForecast daily;
    @SerializedName("hourly")
    public WeatherHourlyForecast hourly;
    @SerializedName("currently")
    public WeatherCurrentForecast currently;
    @SerializedName("flags")
    public WeatherForecastFlags flags;
    /**
     * Plain string taken from the JSON as is; it is never parsed here, only copied into and out of
     * the Parcel.
     */
    @SerializedName("timezone")
    public String timezone;
    /**
     * Primitive doubles stay 0.0 when the JSON omits them, so a zero coordinate cannot be told
     * apart from a missing one.
     */
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("latitude")
    public double latitude;

    /**
     * The only constructors in this file read a Parcel, so parcel round trips and Gson are the two
     * ways these objects get their values. The reads follow the exact sequence of writeToParcel:
     * four nested objects, then one string, then two doubles.
     */
    protected WeatherForecast(Parcel in) {
        // Passing the nested class's own class loader lets readParcelable resolve the class name
        // stored in the Parcel and find its CREATOR; readParcelable returns null where
        // writeParcelable was given null.
        daily = in.readParcelable(WeatherDailyForecast.class.getClassLoader());
        hourly = in.readParcelable(WeatherHourlyForecast.class.getClassLoader());
        currently = in.readParcelable(WeatherCurrentForecast.class.getClassLoader());
        flags = in.readParcelable(WeatherForecastFlags.class.getClassLoader());
        // readString returns null when a null was written, so a missing timezone survives the
        // round trip as null rather than an empty string.
        timezone = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    /**
     * Android looks up this static field by name when unparcelling a WeatherForecast, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<WeatherForecast> CREATOR = new Creator<WeatherForecast>() {
        @Override
        public WeatherForecast createFromParcel(Parcel in) {
            return new WeatherForecast(in);
        }

        @Override
        public WeatherForecast[] newArray(int size) {
            return new WeatherForecast[size];
        }
    };

    /**
     * The flags argument is forwarded to each nested writeParcelable so the sections are written
     * under the same flags as their parent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(daily, flags);
        dest.writeParcelable(hourly, flags);
        dest.writeParcelable(currently, flags);
        // The parameter named flags hides the field of the same name, so this.flags is required
        // here; writing plain flags would call the int overload path's wrong argument type and
        // fail to compile, and any rename must keep the two distinct.
        dest.writeParcelable(this.flags, flags);
        // The two doubles come after the string, matching the constructor, which reads longitude
        // before latitude.
        dest.writeString(timezone);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    /**
     * Zero means the object holds no file descriptors; every class in this file returns the same
     * value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wraps the daily series: a list of per-day entries plus one icon and summary for the whole
     * period.
     */
    public static class WeatherDailyForecast implements Parcelable {
        @SerializedName("data")
        public List<WeatherDailyForecastData> data;
        @SerializedName("icon")
        public String icon;
        @SerializedName("summary")
        public String summary;

        /**
         * Reads the list first, then icon and summary, the same sequence writeToParcel uses.
         */
        protected WeatherDailyForecast(Parcel in) {
            // createTypedArrayList reads the count written by writeTypedList and builds each
            // element through WeatherDailyForecastData.CREATOR; a null list written by
            // writeTypedList comes back as null, and an empty list comes back as an empty
            // ArrayList.
            data = in.createTypedArrayList(WeatherDailyForecastData.CREATOR);
            icon = in.readString();
            summary = in.readString();
        }

        public static final Creator<WeatherDailyForecast> CREATOR = new Creator<WeatherDailyForecast>() {
            @Override
            public WeatherDailyForecast createFromParcel(Parcel in) {
                return new WeatherDailyForecast(in);
            }

            @Override
            public WeatherDailyForecast[] newArray(int size) {
                return new WeatherDailyForecast[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes only the element contents, not their class name, which is why
            // the reader must name the element CREATOR explicitly.
            dest.writeTypedList(data);
            dest.writeString(icon);
            dest.writeString(summary);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One day of the daily series with 39 fields: 20 doubles, 16 ints and 3 strings. The fields
     * ending in Time are held as int values next to the value they time, such as
     * temperatureMaxTime beside temperatureMax.
     */
    public static class WeatherDailyForecastData implements Parcelable {
        /**
         * Declaration order, constructor order and writeToParcel order are all the same here;
         * keeping the three aligned is the easiest way to keep the parcel layout correct when
         * adding a field.
         */
        @SerializedName("apparentTemperatureMaxTime")
        public int apparentTemperatureMaxTime;
        @SerializedName("apparentTemperatureMax")
        public double apparentTemperatureMax;
        @SerializedName("apparentTemperatureMinTime")
        public int apparentTemperatureMinTime;
        @SerializedName("apparentTemperatureMin")
        public double apparentTemperatureMin;
        @SerializedName("temperatureMaxTime")
        public int temperatureMaxTime;
        @SerializedName("temperatureMax")
        public double temperatureMax;
        @SerializedName("temperatureMinTime")
        public int temperatureMinTime;
        @SerializedName("temperatureMin")
        public double temperatureMin;
        @SerializedName("ozone")
        public double ozone;
        @SerializedName("visibility")
        public double visibility;
        @SerializedName("uvIndexTime")
        public int uvIndexTime;
        @SerializedName("uvIndex")
        public int uvIndex;
        @SerializedName("cloudCover")
        public double cloudCover;
        @SerializedName("windBearing")
        public int windBearing;
        @SerializedName("windGustTime")
        public int windGustTime;
        @SerializedName("windGust")
        public double windGust;
        @SerializedName("windSpeed")
        public double windSpeed;
        @SerializedName("pressure")
        public double pressure;
        @SerializedName("humidity")
        public double humidity;
        @SerializedName("dewPoint")
        public double dewPoint;
        @SerializedName("apparentTemperatureLowTime")
        public int apparentTemperatureLowTime;
        @SerializedName("apparentTemperatureLow")
        public double apparentTemperatureLow;
        @SerializedName("apparentTemperatureHighTime")
        public int apparentTemperatureHighTime;
        @SerializedName("apparentTemperatureHigh")
        public double apparentTemperatureHigh;
        @SerializedName("temperatureLowTime")
        public int temperatureLowTime;
        @SerializedName("temperatureLow")
        public double temperatureLow;
        @SerializedName("temperatureHighTime")
        public int temperatureHighTime;
        @SerializedName("temperatureHigh")
        public double temperatureHigh;
        /**
         * precipType is a reference and stays null when the JSON omits it, unlike the numeric
         * fields, which fall back to 0 or 0.0.
         */
        @SerializedName("precipType")
        public String precipType;
        @SerializedName("precipProbability")
        public double precipProbability;
        @SerializedName("precipIntensityMaxTime")
        public int precipIntensityMaxTime;
        @SerializedName("precipIntensityMax")
        public double precipIntensityMax;
        @SerializedName("precipIntensity")
        public double precipIntensity;
        @SerializedName("moonPhase")
        public double moonPhase;
        @SerializedName("sunsetTime")
        public int sunsetTime;
        @SerializedName("sunriseTime")
        public int sunriseTime;
        @SerializedName("icon")
        public String icon;
        @SerializedName("summary")
        public String summary;
        @SerializedName("time")
        public int time;

        /**
         * Reads all 39 values in the order writeToParcel wrote them. If one int and one double
         * swapped places on one side only, say uvIndex and cloudCover, the int read would take
         * part of the double's bytes and every later field would be shifted and wrong.
         */
        protected WeatherDailyForecastData(Parcel in) {
            apparentTemperatureMaxTime = in.readInt();
            apparentTemperatureMax = in.readDouble();
            apparentTemperatureMinTime = in.readInt();
            apparentTemperatureMin = in.readDouble();
            temperatureMaxTime = in.readInt();
            temperatureMax = in.readDouble();
            temperatureMinTime = in.readInt();
            temperatureMin = in.readDouble();
            ozone = in.readDouble();
            visibility = in.readDouble();
            uvIndexTime = in.readInt();
            uvIndex = in.readInt();
            cloudCover = in.readDouble();
            windBearing = in.readInt();
            windGustTime = in.readInt();
            windGust = in.readDouble();
            windSpeed = in.readDouble();
            pressure = in.readDouble();
            humidity = in.readDouble();
            dewPoint = in.readDouble();
            apparentTemperatureLowTime = in.readInt();
            apparentTemperatureLow = in.readDouble();
            apparentTemperatureHighTime = in.readInt();
            apparentTemperatureHigh = in.readDouble();
            temperatureLowTime = in.readInt();
            temperatureLow = in.readDouble();
            temperatureHighTime = in.readInt();
            temperatureHigh = in.readDouble();
            // Strings sit in the middle of the numeric run; the reader must still take them at
            // this exact position, since Parcel keeps no field names to resync on.
            precipType = in.readString();
            precipProbability = in.readDouble();
            precipIntensityMaxTime = in.readInt();
            precipIntensityMax = in.readDouble();
            precipIntensity = in.readDouble();
            moonPhase = in.readDouble();
            sunsetTime = in.readInt();
            sunriseTime = in.readInt();
            // The last three reads, icon, summary and time, mirror the last three writes in
            // writeToParcel.
            icon = in.readString();
            summary = in.readString();
            time = in.readInt();
        }

        /**
         * Used both by Android when this class is unparcelled alone and by createTypedArrayList in
         * WeatherDailyForecast to rebuild every list element.
         */
        public static final Creator<WeatherDailyForecastData> CREATOR = new Creator<WeatherDailyForecastData>() {
            @Override
            public WeatherDailyForecastData createFromParcel(Parcel in) {
                return new WeatherDailyForecastData(in);
            }

            @Override
            public WeatherDailyForecastData[] newArray(int size) {
                return new WeatherDailyForecastData[size];
            }
        };

        /**
         * Writes every field as a primitive or string; nothing nested, so this class needs no
         * class loader on the read side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(apparentTemperatureMaxTime);
            dest.writeDouble(apparentTemperatureMax);
            dest.writeInt(apparentTemperatureMinTime);
            dest.writeDouble(apparentTemperatureMin);
            dest.writeInt(temperatureMaxTime);
            dest.writeDouble(temperatureMax);
            dest.writeInt(temperatureMinTime);
            dest.writeDouble(temperatureMin);
            dest.writeDouble(ozone);
            dest.writeDouble(visibility);
            dest.writeInt(uvIndexTime);
            dest.writeInt(uvIndex);
            dest.writeDouble(cloudCover);
            dest.writeInt(windBearing);
            dest.writeInt(windGustTime);
            dest.writeDouble(windGust);
            dest.writeDouble(windSpeed);
            dest.writeDouble(pressure);
            dest.writeDouble(humidity);
            dest.writeDouble(dewPoint);
            dest.writeInt(apparentTemperatureLowTime);
            dest.writeDouble(apparentTemperatureLow);
            dest.writeInt(apparentTemperatureHighTime);
            dest.writeDouble(apparentTemperatureHigh);
            dest.writeInt(temperatureLowTime);
            dest.writeDouble(temperatureLow);
            dest.writeInt(temperatureHighTime);
            dest.writeDouble(temperatureHigh);
            dest.writeString(precipType);
            dest.writeDouble(precipProbability);
            dest.writeInt(precipIntensityMaxTime);
            dest.writeDouble(precipIntensityMax);
            dest.writeDouble(precipIntensity);
            dest.writeDouble(moonPhase);
            dest.writeInt(sunsetTime);
            dest.writeInt(sunriseTime);
            dest.writeString(icon);
            dest.writeString(summary);
            dest.writeInt(time);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Same shape as WeatherDailyForecast: a typed list of hourly entries followed by one icon and
     * summary for the series.
     */
    public static class WeatherHourlyForecast implements Parcelable {
        @SerializedName("data")
        public List<WeatherHourlyForecastData> data;
        @SerializedName("icon")
        public String icon;
        @SerializedName("summary")
        public String summary;

        protected WeatherHourlyForecast(Parcel in) {
            // Rebuilds each hourly entry through WeatherHourlyForecastData.CREATOR, reading the
            // element count first; a null list stays null.
            data = in.createTypedArrayList(WeatherHourlyForecastData.CREATOR);
            icon = in.readString();
            summary = in.readString();
        }

        public static final Creator<WeatherHourlyForecast> CREATOR = new Creator<WeatherHourlyForecast>() {
            @Override
            public WeatherHourlyForecast createFromParcel(Parcel in) {
                return new WeatherHourlyForecast(in);
            }

            @Override
            public WeatherHourlyForecast[] newArray(int size) {
                return new WeatherHourlyForecast[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The list must be written before icon and summary, because the constructor reads it
            // first.
            dest.writeTypedList(data);
            dest.writeString(icon);
            dest.writeString(summary);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One hour of the hourly series with 18 values: 12 doubles, 3 ints and 3 strings. At 8 bytes
     * per double and 4 per int, the numeric part takes 12 × 8 + 3 × 4 = 108 bytes of each entry,
     * with the three strings on top.
     */
    public static class WeatherHourlyForecastData implements Parcelable {
        @SerializedName("ozone")
        public double ozone;
        @SerializedName("visibility")
        public double visibility;
        @SerializedName("uvIndex")
        public int uvIndex;
        @SerializedName("cloudCover")
        public double cloudCover;
        @SerializedName("windBearing")
        public int windBearing;
        @SerializedName("windGust")
        public double windGust;
        @SerializedName("windSpeed")
        public double windSpeed;
        @SerializedName("pressure")
        public double pressure;
        @SerializedName("humidity")
        public double humidity;
        @SerializedName("dewPoint")
        public double dewPoint;
        @SerializedName("apparentTemperature")
        public double apparentTemperature;
        @SerializedName("temperature")
        public double temperature;
        @SerializedName("precipType")
        public String precipType;
        @SerializedName("precipProbability")
        public double precipProbability;
        @SerializedName("precipIntensity")
        public double precipIntensity;
        @SerializedName("icon")
        public String icon;
        @SerializedName("summary")
        public String summary;
        @SerializedName("time")
        public int time;

        /**
         * Reads in the order writeToParcel writes; this sequence equals the first 14 reads of
         * WeatherCurrentForecast, but the two classes diverge after precipProbability, so a parcel
         * of one type can't be read as the other.
         */
        protected WeatherHourlyForecastData(Parcel in) {
            ozone = in.readDouble();
            visibility = in.readDouble();
            uvIndex = in.readInt();
            cloudCover = in.readDouble();
            windBearing = in.readInt();
            windGust = in.readDouble();
            windSpeed = in.readDouble();
            pressure = in.readDouble();
            humidity = in.readDouble();
            dewPoint = in.readDouble();
            apparentTemperature = in.readDouble();
            temperature = in.readDouble();
            // First string in the sequence; a null written here comes back as null.
            precipType = in.readString();
            precipProbability = in.readDouble();
            precipIntensity = in.readDouble();
            icon = in.readString();
            summary = in.readString();
            time = in.readInt();
        }

        public static final Creator<WeatherHourlyForecastData> CREATOR = new Creator<WeatherHourlyForecastData>() {
            @Override
            public WeatherHourlyForecastData createFromParcel(Parcel in) {
                return new WeatherHourlyForecastData(in);
            }

            @Override
            public WeatherHourlyForecastData[] newArray(int size) {
                return new WeatherHourlyForecastData[size];
            }
        };

        /**
         * Each write matches the constructor read in the same position; adding a field means
         * adding it to both methods at the same spot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(ozone);
            dest.writeDouble(visibility);
            dest.writeInt(uvIndex);
            dest.writeDouble(cloudCover);
            dest.writeInt(windBearing);
            dest.writeDouble(windGust);
            dest.writeDouble(windSpeed);
            dest.writeDouble(pressure);
            dest.writeDouble(humidity);
            dest.writeDouble(dewPoint);
            dest.writeDouble(apparentTemperature);
            dest.writeDouble(temperature);
            dest.writeString(precipType);
            dest.writeDouble(precipProbability);
            dest.writeDouble(precipIntensity);
            dest.writeString(icon);
            dest.writeString(summary);
            dest.writeInt(time);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The current conditions snapshot with 20 values: 13 doubles, 4 ints and 3 strings. It has the
     * same fields as an hourly entry plus precipIntensityError and nearestStormDistance.
     */
    public static class WeatherCurrentForecast implements Parcelable {
        @SerializedName("ozone")
        public double ozone;
        @SerializedName("visibility")
        public double visibility;
        @SerializedName("uvIndex")
        public int uvIndex;
        @SerializedName("cloudCover")
        public double cloudCover;
        @SerializedName("windBearing")
        public int windBearing;
        @SerializedName("windGust")
        public double windGust;
        @SerializedName("windSpeed")
        public double windSpeed;
        @SerializedName("pressure")
        public double pressure;
        @SerializedName("humidity")
        public double humidity;
        @SerializedName("dewPoint")
        public double dewPoint;
        @SerializedName("apparentTemperature")
        public double apparentTemperature;
        @SerializedName("temperature")
        public double temperature;
        @SerializedName("precipType")
        public String precipType;
        @SerializedName("precipProbability")
        public double precipProbability;
        /**
         * Like the other numeric fields, this stays 0.0 when the JSON has no such key, so 0.0 does
         * not prove an error value was sent.
         */
        @SerializedName("precipIntensityError")
        public double precipIntensityError;
        @SerializedName("precipIntensity")
        public double precipIntensity;
        /**
         * Stored as an int, so Gson has to read a whole number for this key when it parses the
         * JSON.
         */
        @SerializedName("nearestStormDistance")
        public int nearestStormDistance;
        @SerializedName("icon")
        public String icon;
        @SerializedName("summary")
        public String summary;
        @SerializedName("time")
        public int time;

        /**
         * Reads the 20 values in the order writeToParcel writes them; the two extra fields sit
         * between precipProbability and icon on both sides.
         */
        protected WeatherCurrentForecast(Parcel in) {
            ozone = in.readDouble();
            visibility = in.readDouble();
            uvIndex = in.readInt();
            cloudCover = in.readDouble();
            windBearing = in.readInt();
            windGust = in.readDouble();
            windSpeed = in.readDouble();
            pressure = in.readDouble();
            humidity = in.readDouble();
            dewPoint = in.readDouble();
            apparentTemperature = in.readDouble();
            temperature = in.readDouble();
            precipType = in.readString();
            precipProbability = in.readDouble();
            precipIntensityError = in.readDouble();
            precipIntensity = in.readDouble();
            // nearestStormDistance is read as an int because it was written with writeInt; reading
            // it as a double would take 8 bytes and shift icon, summary and time.
            nearestStormDistance = in.readInt();
            icon = in.readString();
            summary = in.readString();
            time = in.readInt();
        }

        public static final Creator<WeatherCurrentForecast> CREATOR = new Creator<WeatherCurrentForecast>() {
            @Override
            public WeatherCurrentForecast createFromParcel(Parcel in) {
                return new WeatherCurrentForecast(in);
            }

            @Override
            public WeatherCurrentForecast[] newArray(int size) {
                return new WeatherCurrentForecast[size];
            }
        };

        /**
         * Writes the same 20 values the constructor reads, in the same positions.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(ozone);
            dest.writeDouble(visibility);
            dest.writeInt(uvIndex);
            dest.writeDouble(cloudCover);
            dest.writeInt(windBearing);
            dest.writeDouble(windGust);
            dest.writeDouble(windSpeed);
            dest.writeDouble(pressure);
            dest.writeDouble(humidity);
            dest.writeDouble(dewPoint);
            dest.writeDouble(apparentTemperature);
            dest.writeDouble(temperature);
            dest.writeString(precipType);
            dest.writeDouble(precipProbability);
            dest.writeDouble(precipIntensityError);
            dest.writeDouble(precipIntensity);
            dest.writeInt(nearestStormDistance);
            dest.writeString(icon);
            dest.writeString(summary);
            dest.writeInt(time);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Carries only the units string from the JSON key named flags; the outer class holds it in its
     * flags field, which is why writeToParcel there must use this.flags.
     */
    public static class WeatherForecastFlags implements Parcelable {
        @SerializedName("units")
        public String units;

        /**
         * One string, so the layout is just that value, and a null units string round trips as
         * null.
         */
        protected WeatherForecastFlags(Parcel in) {
            units = in.readString();
        }

        public static final Creator<WeatherForecastFlags> CREATOR = new Creator<WeatherForecastFlags>() {
            @Override
            public WeatherForecastFlags createFromParcel(Parcel in) {
                return new WeatherForecastFlags(in);
            }

            @Override
            public WeatherForecastFlags[] newArray(int size) {
                return new WeatherForecastFlags[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flags parameter goes unused here, since a single string needs no write flags.
            dest.writeString(units);
        }

        @Override
        public int describeContents() {
            // Returns zero like every class here, since the only content is a string.
            return 0;
        }
    }
}
