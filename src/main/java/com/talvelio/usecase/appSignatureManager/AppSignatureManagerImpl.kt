/*
 * Derives a short app hash from the package name and its signing certificates. getAppSignatures
 * reads the signatures from PackageManager and passes each one through hash. It returns the first
 * hash produced, or DEFAULT_HASH when none could be computed. Lookup and digest failures are sent
 * to Sentry and logged rather than thrown.
 */
package com.talvelio.usecase.appSignatureManager

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import com.talvelio.tools.utils.log.ZLog
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.Sentry
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppSignatureManagerImpl @Inject constructor(
    @ApplicationContext val context: Context
) : AppSignatureManager{

    /**
     * A hash is computed and collected for every signature, but only the first in PackageManager's
     * order is returned.
     */
    override fun getAppSignatures(): String {
        val appCodes = ArrayList<String>()
        try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            // A null signatures array is treated as empty, so the loop is skipped and the method
            // returns DEFAULT_HASH.
            val signatures: Array<Signature> =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
            for (signature in signatures) {
                val hash = hash(packageName, signature.toCharsString())
                if (hash != null) {
                    appCodes.add(String.format("%s", hash))
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Sentry.captureException(e)
            ZLog.e("Unable to find package to obtain hash.", e, TAG)
        }


        // If the package lookup fails or every hash returns null, appCodes stays empty and the
        // constant is returned instead.
        return if (appCodes.isEmpty()) DEFAULT_HASH else appCodes.first()

    }

    private fun stringToByteArray(input: String): ByteArray {
        val len = input.length
        val result = ByteArray(len / 2)

        var i = 0
        while (i + 1 < len) {
            val str = input.substring(i, i + 2)
            result[i / 2] = Integer.parseInt(str, 16).toByte()
            i += 2
        }
        return result
    }

    private fun hash(packageName: String, signature: String): String? {
        // The package name and the signature's character string are joined with one space, so a
        // change to either gives a different hash.
        val appInfo = "$packageName $signature"
        try {
            val messageDigest = MessageDigest.getInstance(HASH_TYPE)
            messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
            // SHA-256 yields 32 bytes. Only the first NUM_HASHED_BYTES (9) are kept before Base64
            // encoding.
            var hashSignature = messageDigest.digest()

            // truncated into NUM_HASHED_BYTES
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES)
            // encode into Base64
            var base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP)
            // Nine bytes are 72 bits, which Base64 writes as exactly 12 characters without
            // padding. Cutting to 11 keeps the first 66 bits.
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR)
            ZLog.d(String.format("pkg: %s -- hash: %s", packageName, base64Hash), null, TAG)
            return base64Hash
        } catch (e: NoSuchAlgorithmException) {
            Sentry.captureException(e)
            ZLog.e("hash:NoSuchAlgorithm", e, TAG)
        }
        // This null is reached only when SHA-256 is unavailable, and getAppSignatures skips it.
        return null
    }

    companion object {
        private const val TAG = "AppSignatureManager"
        private const val HASH_TYPE = "SHA-256"
        private const val NUM_HASHED_BYTES = 9
        private const val NUM_BASE64_CHAR = 11
        // Returned when no signature hash could be computed
        private const val DEFAULT_HASH = "jr+Mxi6Suxp"
    }
}
