/*
 * A singleton success listener that logs a fixed message when the SMS Retriever task succeeds.
 */
package com.talvelio.common

import com.exception.ELog
import com.google.android.gms.tasks.OnSuccessListener

object SmsRetrieverStartSuccessListener : OnSuccessListener<Void?>
{
    override fun onSuccess(v: Void?)
    {
        ELog.Log("SMS Retriever starts")
    }
}
