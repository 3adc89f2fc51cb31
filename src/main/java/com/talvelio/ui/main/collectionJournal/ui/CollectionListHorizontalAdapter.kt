/*
 * Shows a CollectionLayout's items as a horizontal, snapping row, using one of four item layouts
 * for every row. The layout is picked once by the topology value fixed at construction, and
 * getItemViewType is not overridden. This means onCreateViewHolder and onBindViewHolder must map
 * topology values the same way, since binding casts the holder to the type that creation produced.
 * Callers first use build() to attach the layout manager, adapter and snap helper to a
 * RecyclerView. They then pass data through setHorizontalCollection, which rebinds everything.
 * Until data arrives, the row is empty.
 */
package com.talvelio.ui.main.collectionJournal.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.remote.responses.CollectionLayout
import com.talvelio.databinding.ItemCollectionType0Binding
import com.talvelio.databinding.ItemCollectionType1Binding
import com.talvelio.databinding.ItemCollectionType2Binding
import com.talvelio.databinding.ItemCollectionType3Binding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.ImageLoaderManager

class CollectionListHorizontalAdapter(
    private val topology: Int,
    private val rtlMode: Boolean,
    private var imageLoader: ImageLoaderManager,
    private val clickDelegate: (UserCollectionEntity) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setHorizontalCollection runs; while null, getItemCount returns 0, so
     * onBindViewHolder is never asked to bind.
     */
    private var collectionHorizontal: CollectionLayout? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Values 1, 2 and 3 get their own layouts, and every other value, such as 0, -1 or 7,
        // falls back to the type 0 layout.
        return when (topology) {
            1 -> {
                CollectionItemType1ViewHolder(
                    ItemCollectionType1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            2 -> {
                CollectionItemType2ViewHolder(
                    ItemCollectionType2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            3 -> {
                CollectionItemType3ViewHolder(
                    ItemCollectionType3Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                CollectionItemType0ViewHolder(
                    ItemCollectionType0Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, a layout holding 5 collections gives 5 rows, and a missing layout gives 0.
        return collectionHorizontal?.collectionList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        collectionHorizontal?.let { collectionLayout ->
            val collection = collectionLayout.collectionList[position]
            when (topology) {
                1 -> {
                    // This cast only succeeds because onCreateViewHolder built a type 1 holder for
                    // the same topology; a mismatch between the two switches would throw
                    // ClassCastException here.
                    val holderLocalVal = holder as CollectionItemType1ViewHolder
                    // The listener is replaced on every bind, so a recycled holder always reports
                    // the item it currently shows.
                    holderLocalVal.itemCollectionType1Binding.root.setOnSingleClickListener { clickDelegate(collection) }
                    holderLocalVal.itemCollectionType1Binding.textView9.text = collection.title.get(rtlMode)
                    // Only topology 1 loads the wide thumbnail; the other three layouts load the
                    // square one.
                    imageLoader.loadImageByShortPath(
                        holderLocalVal.itemCollectionType1Binding.imageView,
                        collection.thumbnailUrlModel.wide
                    )
                }
                2 -> {
                    val holderLocalVal = holder as CollectionItemType2ViewHolder
                    // Unlike types 0 and 1, this lambda reads the item by position from the
                    // captured layout at tap time rather than at bind time.
                    holderLocalVal.itemCollectionType2Binding.root.setOnSingleClickListener { clickDelegate(collectionLayout.collectionList[position]) }
                    holderLocalVal.itemCollectionType2Binding.textView9.text = collection.title.get(rtlMode)
                    imageLoader.loadImageByShortPath(
                        holderLocalVal.itemCollectionType2Binding.imageView,
                        collection.thumbnailUrlModel.square
                    )
                }
                3 -> {
                    val holderLocalVal = holder as CollectionItemType3ViewHolder
                    holderLocalVal.itemCollectionType3Binding.root.setOnSingleClickListener { clickDelegate(collectionLayout.collectionList[position]) }
                    holderLocalVal.itemCollectionType3Binding.textView9.text = collection.title.get(rtlMode)
                    imageLoader.loadImageByShortPath(
                        holderLocalVal.itemCollectionType3Binding.imageView,
                        collection.thumbnailUrlModel.square
                    )
                }
                else -> {
                    val holderLocalVal = holder as CollectionItemType0ViewHolder
                    holderLocalVal.itemCollectionType0Binding.root.setOnSingleClickListener { clickDelegate(collection) }
                    holderLocalVal.itemCollectionType0Binding.textView9.text = collection.title.get(rtlMode)
                    imageLoader.loadImageByShortPath(
                        holderLocalVal.itemCollectionType0Binding.imageView,
                        collection.thumbnailUrlModel.square
                    )
                }
            }

        }
    }

    /**
     * Only the reference is stored. notifyDataSetChanged then rebinds every visible row without
     * item animations, even if only one entry changed.
     */
    fun setHorizontalCollection(collectionHorizontal: CollectionLayout) {
        this.collectionHorizontal = collectionHorizontal
        this.notifyDataSetChanged()
    }

    /**
     * Each holder keeps its view binding so onBindViewHolder can reach textView9 and imageView
     * without lookups.
     */
    inner class CollectionItemType0ViewHolder(val itemCollectionType0Binding: ItemCollectionType0Binding) :
        RecyclerView.ViewHolder(itemCollectionType0Binding.root)

    inner class CollectionItemType1ViewHolder(val itemCollectionType1Binding: ItemCollectionType1Binding) :
        RecyclerView.ViewHolder(itemCollectionType1Binding.root)

    inner class CollectionItemType2ViewHolder(val itemCollectionType2Binding: ItemCollectionType2Binding) :
        RecyclerView.ViewHolder(itemCollectionType2Binding.root)

    inner class CollectionItemType3ViewHolder(val itemCollectionType3Binding: ItemCollectionType3Binding) :
        RecyclerView.ViewHolder(itemCollectionType3Binding.root)

    /**
     * Because the companion is named Builder, callers can write either
     * CollectionListHorizontalAdapter.build(...) or
     * CollectionListHorizontalAdapter.Builder.build(...).
     */
    companion object Builder {
        fun build(
            topology: Int,
            recyclerView: RecyclerView,
            rtlMode: Boolean,
            imageLoader: ImageLoaderManager,
            clickDelegate: (UserCollectionEntity) -> Unit
        ): CollectionListHorizontalAdapter {
            val collectionListHorizontalAdapter =
                CollectionListHorizontalAdapter(topology, rtlMode, imageLoader, clickDelegate)

            // The row scrolls horizontally and is not reversed, because reverseLayout is false.
            val layoutManager =
                LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = collectionListHorizontalAdapter
            // LinearSnapHelper settles the item nearest the centre after a fling. Attaching a
            // second helper to a RecyclerView that already has a different fling listener throws
            // IllegalStateException, so build should run once per RecyclerView.
            LinearSnapHelper().attachToRecyclerView(recyclerView)


            return collectionListHorizontalAdapter
        }
    }
}
