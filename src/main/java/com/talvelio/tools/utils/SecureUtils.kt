/*
 * Encrypts a list of strings with a fresh AES-256 key in CBC mode with PKCS5 padding, and decrypts
 * single strings with the saved key. The key and IV are kept in app settings as Base64 text of
 * Java-serialized objects. Each encrypt call overwrites both, so decrypt only works on output of
 * the latest encrypt. All strings in one call share one IV.
 */
package com.talvelio.tools.utils

import android.util.Base64
import android.util.Log
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import org.koin.java.KoinJavaComponent.inject

class SecureUtils {
    val appSettingManager: AppSettingManager by inject(AppSettingManager::class.java)

    /**
     * Returns null if encrypting any element throws, but by then the new key and IV are already
     * saved, so earlier output can no longer be decrypted.
     */
    fun encrypt(licenses: List<String>): List<String>? {
        val byteArrayList: MutableList<ByteArray> = licenses.map { it.toByteArray() }.toMutableList()

        val secretKey = generateAndSaveKey()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        saveInitializationVector(cipher.iv)

        try {
            // doFinal resets the cipher to its initialized state, so each element is encrypted on
            // its own with the same key and IV and can be decrypted alone.
            val encryptedLicenses: MutableList<String> = byteArrayList.map { Base64.encodeToString(cipher.doFinal(it), Base64.DEFAULT) }.toMutableList()
            Log.i("ffsdn585962", "encryptedLicenses =>$encryptedLicenses")
            return encryptedLicenses
        } catch (e:Exception) {
            Log.i("ffsdn585962", "*** error spref encrypt *** =>$e")
        }
        return null
    }

    /**
     * Any failure, such as empty settings, a key from another call or bad padding, comes back as a
     * failed Result instead of being thrown.
     */
    fun decrypt(dataToDecrypt: String): Result<String> {
        Log.i("ffsdn585962", "decrypt")
        return runCatching {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val initializationVector = getSavedInitializationVector()
            val ivSpec = IvParameterSpec(initializationVector)
            // CBC decryption needs the IV the encrypt cipher produced; without it the first block
            // decrypts wrong.
            cipher.init(Cipher.DECRYPT_MODE, getSavedSecretKey(), ivSpec)
            String(cipher.doFinal(Base64.decode(dataToDecrypt, Base64.DEFAULT)))
        }
    }

    private fun generateAndSaveKey(): SecretKey {
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)
        val secretKey = keyGenerator.generateKey()
        saveSecretKey(secretKey)
        return secretKey
    }

    private fun getSavedSecretKey(): SecretKey {
        // This undoes saveSecretKey step by step: Base64 decode, then deserialize.
        val secretKeyBytes = Base64.decode(appSettingManager.appSetting.secretKey, Base64.DEFAULT)
        return ObjectInputStream(ByteArrayInputStream(secretKeyBytes)).readObject() as SecretKey
    }

    private fun saveSecretKey(secretKey: SecretKey) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(secretKey)
        appSettingManager.appSetting.secretKey = String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
    }

    private fun saveInitializationVector(initializationVector: ByteArray) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        // The IV is written as a serialized ByteArray object, not raw bytes, so
        // getSavedInitializationVector must deserialize it.
        objectOutputStream.writeObject(initializationVector)
        appSettingManager.appSetting.initializationVector = String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
    }

    private fun getSavedInitializationVector(): ByteArray {
        val initializationVectorBytes = Base64.decode(appSettingManager.appSetting.initializationVector, Base64.DEFAULT)
        return ObjectInputStream(ByteArrayInputStream(initializationVectorBytes)).readObject() as ByteArray
    }
}
