package com.talvelio.usecase.secureManager

import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

/**
 * Each encrypt call replaces the stored key and IV, so decrypt only works on output from the
 * latest encrypt call.
 */
interface SecureUtils {
    /**
     * Encrypts a list of strings using AES/CBC/PKCS5PADDING encryption method.
     * Generates a secret key and initialization vector, then encrypts each string in the array.
     * Returns a list of Base64-encoded encrypted strings, or null if encrypting an item fails.
     */
    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun encrypt(licenses: List<String>): List<String>?

    /**
     * Decrypts an encrypted string using AES/CBC/PKCS5PADDING encryption method.
     * Retrieves the saved secret key and initialization vector, initializes the Cipher,
     * and performs the decryption operation using doFinal method.
     * Decodes the encrypted string from Base64 and returns the decrypted data as a UTF-8 encoded string.
     * If successful, returns the decrypted string; if an exception occurs, returns a failure.
     */
    fun decrypt(dataToDecrypt: String): Result<String>
}
