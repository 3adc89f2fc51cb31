/*
 * Forwards a network result to the handler as BACKUP_DATE. The response bytes are decoded as UTF-8
 * text, and 1 or 0 marks whether the connection succeeded.
 */
package com.manage

import android.os.Handler
import com.manage.DatabaseManager.MessageType

internal class LastBackupCallback(private val handler: Handler) :
    (Boolean, ByteArray) -> Unit {

    override fun invoke(conStatus: Boolean, rs: ByteArray) {
        DatabaseManager.SendMessage(
            handler, MessageType.BACKUP_DATE, String(rs),
            if (conStatus) 1 else 0
        )
    }
}
