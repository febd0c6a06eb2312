package com.cyvaza.aichat.data.bo.h5

import android.graphics.Bitmap
import unnamed.QrCodeUtils
import unnamed.dp

data class H5ActCardsData(
    val title: String,
    val desc: String,
    val subtitle: String,
    val qrcodeUrl: String,
    val imageUrl: String,
    val group: H5ActCardsGroupData,
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy starts uncached.
     */
    private var cachedQrCodeImage: Bitmap? = null

    // Lazily builds the QR code bitmap for the share link and caches it
    fun getQrCodeImage(): Bitmap? {
        // A null result is not kept, so a failed build repeats on the next call.
        if (cachedQrCodeImage == null) {
            cachedQrCodeImage = QrCodeUtils.createQrCode(qrcodeUrl, 72.dp, 72.dp, true)
        }
        return cachedQrCodeImage
    }
}
