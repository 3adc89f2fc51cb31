/*
 * Moves all SharedPreferences values from an old file name to a new one, then clears the old file.
 * Later calls find the old file empty and return the new preferences at once. @Synchronized
 * serializes concurrent upgrades.
 */
package com.talvelio.tools.utils

import android.content.Context
import android.content.SharedPreferences

@Synchronized
fun Context.openUpgradedPreferences(name: String, previousName: String): SharedPreferences {
    val preferences = getSharedPreferences(name, Context.MODE_PRIVATE)
    val oldPreferences = getSharedPreferences(previousName, Context.MODE_PRIVATE)
    val oldValues = oldPreferences.all
    if (oldValues.isEmpty()) {
        return preferences
    }

    // Values are copied only when the new file is empty. If it already has data, the old values
    // are dropped without merging.
    if (preferences.all.isEmpty()) {
        preferences.edit().apply {
            oldValues.forEach {
                val key = it.key
                when (val value = it.value) {
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is String -> putString(key, value)
                    is Set<*> -> putStringSet(key, value.mapNotNull { v -> v as? String }.toSet())
                }
            }
            // commit writes synchronously, and check throws IllegalStateException when saving
            // fails, before the old file is cleared.
            check(commit()) { "Could not save preferences during upgrade" }
        }
    }

    check(oldPreferences.edit().clear().commit()) { "Could not finish upgrading preferences" }

    return preferences
}
