/*
 * Wraps one private SharedPreferences file. A write goes through Editor: the value is turned into
 * text, put() encrypts it with a new IV and stores it under hashKey(name). A read looks up the
 * same hashed name, decrypts the value, then parses the text into the asked type. commit and apply
 * are those of the wrapped editor. Listeners are registered on the wrapped file, so they see
 * hashed names.
 */
package com.talvelio.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * SharedPreferences whose keys are stored hashed and whose values are stored AES-encrypted, with
 * a key derived from the package name and the device's ANDROID_ID and a random IV stored with
 * each value. Values are kept as text and turned back into the type each getter asks for; one
 * that cannot be read gives the default.
 */
class SecurePreferences(context: Context, preferenceName: String) : SharedPreferences {

    /**
     * Holds only hashed names mapped to "iv:ciphertext" strings, or bare ciphertext in the older
     * form.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
    private val key: SecretKeySpec
    // Only for values stored before each value had its own IV
    private val iv: IvParameterSpec

    init {
        @SuppressLint("HardwareIds")
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // SHA-256 gives 32 bytes, so the AES key is 256 bits and is the same on every start for
        // this package and device ID; text written under another package name or ID does not
        // decrypt to what was stored.
        val digest = MessageDigest.getInstance("SHA-256").digest((context.packageName + deviceId).toByteArray(Charsets.UTF_8))
        key = SecretKeySpec(digest, "AES")
        // The fallback IV is the first 16 of those digest bytes; decrypt uses it only for values
        // with no IV prefix.
        iv = IvParameterSpec(digest.copyOfRange(0, 16))
    }

    /**
     * The same name always maps to the same 44-character string (32 bytes in Base64 with one '='),
     * so reads find what writes stored, while the plain name is never kept.
     */
    private fun hashKey(name: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(name.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    private fun encrypt(value: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // A new random 16-byte IV per write makes the same value stored twice give different text.
        // Base64 never contains ':', so decrypt's split finds exactly two parts in this form.
        val valueIv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(valueIv))
        return Base64.encodeToString(valueIv, Base64.NO_WRAP) + ":" + Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    private fun decrypt(value: String?): String? {
        if (value == null) return null
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val parts = value.split(':')
            // Two parts means the first part is the value's own IV; any other count is read as the
            // older form with the fixed iv. parts.last() is the ciphertext in both cases.
            cipher.init(Cipher.DECRYPT_MODE, key, if (parts.size == 2) IvParameterSpec(Base64.decode(parts[0], Base64.NO_WRAP)) else iv)
            String(cipher.doFinal(Base64.decode(parts.last(), Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            // Bad Base64, a wrong key or bad padding all end here as null, which each getter turns
            // into its default.
            null
        }
    }

    private fun read(name: String): String? = decrypt(preferences.getString(hashKey(name), null))

    override fun getAll(): MutableMap<String, *> {
        // Keys are stored hashed, so only the values can be given back, under the stored keys.
        val all = HashMap<String, Any?>()
        // A stored value that is not a String gives null rather than throwing.
        preferences.all.forEach { (k, v) -> all[k] = decrypt(v as? String) }
        return all
    }

    override fun getString(name: String, defValue: String?): String? = read(name) ?: defValue

    override fun getStringSet(name: String, defValues: MutableSet<String>?): MutableSet<String>? {
        val text = read(name) ?: return defValues
        // Checked first because splitting "" would give a set holding one empty string; this way
        // an empty set stored by putStringSet reads back as empty.
        if (text.isEmpty()) return HashSet()
        return text.split('\u0000').toHashSet()
    }

    /**
     * A value that doesn't parse as the asked type, such as getInt on "abc", gives defValue
     * instead of throwing.
     */
    override fun getInt(name: String, defValue: Int): Int = read(name)?.toIntOrNull() ?: defValue

    override fun getLong(name: String, defValue: Long): Long = read(name)?.toLongOrNull() ?: defValue

    override fun getFloat(name: String, defValue: Float): Float = read(name)?.toFloatOrNull() ?: defValue

    /**
     * Only the exact texts "true" and "false" parse; anything else gives defValue.
     */
    override fun getBoolean(name: String, defValue: Boolean): Boolean = read(name)?.toBooleanStrictOrNull() ?: defValue

    /**
     * Checks only that the hashed name is present, so it is true even when the value no longer
     * decrypts.
     */
    override fun contains(name: String): Boolean = preferences.contains(hashKey(name))

    override fun edit(): SharedPreferences.Editor = Editor(preferences.edit())

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        private fun put(name: String, value: String?): SharedPreferences.Editor {
            // A null value removes the entry, for strings and string sets alike.
            if (value == null) editor.remove(hashKey(name)) else editor.putString(hashKey(name), encrypt(value))
            return this
        }

        override fun putString(name: String, value: String?) = put(name, value)
        override fun putStringSet(name: String, values: MutableSet<String>?) = put(name, values?.joinToString("\u0000"))
        /**
         * Numbers and booleans are stored as their toString() text and parsed back by the matching
         * getter.
         */
        override fun putInt(name: String, value: Int) = put(name, value.toString())
        override fun putLong(name: String, value: Long) = put(name, value.toString())
        override fun putFloat(name: String, value: Float) = put(name, value.toString())
        override fun putBoolean(name: String, value: Boolean) = put(name, value.toString())

        override fun remove(name: String): SharedPreferences.Editor {
            editor.remove(hashKey(name))
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            // Clears the whole wrapped file, entries written by any other code included.
            editor.clear()
            return this
        }

        override fun commit(): Boolean = editor.commit()

        override fun apply() = editor.apply()
    }
}
