/*
 * Formats a count of seconds as h:mm:ss, e.g. 3725 gives 1:02:05, then passes it through
 * StringFormatPersian with isFarsi.
 */
package com.talvelio.tools.utils

object PartData {
    fun encodeTime(sec: Int, isFarsi: Boolean): String {

        val s = sec % 60
        val m = (sec % 3600) / 60
        val h = sec / 3600
        return StringFormatPersian.format("%01d:%02d:%02d".format(h, m, s), isFarsi)

    }


}
