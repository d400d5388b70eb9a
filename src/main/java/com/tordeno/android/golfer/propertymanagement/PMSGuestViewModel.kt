/*
 * Runs guest registration for a property management reservation. A lookup response supplies the
 * reservation number, the last name and the first page of claim fields. registerGuest then
 * validates field values from every page, copies them into one shared guest and posts it through
 * the repository. Claim-field pages form a stack in modules: the lookup or a reply asking for more
 * fields pushes a page, and updateModules(null) pops one. Results reach the UI through golfer,
 * loading and errorMessage.
 */
package com.tordeno.android.golfer.propertymanagement

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.propertymanagement.models.PMSField
import com.tordeno.android.golfer.propertymanagement.models.PMSGuest
import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse
import com.tordeno.android.golfer.propertymanagement.models.PMSReservationClaimFields
import com.tordeno.android.util.Common

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class PMSGuestViewModel : ViewModel() {
    /**
     * One guest instance lives as long as the ViewModel, so values saved by earlier registerGuest
     * calls stay on it unless later fields overwrite them.
     */
    private val pmsGuest by lazy { PMSGuest() }
    private val repository: PMSRepository by lazy { PMSRepository(PMSService.getInstance()) }

    private var lookupResponse: PMSLookupResponse? = null
    private var managementSystem: String? = null

    private val _modules = MutableLiveData<ArrayList<PMSReservationClaimFields>>()
    val modules: LiveData<ArrayList<PMSReservationClaimFields>> = _modules

    private val _golfer = MutableLiveData<PMSGuest>()
    val golfer: LiveData<PMSGuest> = _golfer

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /**
     * The management system is stored even when the response is null; with a null response,
     * earlier lookup data and modules stay as they were.
     */
    fun setLookupResponse(lookupResponse: PMSLookupResponse?, managementSystem: String){
        this.managementSystem = managementSystem
        lookupResponse?.let{
            this.lookupResponse = lookupResponse
            lookupResponse.reservationClaimFields?.let {
                updateModules(it)
            }
            lookupResponse.reservation?.let {
                pmsGuest.reservationNumber = it.reservationNumber
                pmsGuest.reservationLastName = it.reservationLastname
            }
        }
    }

    fun registerGuest(context: Context) {
        modules.value?.let{
            // Walks every page, not just the last, so values typed on earlier pages are sent
            // again; fields with a null type are neither checked nor saved.
            for(module in it){
                module.fields?.let{ fields ->
                    for (field in fields) {
                        field.type?.let { type ->
                            // Validate
                            if (field.required == true && !Common.isStringValid(field.fieldValue)) {
                                _errorMessage.value = "${field.getFieldTitle(context)} is required."
                                // The first missing required field ends the whole call, so no
                                // request is made and loading is not touched.
                                return
                            }

                            // Save
                            when (type) {
                                PMSField.PMSFieldType.FIRST_NAME -> pmsGuest.firstName = field.fieldValue
                                PMSField.PMSFieldType.LAST_NAME -> pmsGuest.lastName = field.fieldValue
                                PMSField.PMSFieldType.EMAIL -> pmsGuest.email = field.fieldValue
                                PMSField.PMSFieldType.PHONE -> pmsGuest.phone = field.fieldValue
                                PMSField.PMSFieldType.PASSWORD -> pmsGuest.password = field.fieldValue
                                PMSField.PMSFieldType.OTHER -> pmsGuest.other = field.fieldValue
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
        // Loading is cleared when a value is collected. A thrown error sets the message and also
        // clears loading.
        isLoading(true)
        viewModelScope.launch {
            // A null management system is sent as an empty string in the request path.
            repository.registerGuest(context, Common.getClientID(context), managementSystem ?: "", pmsGuest)
                .catch {
                    isLoading(false)
                    _errorMessage.value = context.getString(R.string.api_default_error_message)
                }
                .collect {
                    isLoading(false)

                    // Handle response
                    it.data?.let { guest ->
                        if (Common.isStringValid(guest.golferID) && Common.isStringValid(guest.clientID)) {
                            // Having both IDs counts as a finished registration, which is
                            // published through golfer.
                            _golfer.value = guest
                            return@collect
                        }

                        // Otherwise, a reply carrying a non-null fields list is pushed as a new
                        // page; for example, [A] becomes [A, B].
                        guest.reservationClaimFields?.let { claimFields ->
                            claimFields.fields?.let { fields ->
                                updateModules(guest.reservationClaimFields)
                                return@collect
                            }
                        }

                        _errorMessage.value = context.getString(R.string.api_default_error_message)
                        return@collect
                    }

                    // Show error
                    _errorMessage.value = it.message ?: context.getString(R.string.api_default_error_message)
                }
        }
    }

    private fun isLoading(isLoading: Boolean) {
        _loading.value = isLoading
    }

    /**
     * Treats modules as a stack. A non-null argument is pushed onto a copy of the current list,
     * and null pops the last page. For example, [A, B] with null gives [A], while null on an empty
     * list returns without posting anything.
     */
    fun updateModules(reservationClaimFields: PMSReservationClaimFields?) {
        val list = ArrayList<PMSReservationClaimFields>()

        if ((modules.value?.size ?: 0) > 0) {
            modules.value?.let{
                list.addAll(it)
            }
        }

        if (reservationClaimFields != null) {
            list.add(reservationClaimFields)
        } else {
            if (list.size <= 0) {
                return
            }

            list.removeLast()
        }

        _modules.value = list
    }
}
