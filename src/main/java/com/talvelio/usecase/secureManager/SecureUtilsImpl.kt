/*
 * Encrypts and decrypts strings with 256-bit AES in CBC mode. The key and IV are kept in
 * appSettingManager.appSetting as Base64 of Java-serialized objects. encrypt creates a new key and
 * IV on every call and overwrites the stored pair, so decrypt, which reads that pair back, only
 * works for output of the latest encrypt call. Matching private helpers write and read each stored
 * value.
 */
package com.talvelio.usecase.secureManager

import android.util.Base64
import com.talvelio.usecase.appSettingManager.AppSettingManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SecureUtilsImpl @Inject constructor(
    var appSettingManager: AppSettingManager
): SecureUtils{

    /**
     * A new secret key and initialization vector are generated and saved on every encryption call
     * */

    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun encrypt(licenses: List<String>): List<String>? {
        // The strings are turned into UTF-8 bytes, the same charset decrypt uses to rebuild them.
        val licensesData = licenses.map { it.toByteArray() }
        // Generate a random secret key
        val secretKey: SecretKey = generateAndSaveKey()

        // Create a Cipher instance with AES algorithm
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        // No IV is passed, so the cipher generates a random one, read back through cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        // Every string in one call shares this key and IV. doFinal resets the cipher to its
        // initialised state, so it can be reused for each item.
        saveInitializationVector(cipher.iv)

        return try {
            // Encrypt the data
            val encryptedData: List<ByteArray> = licensesData.map {  cipher.doFinal(it) }
            val encryptedDataBase64: MutableList<String> = mutableListOf()
            encryptedDataBase64.addAll(encryptedData.map { Base64.encodeToString(it, Base64.DEFAULT) })
            // Return the encrypted data as base64-encoded strings
            encryptedDataBase64
        } catch (e: Exception) {
            // A failure on any item discards the whole list, while the new key and IV stay saved.
            null
        }
    }

    /**
     * runCatching turns any exception into Result.failure, such as missing settings, bad Base64, a
     * wrong key or bad padding. The inner return exits decrypt directly with the success value.
     */
    override fun decrypt(dataToDecrypt: String): Result<String> {
        return runCatching {
            // Create a Cipher instance for decryption
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(
                Cipher.DECRYPT_MODE,
                getSavedSecretKey(),
                IvParameterSpec(getSavedInitializationVector())
            )

            val decryptedData: ByteArray = cipher.doFinal(Base64.decode(dataToDecrypt, Base64.DEFAULT))
            return Result.success(String(decryptedData))
        }

    }

    /**
     * The key is serialized with ObjectOutputStream and then Base64-encoded. getSavedSecretKey
     * reverses exactly these steps, so the two must change together.
     */
    private fun saveSecretKey(secretKey: SecretKey) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(secretKey)
        val secretKeyBase64 = String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
        appSettingManager.appSetting.apply {
            this.secretKey = secretKeyBase64
        }
    }

    private fun generateAndSaveKey(): SecretKey {
        val keyGen = KeyGenerator.getInstance("AES")
        // Sets a 256-bit AES key.
        keyGen.init(256) // Specify the desired key size (e.g., 256 bits)
        val secretKey: SecretKey = keyGen.generateKey()
        saveSecretKey(secretKey)
        return secretKey
    }

    private fun getSavedSecretKey(): SecretKey {
        val secretKeyBase64 = appSettingManager.appSetting.secretKey
        val byteArrayInputStream = ByteArrayInputStream(Base64.decode(secretKeyBase64, Base64.DEFAULT))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        return objectInputStream.readObject() as SecretKey
    }

    /**
     * The IV is stored the same way, as a serialized byte array, which
     * getSavedInitializationVector casts back to ByteArray.
     */
    private fun saveInitializationVector(initializationVector: ByteArray) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(initializationVector)
        val ivBase64 = String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
        appSettingManager.appSetting.apply {
            this.initializationVector = ivBase64
        }
    }

    private fun getSavedInitializationVector(): ByteArray {
        val ivBase64 = appSettingManager.appSetting.initializationVector
        val byteArrayInputStream = ByteArrayInputStream(Base64.decode(ivBase64, Base64.DEFAULT))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        return objectInputStream.readObject() as ByteArray
    }

}
