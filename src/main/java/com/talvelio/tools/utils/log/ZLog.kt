package com.talvelio.tools.utils.log

import android.util.Log

/**
 * Thin wrapper over android.util.Log. The message is written with toString(), so a Throwable or
 * any other value can be passed as the message; tag falls back to DEFAULT_TAG.
 */
object ZLog {

    private const val DEFAULT_TAG = "ZLog"

    fun d(message: Any?, e: Throwable? = null, tag: String = DEFAULT_TAG) {
        Log.d(tag, message.toString(), e)
    }

    fun i(message: Any?, e: Throwable? = null, tag: String = DEFAULT_TAG) {
        Log.i(tag, message.toString(), e)
    }

    fun w(message: Any?, e: Throwable? = null, tag: String = DEFAULT_TAG) {
        Log.w(tag, message.toString(), e)
    }

    fun e(message: Any?, e: Throwable? = null, tag: String = DEFAULT_TAG) {
        Log.e(tag, message.toString(), e)
    }
}
