/*
 * Fetches a weather forecast for given coordinates and units as a cold Flow. Each collection
 * builds the endpoint path, awaits the Retrofit call on the IO dispatcher and emits one success
 * Resource; exceptions from the call are not caught here and reach the collector.
 */
package com.tordeno.android.golfer.weather

import com.tordeno.android.golfer.api.BaseApiService
import com.tordeno.android.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * String.format fills the slots in order with latitude, longitude and units, inserted as given
 * without URL encoding.
 */
const val API_ENDPOINT_WEATHER = "/weather?latitude=%s&longitude=%s&units=%s"

class WeatherService : BaseApiService("weather",
    ApiBaseUrlType.INTEGRATIONS) {
    private val api: WeatherForecastApi

    init {
        val retrofit = getRetrofit(true)
        api = retrofit.create(WeatherForecastApi::class.java)
    }

    fun getForecast(
        latitude: String, longitude: String, units: String
    ): Flow<Resource<Weather>> {
        return flow {
            val endpoint: String = endpoint(
                ApiVersion.v1,
                String.format(
                    API_ENDPOINT_WEATHER,
                    latitude,
                    longitude,
                    units
                )
            )
            val data: Weather = api.getForecast(endpoint)
            emit(Resource.success(data))
        }.flowOn(Dispatchers.IO)
    }

    interface WeatherForecastApi {
        @GET
        suspend fun getForecast(@Url url: String?): Weather
    }
}
