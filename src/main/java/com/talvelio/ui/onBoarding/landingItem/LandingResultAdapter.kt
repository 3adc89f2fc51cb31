/*
 * Shows landing result items in a horizontal RecyclerView. The companion build creates the
 * adapter, puts a horizontal LinearLayoutManager and the adapter on the given RecyclerView, and
 * returns the adapter. Each view holder's binding gets the RTL flag once, when it is created. Each
 * bind then sets the item for its position and picks the background image: the first position gets
 * one drawable and every later position another.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.source.remote.responses.ResultDataLandingItem
import com.talvelio.databinding.ItemLandingResultBinding

class LandingResultAdapter(
    val rtlMode: Boolean,
    private val resultDataLandingLandingItems: List<ResultDataLandingItem?>
) :
    RecyclerView.Adapter<LandingResultAdapter.LandingResultViewHolder>() {

    companion object Builder {
        fun build(
            recyclerView: RecyclerView,
            resultDataLandingItems: List<ResultDataLandingItem?>,
            rtlMode: Boolean
        ): LandingResultAdapter {
            val landingResultAdapter = LandingResultAdapter(rtlMode, resultDataLandingItems)
            // Replaces any layout manager already set on the RecyclerView with a horizontal,
            // non-reversed one.
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = landingResultAdapter
            return landingResultAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LandingResultViewHolder {
        val itemLandingResultBinding =
            ItemLandingResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        // The flag is the same for every row, so it is set once per created holder; recycled
        // holders keep it.
        itemLandingResultBinding.setRtlMode(rtlMode)
        return LandingResultViewHolder(itemLandingResultBinding)
    }

    override fun getItemCount(): Int {
        return resultDataLandingLandingItems.size
    }

    override fun onBindViewHolder(holder: LandingResultViewHolder, position: Int) {
        // Items may be null, and a null entry is passed to the binding as it is.
        holder.itemLandingResultBinding.setResultDataLandingItems(resultDataLandingLandingItems[position])
        // With three items, position 0 shows ic_text_format while positions 1 and 2 both show
        // ic_podium_silver.
        if (position == 0) {
            holder.itemLandingResultBinding.backImage.setImageResource(R.drawable.ic_text_format)
        } else {
            holder.itemLandingResultBinding.backImage.setImageResource(R.drawable.ic_podium_silver)
        }

    }

    inner class LandingResultViewHolder(itemLandingResultBinding: ItemLandingResultBinding) :
        RecyclerView.ViewHolder(itemLandingResultBinding.root) {

        /**
         * Kept so onBindViewHolder can reach the binding's variables and backImage directly.
         */
        val itemLandingResultBinding: ItemLandingResultBinding

        init {
            this.itemLandingResultBinding = itemLandingResultBinding
        }
    }
}
