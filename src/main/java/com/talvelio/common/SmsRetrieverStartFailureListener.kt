/*
 * A singleton failure listener that logs a fixed message and discards the exception's details.
 */
package com.talvelio.common

import com.exception.ELog
import com.google.android.gms.tasks.OnFailureListener

object SmsRetrieverStartFailureListener : OnFailureListener
{
    override fun onFailure(it: Exception)
    {
        ELog.Log("SMS Retriever error")
    }
}
