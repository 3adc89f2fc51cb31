/*
 * Recomputes the list on each read of appSignatures. Every signing certificate's character form is
 * joined to the package name by a space, hashed, and kept only if hashing succeeds.
 */
package com.talvelio.common.util

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * The 11-character app hashes that SMS Retriever messages end with: the package name and each
 * signing certificate, SHA-256 hashed, Base64 and cut to 11 characters.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    val appSignatures: ArrayList<String>
        get() {
            val hashes = ArrayList<String>()
            try {
                @Suppress("DEPRECATION")
                val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                // A package that can't be found, or a null signature array, leaves the list empty;
                // a certificate whose hash throws is skipped.
                signatures?.forEach { sig ->
                    hash(packageName, sig.toCharsString())?.let { hashes.add(it) }
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return hashes
        }

    private fun hash(packageName: String, signature: String): String? {
        return try {
            val md = MessageDigest.getInstance("SHA-256")
            md.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
            // The first 9 bytes (72 bits) encode to exactly 12 Base64 characters with no padding,
            // and the first 11 of these are kept.
            val bytes = md.digest().copyOfRange(0, 9)
            Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11)
        } catch (e: Exception) {
            null
        }
    }
}
