/*
 * Exposes the golfer's membership cards as a flow of loading, error or success states for a UI to
 * observe. getMembershipCards collects the repository flow in the ViewModel's scope and moves
 * membershipCardResource through loading, then error or success. When config carries an identifier
 * type, each card with a valid identifier gets a square QR barcode built from it before the list
 * is published. Set config before calling getMembershipCards, because it is read only when results
 * arrive.
 */
package com.tordeno.android.golfer.membershipcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.zxing.BarcodeFormat
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.util.Common
import com.tordeno.android.util.Resource
import com.sangcomz.fishbun.util.UiUtil

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

class MembershipCardViewModel : ViewModel() {

    private val repository = MembershipCardRepository(MembershipCardService.instance)
    /**
     * Starts in a loading state, so observers see loading before the first fetch is requested.
     */
    val membershipCardResource = MutableStateFlow(Resource.loading<ArrayList<MembershipCard>>(null, true))
    var config: MembershipCardLauncherConfig? = null

    fun getMembershipCards() {
        viewModelScope.launch {
            // onStart puts the state back to loading on every call, so a retry replaces an earlier
            // error before the request runs.
            repository.getMembershipCards().onStart { membershipCardResource.value = Resource.loading(null) }
                .catch {
                    // Any exception from the upstream flow ends here as a generic error, and
                    // collect is not reached for that emission.
                    membershipCardResource.value =
                        Resource
                            .error(
                                "Sorry, could not retrieve your membership card(s) at this time.",
                                null
                            )
                }.collect {
                    // Both a null list and an empty list are reported as an error rather than as a
                    // successful empty result.
                    if (it.data.isNullOrEmpty()) {
                        membershipCardResource.value =
                            Resource
                                .error(
                                    "Sorry, no membership card(s) can be found.",
                                    null
                                )
                    } else {
                        // With config or its identifierType null, this block is skipped and the
                        // cards are published without barcodes.
                        config?.identifierType?.let { idType ->
                            val qrCodeLength =
                                UiUtil.getDimension(
                                    ApplicationPS.getInstance(),
                                    R.dimen.mc_qr_code_size
                                )
                            // The non-null assertion holds because isNullOrEmpty returned false
                            // above.
                            for (membershipCard in it.data!!) {
                                val id = membershipCard.getIdentifier(idType)
                                // Cards whose identifier is null or fails isStringValid keep
                                // whatever barcode they already had.
                                if (id != null && Common.isStringValid(id)) {
                                    // The same dimension value is passed as width and height, so
                                    // every QR code is square.
                                    membershipCard.barcode =
                                        MembershipCard.Barcode(
                                            id,
                                            membershipCard.identifierFormat,
                                            BarcodeFormat.QR_CODE,
                                            qrCodeLength,
                                            qrCodeLength
                                        )
                                }
                            }
                        }
                        // The cards were changed in place, so this same list carries the barcodes
                        // attached above.
                        membershipCardResource.value = Resource.success(it.data)
                    }
                }
        }
    }
}
