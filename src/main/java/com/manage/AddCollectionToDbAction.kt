package com.manage

import com.database.PartData

/**
 * Stores a collection. A viewed collection is (re)inserted, which marks it as visited now; one
 * that was not viewed only has the stored JSON of an existing row replaced.
 */
internal class AddCollectionToDbAction(
    private val collection: PartData.PartCommon,
    private val viewed: Boolean
) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(progress: (Int, Int, String?, Boolean?) -> Unit) {
        DatabaseManager.collectionDatabase.AddCollection(collection, !viewed)
    }
}
