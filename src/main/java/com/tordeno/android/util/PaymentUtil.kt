/*
 * Builds and shows payment confirmation and error messages. The confirmation text joins a message,
 * or a default resource when null, with the total formatted by CurrencyUtil, and
 * showPaymentConfirmationPrompt hands it to Common.showAlertDialog with confirm and back labels
 * and onConfirm.
 */
package com.tordeno.android.util

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal
import okhttp3.ResponseBody

object PaymentUtil {

    @JvmStatic
    fun getFormattedConfirmationTotalsMessage(context: Context, message: String?, total: Double): String {
        // The string resource is formatted by getString, and its result is returned as is.
        return context.getString(R.string.payment_confirmation_total_message, message ?: context.getString(R.string.payment_default_confirmation_message), CurrencyUtil.convertToCurrency(total))
    }

    @JvmStatic
    fun showPaymentConfirmationPrompt(context: Context, message: String?, total: Double, onConfirm: Runnable?) {
        Common.showAlertDialog(
            context,
            context.getString(R.string.prompt_confirm_header),
            getFormattedConfirmationTotalsMessage(context, message, total),
            context.getString(R.string.prompt_confirm_button),
            context.getString(R.string.prompt_back_button),
            onConfirm,
            null,
            null
        )
    }

    @JvmStatic
    fun showPaymentErrorToast(context: Context, message: String?) {
        // A null message falls back to the payment error resource.
        Toast.makeText(context, message ?: context.getString(R.string.payment_error_message), Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun getErrorMessageFromError(context: Context, responseBody: ResponseBody?): String? {
        return try {
            val responseObject = responseBody?.string()
            if (Common.isStringValid(responseObject)) {
                Gson().fromJson(responseObject, PaymentConfirmationTotal::class.java).errorMessage
            } else {
                context.getString(R.string.payment_error_message)
            }
        } catch (ex: Exception) {
            context.getString(R.string.payment_error_message)
        }
    }
}
