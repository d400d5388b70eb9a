/*
 * Builds the Retrofit and OkHttp clients for one backend service and composes per-service endpoint
 * URLs from a base URL resource chosen by ApiBaseUrlType. Each getRetrofit call makes a new client
 * with the shared base URL and a Gson converter that also reads 1 as true. Requests pass through a
 * chain of error, default, secure and logging interceptors. endpoint derives a host made of the
 * service name, a dash, the version, a dot and the base host.
 */
package com.tordeno.android.golfer.api;

import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DefaultInterceptor;
import com.tordeno.android.util.SecureInterceptor;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApiService {

    // Data
    public final String serviceName;
    public final ApiBaseUrlType baseUrlType;
    /**
     * In seconds; it stays at 60 unless the three-argument constructor sets it.
     */
    public int timeoutInterval = 60;

    //region API Enums
    public enum ApiBaseUrlType {
        MOBILE("api_mobile_base_url"),
        INTEGRATIONS("api_integrations_base_url");

        private final String baseUrlType;

        ApiBaseUrlType(String baseUrlType) {
            this.baseUrlType = baseUrlType;
        }

        /**
         * Looks up the string resource named by the enum value at run time; getIdentifier returns
         * 0 when no such resource exists, and getString then throws Resources.NotFoundException.
         */
        public int resId() {
            return ApplicationPS.sharedInstance.getResources().getIdentifier(
                    baseUrlType, "string", ApplicationPS.sharedInstance.getPackageName());
        }
    }

    public enum ApiVersion {
        v1("v1");

        private final String version;

        ApiVersion(String version) {
            this.version = version;
        }

        public String stringValue() {
            return version;
        }
    }
    //endregion

    //region Constructors
    public BaseApiService(String serviceName, ApiBaseUrlType baseUrlType) {
        this.serviceName = serviceName;
        this.baseUrlType = baseUrlType;
    }

    public BaseApiService(String serviceName, ApiBaseUrlType baseUrlType, int timeoutInterval) {
        this.serviceName = serviceName;
        this.baseUrlType = baseUrlType;
        this.timeoutInterval = timeoutInterval;
    }
    //endregion

    //region Retrofit Client Factory
    public Retrofit getRetrofit(boolean isSecure) {
        // Uses a 60-second connect, read and write timeout.
        return this.getRetrofit(isSecure, 60);
    }

    public Retrofit getRetrofit(boolean isSecure, int timeoutInterval) {
        // A new Retrofit instance and a new OkHttpClient are built on every call.
        return new Retrofit.Builder()
                .baseUrl(ApplicationPS.sharedInstance.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create()))
                .client(getOkHttpClient(isSecure, timeoutInterval))
                .build();
    }

    public String endpoint(ApiVersion version, String endpointString) {
        String endpoint = "";
        String protocol = "https";

        // The scheme and host come from the base URL resource for this service's baseUrlType, and
        // the scheme falls back to https when the resource has none.
        Uri mobileUri = Uri.parse(ApplicationPS.sharedInstance.getString(this.baseUrlType.resId()));
        if (mobileUri.getScheme() != null) {
            protocol = mobileUri.getScheme();
        }

        if (mobileUri.getHost() != null) {
            // With service name golf, version v1 and base host H, the result is https, then
            // golf-v1, a dot and H, with endpointString appended without a separator, so
            // endpointString needs its own leading slash.
            endpoint = String.format("%s://%s-%s.%s%s", protocol, this.serviceName, version.stringValue(), mobileUri.getHost(), endpointString);
        } else {
            // Without a host, the fixed service-host.example domain takes its place.
            endpoint = String.format("%s://%s-%s.%s%s", protocol, this.serviceName, version.stringValue(), "service-host.example", endpointString);
        }

        return endpoint;
    }
    //endregion

    //region OkHttpClient
    private static OkHttpClient getOkHttpClient(Boolean isSecure) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return getOkHttpClient(isSecure, 60);
    }

    private static OkHttpClient getOkHttpClient(Boolean isSecure, int timeoutInterval) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Logs full request and response bodies only in debuggable builds; other builds log
        // nothing.
        logging.setLevel((ApplicationPS.sharedInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(timeoutInterval, TimeUnit.SECONDS)
                .readTimeout(timeoutInterval, TimeUnit.SECONDS)
                .writeTimeout(timeoutInterval, TimeUnit.SECONDS)
                .addInterceptor(getErrorInterceptor())
                .addInterceptor(new DefaultInterceptor())
                .addInterceptor(new SecureInterceptor(isSecure, ApplicationPS.sharedInstance))
                .addInterceptor(logging);

        return okHttpBuilder.build();
    }

    private static Interceptor getErrorInterceptor() {
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);

            // Force logout on 403 responses
            if (response.code() == 403) {
                // The 403 response is still returned to the caller after the logout is triggered.
                Common.forceLogout(ApplicationPS.sharedInstance);
            }

            return response;
        };
    }
    //endregion

    //region BooleanTypeAdapter
    private static class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
        public Boolean deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Accepts 1 or the string 1 as true; any other value goes to getAsBoolean, which for a
            // string returns true only for true in any letter case, so 0 gives false.
            if (jsonElement.getAsString().equalsIgnoreCase("1")) {
                return true;
            }

            return jsonElement.getAsBoolean();
        }
    }
    //endregion
}
