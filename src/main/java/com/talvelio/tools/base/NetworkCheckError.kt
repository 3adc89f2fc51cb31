/*
 * Logs a throwable from the connectivity check at warning level via ZLog.
 */
package com.talvelio.tools.base

import com.talvelio.tools.utils.log.ZLog

suspend fun logNetworkCheckError(throwable: Throwable) {
    ZLog.w("Could not check API connectivity", throwable)
}
