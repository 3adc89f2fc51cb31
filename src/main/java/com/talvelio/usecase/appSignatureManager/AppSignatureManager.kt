package com.talvelio.usecase.appSignatureManager

/**
 * Supplies one short hash string derived from the app's package name and signing signatures.
 */
interface AppSignatureManager {
    /**
     * @return A String of the Application's hash.
     */
    fun getAppSignatures(): String
}
