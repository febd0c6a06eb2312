/*
 * encrypt turns text into AES ciphertext encoded as Base64. CryptoKeyProvider.getKey always
 * throws, so a caller that gets its key there never reaches encrypt.
 */
package unnamed

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the pay-result report the app sends after a payment SDK returns (AES, Base64 text).
 */
object CryptoUtil {

    fun encrypt(text: String?, key: ByteArray): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        // Null text is encrypted as an empty string, and NO_WRAP keeps the Base64 on a single
        // line.
        return Base64.encodeToString(cipher.doFinal(text.orEmpty().toByteArray()), Base64.NO_WRAP)
    }
}

/**
 * The pay-result report key is not part of this source. With no key the report goes out without its
 * text (AssetsApiService prints the failure), so the server keeps the order unpaid.
 */
object CryptoKeyProvider {

    fun getKey(): ByteArray = throw IllegalStateException("no pay-result key in this build")
}
