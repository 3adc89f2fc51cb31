package com.talvelio.tools.extensionFunctions

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * True when the system's auto-rotate setting is on.
 */
fun isAutoRotationEnable(context: Context): Boolean =
    Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

/**
 * Every key of the bundle with its value.
 */
@Suppress("DEPRECATION")
fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { get(it) }
