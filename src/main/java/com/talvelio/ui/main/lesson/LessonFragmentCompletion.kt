/*
 * Records an onCompletion log entry through ZLog under a fixed tag.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.tools.utils.log.ZLog

private fun logServiceCompletion() {
    ZLog.i("onCompletion", tag = "ffsdn3ewfa")
}
