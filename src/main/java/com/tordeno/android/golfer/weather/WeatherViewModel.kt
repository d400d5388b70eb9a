/*
 * Holds the forecast state for the UI and refreshes it from WeatherService. fetchForecast
 * normalises units, collects the service flow in viewModelScope and writes each outcome to one
 * StateFlow: loading when collection starts, success when the response reports success, and error
 * with the API message or a default message otherwise, including when the request throws.
 */
package com.tordeno.android.golfer.weather

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.util.ApiUtil
import com.tordeno.android.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class WeatherViewModel : ViewModel() {
    private val service: WeatherService = WeatherService()
    /**
     * Starts as loading so observers have a value before the first fetch.
     */
    private val _forecastResourceState = MutableStateFlow<Resource<Weather>>(Resource.loading(null, true))
    val forecastResourceState: StateFlow<Resource<Weather>> = _forecastResourceState

    fun fetchForecast(latitude: String, longitude: String, units: String) {
        // Each call starts its own collection, cancelled with the ViewModel; when calls overlap,
        // whichever writes last sets the state.
        viewModelScope.launch {
            service.getForecast(latitude, longitude, WeatherUtils.finalizeUnits((units)))
                .onStart {
                    // Runs before the request, so every fetch resets the state to loading.
                    _forecastResourceState.value = Resource.loading<Weather?>(null)
                }
                .catch { e: Throwable? ->
                    _forecastResourceState.value = Resource.error<Weather?>(
                        ApiUtil.getDefaultErrorMessage(
                            ApplicationPS.getInstance()
                        ), null
                    )
                }
                .collect { weatherResource: Resource<Weather> ->
                    if (weatherResource.data != null) {
                        // Data can arrive with success false; then the API's errorMessage is used
                        // if present, otherwise the default message.
                        if (weatherResource.data.success) {
                            _forecastResourceState.value = Resource.success<Weather?>(
                                weatherResource.data
                            )
                        } else {
                            // Check if there is an API error message
                            val errorMessage =
                                weatherResource.data.errorMessage
                                    ?: ApiUtil.getDefaultErrorMessage(
                                        ApplicationPS.getInstance()
                                    )
                            _forecastResourceState.value = Resource.error<Weather?>(errorMessage, null)
                        }
                    } else {
                        // Null data counts as failure and gets the default message.
                        _forecastResourceState.value = Resource.error<Weather?>(
                            ApiUtil.getDefaultErrorMessage(
                                ApplicationPS.getInstance()
                            ), null
                        )
                    }
                }
        }
    }
}
