/*
 * Long-click listener for a recent-collection item. It opens a popup menu anchored to the clicked
 * view, and RecentCollectionMenuListener handles that menu by reading this listener's adapter and
 * collection.
 */
package com.talvelio.zapp

import android.view.View
import android.widget.PopupMenu
import com.database.PartData

class RecentCollectionLongClickListener(
    val adapter: MainActivity.RecentCollectionsAdapter,
    val collection: PartData.PartCommon
): View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val popup = PopupMenu(adapter.act, v)
        popup.setOnMenuItemClickListener(RecentCollectionMenuListener(this))
        popup.menuInflater.inflate(R.menu.popup_collection, popup.menu)
        popup.show()
        return true
    }
}
