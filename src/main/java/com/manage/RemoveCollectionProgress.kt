/*
 * Removes a collection's database row, then its file c_<app>_<id> in the files directory; the
 * result is only the file deletion's, so a missing file gives false.
 */
package com.manage

import com.manage.DatabaseManager.Companion.collectionDatabase
import com.talvelio.common.util.ZApplication

import java.io.File

internal class RemoveCollectionProgress(private val appNum: Int, private val collectionId: Int) : (((Int, Int, String?, Boolean?) -> Unit)) -> Boolean {
    override fun invoke(progress: (Int, Int, String?, Boolean?) -> Unit): Boolean {
        collectionDatabase.RemoveCollection(appNum, collectionId)
        return File(ZApplication.appContext.filesDir, "c_${appNum}_${collectionId}").delete()
    }
}
