/*
 * Computes a short hash from the package name and each signing certificate of the installed
 * package. getAppSignatures reads the signatures from PackageManager, passes each through hash,
 * and returns the first result. hash digests the text with SHA-256, keeps the leading bytes and
 * Base64-encodes them. Failures are sent to Sentry and logged through ZLog rather than thrown.
 */
package com.talvelio.tools.di.appSignatureManager

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import com.talvelio.tools.utils.log.ZLog
import io.sentry.Sentry
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class AppSignatureManagerImpl(val context: Context) : AppSignatureManager {
    companion object {
        private const val TAG = "AppSignatureManager"

        private const val HASH_TYPE = "SHA-256"
        /**
         * 9 bytes encode to exactly 12 Base64 characters with no padding, which NUM_BASE64_CHAR
         * then cuts to 11.
         */
        private const val NUM_HASHED_BYTES = 9
        private const val NUM_BASE64_CHAR = 11
    }

    /**
     * Reads the string two characters at a time as hexadecimal byte values, e.g. "0aff" gives 0x0A
     * then 0xFF (stored as -1); an odd last character is dropped.
     */
    private fun stringToByteArray(string: String): ByteArray {
        val size = string.length / 2
        val bytes = ByteArray(size)
        for (i in 0 until size) {
            val subString = string.substring(i * 2, 2 + i * 2)
            val byte = subString.toInt(16).toByte()
            bytes[i] = byte
        }
        return bytes
    }

    private fun hash(packageName: String, signature: String): String? {
        // The package name and the signature text, joined by one space, form the digest input.
        val appInfo = "$packageName $signature"
        try {
            val messageDigest = MessageDigest.getInstance(HASH_TYPE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
            } else {
                messageDigest.update(stringToByteArray(appInfo))
            }
            var hashSignature = messageDigest.digest()

            // truncated into NUM_HASHED_BYTES
            hashSignature = hashSignature.copyOfRange(0, NUM_HASHED_BYTES)
            // encode into Base64
            var base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP)
            // Drops the twelfth character, so a successful result is always 11 characters long.
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR)

            val msg = String.format("pkg: %s -- hash: %s", packageName, base64Hash)
            ZLog.d(msg, tag = TAG)
            return base64Hash
        } catch (e: NoSuchAlgorithmException) {
            Sentry.captureException(e)
            ZLog.e("hash:NoSuchAlgorithm", e, TAG)
        }
        // Null only when SHA-256 is unavailable; getAppSignatures skips it.
        return null
    }

    override fun getAppSignatures(): String {
        val appCodes = ArrayList<String>()
        // all possible hashes for all possible signatures
        try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            val signatures =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures

            for (signature in signatures) {
                val hash: String? = hash(packageName, signature.toCharsString())
                if (hash != null) {
                    appCodes.add(String.format("%s", hash))
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Sentry.captureException(e)
            ZLog.e("Unable to find package to obtain hash.", e, TAG)
        }
        // When no hash was produced, e.g. after a failed package lookup, the fixed literal is
        // returned, so the result is never empty; otherwise only the first signature's hash is
        // used.
        return appCodes.run {
            if (isEmpty()) {
                "jr+Mxi6Suxp"
            } else {
                first()
            }
        }
    }
}
