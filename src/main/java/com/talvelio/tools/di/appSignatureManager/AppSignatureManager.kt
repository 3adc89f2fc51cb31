/*
 * Declares how the app obtains its own signature-based hash string.
 */
package com.talvelio.tools.di.appSignatureManager

interface AppSignatureManager {
    fun getAppSignatures(): String
}
