/*
 * Handles the recent-collection popup menu. Remove deletes the collection, while update refreshes
 * that collection and the word database. After either one, the recent-collection list is requested
 * again and delivered to the adapter's activity handler.
 */
package com.talvelio.zapp

import android.view.MenuItem
import android.widget.PopupMenu
import com.manage.DatabaseManager
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler

class RecentCollectionMenuListener(
    private val parent: RecentCollectionLongClickListener
): PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.remove -> {
                DatabaseManager.RemoveCollection(
                    parent.collection.appNum,
                    parent.collection.id
                )
                // The activity handler is passed inside a WeakReferenceHandler, so the reloaded
                // list reaches the activity after the removal.
                DatabaseManager.GetCollectionRecentList(
                    null,
                    WeakReferenceHandler(parent.adapter.act.GetRecentCollectionsHandler))
            }
            R.id.update -> {
                DatabaseManager.UpdateCollection(
                    parent.collection.appNum,
                    intArrayOf(parent.collection.id)
                )
                // This step runs before the list is requested again, with results going to
                // ZActivity.BackgroundHandler.
                DatabaseManager.UpdateWordDatabase(WeakReferenceHandler(ZActivity.BackgroundHandler))
                DatabaseManager.GetCollectionRecentList(
                    null,
                    WeakReferenceHandler(parent.adapter.act.GetRecentCollectionsHandler)
                )
            }
        }
        // Returns true for every item, including ids not matched above.
        return true
    }
}
