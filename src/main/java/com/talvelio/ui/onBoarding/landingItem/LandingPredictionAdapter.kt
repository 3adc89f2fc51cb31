/*
 * Shows a vertical list of possibly null PredictionDataItem levels, where the row layout depends
 * on position: the first row uses the type 0 layout, the last row uses type 2 and every row
 * between uses type 1. getItemViewType picks the type, and onCreateViewHolder inflates the
 * matching binding and sets rtlMode on it once. onBindViewHolder then casts the holder back by its
 * view type and assigns the item for that position.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.source.remote.responses.PredictionDataItem
import com.talvelio.databinding.ItemLandingPredictionType0Binding
import com.talvelio.databinding.ItemLandingPredictionType1Binding
import com.talvelio.databinding.ItemLandingPredictionType2Binding

/**
 * Entries may be null and are passed to the row bindings unchanged; rtlMode is copied into every
 * row binding this adapter creates.
 */
class LandingPredictionAdapter(
    private val predictionDataLevels: List<PredictionDataItem?>,
    val rtlMode: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var viewType: Int = VIEW_TYPE0

    /**
     * The companion, named Builder, keeps the view-type ids private, so only this class compares
     * against them. Its build method wires a RecyclerView the same way as
     * LandingExplanationAdapter.build: nested scrolling off, vertical LinearLayoutManager, adapter
     * attached and returned.
     */
    companion object Builder {
        private const val VIEW_TYPE0 = 0
        private const val VIEW_TYPE1 = 1
        private const val VIEW_TYPE2 = 2
        fun build(
            recyclerView: RecyclerView,
            predictionDataLevels: List<PredictionDataItem?>,
            rtlMode: Boolean
        ): LandingPredictionAdapter {
            recyclerView.isNestedScrollingEnabled = false
            val landingPredictionAdapter = LandingPredictionAdapter(predictionDataLevels, rtlMode)
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.VERTICAL, false
            )
            recyclerView.adapter = landingPredictionAdapter
            return landingPredictionAdapter
        }
    }

    inner class PredictionLandingType0ViewHolder(
        val itemPredictionLandingType0Binding: ItemLandingPredictionType0Binding,
    ) : RecyclerView.ViewHolder(itemPredictionLandingType0Binding.root)

    inner class PredictionLandingType1ViewHolder(
        val itemPredictionLandingType1Binding: ItemLandingPredictionType1Binding
    ) : RecyclerView.ViewHolder(itemPredictionLandingType1Binding.root)

    inner class PredictionLandingType2ViewHolder(
        val itemPredictionLandingType2Binding: ItemLandingPredictionType2Binding
    ) : RecyclerView.ViewHolder(itemPredictionLandingType2Binding.root)

    /**
     * rtlMode is set when the holder is created rather than on each bind, because it is the same
     * for every row and a recycled holder keeps it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.viewType = viewType
        when (viewType) {
            VIEW_TYPE0 -> {
                val itemPredictionLandingType0Binding = ItemLandingPredictionType0Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                itemPredictionLandingType0Binding.rtlMode = rtlMode
                return PredictionLandingType0ViewHolder(itemPredictionLandingType0Binding)
            }

            VIEW_TYPE1 -> {
                val itemPredictionLandingType1Binding: ItemLandingPredictionType1Binding =
                    ItemLandingPredictionType1Binding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                itemPredictionLandingType1Binding.rtlMode = rtlMode
                return PredictionLandingType1ViewHolder(itemPredictionLandingType1Binding)
            }

            VIEW_TYPE2 -> {
                val itemPredictionLandingType2Binding = ItemLandingPredictionType2Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                itemPredictionLandingType2Binding.rtlMode = rtlMode
                return PredictionLandingType2ViewHolder(itemPredictionLandingType2Binding)
            }

            else -> {
                // Any view type other than 0, 1 or 2 falls back to the type 0 layout, so this
                // method always returns a holder.
                val itemPredictionLandingType0Binding = ItemLandingPredictionType0Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                itemPredictionLandingType0Binding.rtlMode = rtlMode
                return PredictionLandingType0ViewHolder(itemPredictionLandingType0Binding)
            }

        }
    }

    override fun getItemCount(): Int {
        return predictionDataLevels.size
    }

    /**
     * Each cast matches the holder type that onCreateViewHolder built for the same itemViewType.
     * The item at this position, possibly null, becomes the binding's predictionDataLevels
     * variable.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE0 -> {
                (holder as PredictionLandingType0ViewHolder).itemPredictionLandingType0Binding.predictionDataLevels =
                    predictionDataLevels[position]
            }

            VIEW_TYPE1 -> {
                (holder as PredictionLandingType1ViewHolder).itemPredictionLandingType1Binding.predictionDataLevels =
                    predictionDataLevels[position]
            }

            VIEW_TYPE2 -> {
                (holder as PredictionLandingType2ViewHolder).itemPredictionLandingType2Binding.predictionDataLevels =
                    predictionDataLevels[position]
            }
        }

    }

    /**
     * With five items, position 0 gives type 0, positions 1 to 3 give type 1, and position 4 (size
     * - 1) gives type 2. With one item, position 0 is both first and last, and the first check
     * wins, giving type 0. With two items, the rows get types 0 and 2, and no type 1 row appears.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            VIEW_TYPE0
        else if (position == predictionDataLevels.size - 1)
            VIEW_TYPE2
        else
            VIEW_TYPE1
    }
}
