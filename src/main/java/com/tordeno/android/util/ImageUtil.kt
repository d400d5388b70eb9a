/*
 * Decodes a Base64 string into a Bitmap, returning null for empty decoded bytes or when
 * BitmapFactory cannot read them as an image.
 */
package com.tordeno.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object ImageUtil {

    @JvmStatic
    fun getBitmapFromBase64(string: String): Bitmap? {
        val decodedBytes = Base64.decode(string, Base64.DEFAULT)
        if(decodedBytes != null && decodedBytes.isNotEmpty()) {
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        }
        return null
    }
}
