package com.exception

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Error text for the log: the throwable's class, message and stack trace.
 */
object EelException {

    @JvmStatic
    fun GetErrorInfo(ex: Throwable?): String {
        if (ex == null) return "null exception"
        val writer = StringWriter()
        ex.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }
}
