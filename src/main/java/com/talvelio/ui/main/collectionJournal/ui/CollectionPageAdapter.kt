/*
 * Shows a vertical list of collection pages, one row per CollectionLayout, and each row holds its
 * own horizontal list built by CollectionListHorizontalAdapter. Builder gives the RecyclerView it
 * is passed a vertical LinearLayoutManager and this adapter, and setItem then supplies the
 * layouts. Each layout's topology becomes its view type and is passed into the view holder, so a
 * holder builds its horizontal adapter once for that topology and reuses it on every later bind.
 */
package com.talvelio.ui.main.collectionJournal.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.remote.responses.CollectionLayout
import com.talvelio.databinding.ItemCollectionPageBinding
import com.talvelio.usecase.ImageLoaderManager

class CollectionPageAdapter(
    private val rtlMode: Boolean,
    private val imageLoader: ImageLoaderManager,
    private val clickDelegate: (UserCollectionEntity) -> Unit
) :
    RecyclerView.Adapter<CollectionPageAdapter.CollectionPageViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setItem is called.
     */
    private var collectionListLayout: List<CollectionLayout> = mutableListOf()

    /**
     * Replaces the whole list by reference and redraws every row, with no item-level diffing.
     */
    fun setItem(collectionListLayout: List<CollectionLayout>) {
        this.collectionListLayout = collectionListLayout
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CollectionPageViewHolder {
        return CollectionPageViewHolder(
            itemCollectionPageBinding = ItemCollectionPageBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ), viewType
        )
    }

    override fun getItemCount(): Int {
        return collectionListLayout.size
    }

    override fun onBindViewHolder(
        holder: CollectionPageViewHolder,
        position: Int
    ) {
        // A recycled holder keeps its horizontal adapter, and only the collection shown in it is
        // replaced.
        val layout = collectionListLayout[position]
        holder.horizontalAdapter.setHorizontalCollection(layout)
        holder.itemCollectionPageBinding.textView9.text = layout.title.get(rtlMode)
    }

    /**
     * Holders are only recycled between rows of equal topology, so a row with topology 2 always
     * gets a holder whose horizontal adapter was built for 2.
     */
    override fun getItemViewType(position: Int): Int {
        return collectionListLayout[position].topology
    }

    inner class CollectionPageViewHolder(
        val itemCollectionPageBinding: ItemCollectionPageBinding,
        topology: Int
    ) : RecyclerView.ViewHolder(itemCollectionPageBinding.root) {
        /**
         * Built once per holder from the view type, because the topology cannot change after the
         * holder is created.
         */
        val horizontalAdapter = CollectionListHorizontalAdapter.build(
            topology,
            itemCollectionPageBinding.rv,
            rtlMode,
            imageLoader,
            clickDelegate
        )


        init {
            ViewCompat.setNestedScrollingEnabled(itemCollectionPageBinding.rv, false)

        }
    }

    companion object Builder {
        fun build(
            recyclerView: RecyclerView,
            rtlMode: Boolean,
            imageLoaderManager: ImageLoaderManager,
            clickDelegate: (UserCollectionEntity) -> Unit
        ): CollectionPageAdapter {
            // The layout manager is set before the adapter is attached.
            return CollectionPageAdapter(rtlMode, imageLoaderManager, clickDelegate).also {
                recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
                recyclerView.adapter = it
            }
        }
    }
}
