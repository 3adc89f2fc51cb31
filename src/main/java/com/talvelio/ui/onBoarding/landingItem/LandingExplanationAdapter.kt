/*
 * Shows a vertical list of ExplanationDataItem entries, each row inflated from
 * ItemExplanationLandingBinding. The companion build method sets up a given RecyclerView with a
 * vertical LinearLayoutManager and this adapter, then returns the adapter. On each bind, the item
 * is handed to the row binding, and its image is loaded through ImageLoaderManager with a circle
 * crop.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.source.remote.responses.ExplanationDataItem
import com.talvelio.databinding.ItemExplanationLandingBinding
import com.talvelio.usecase.ImageLoaderManager

class LandingExplanationAdapter(
    private val items: List<ExplanationDataItem>,
    private val imageLoader: ImageLoaderManager
) : RecyclerView.Adapter<LandingExplanationAdapter.ExplanationLanding>() {

    /**
     * Keeps the binding so onBindViewHolder can reach both the data variable and the image view
     * without looking views up again.
     */
    inner class ExplanationLanding(val itemExplanationLandingBinding: ItemExplanationLandingBinding) :
        RecyclerView.ViewHolder(itemExplanationLandingBinding.root)


    companion object {
        /**
         * Configures the passed RecyclerView in place: nested scrolling off, a vertical
         * non-reversed layout and a new adapter attached. The returned instance is the adapter now
         * attached to that view.
         */
        fun build(
            recyclerView: RecyclerView,
            items: List<ExplanationDataItem>,
            imageLoader: ImageLoaderManager
        ): LandingExplanationAdapter {
            recyclerView.isNestedScrollingEnabled = false
            val landingPredictionAdapter = LandingExplanationAdapter(items, imageLoader)
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.VERTICAL, false
            )
            recyclerView.adapter = landingPredictionAdapter
            return landingPredictionAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExplanationLanding {
        val itemExplanationLandingBinding =
            ItemExplanationLandingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExplanationLanding(itemExplanationLandingBinding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ExplanationLanding, position: Int) {
        holder.itemExplanationLandingBinding.explanationDataItem = items[position]
        // Passes the item's image path, the placeholder_profile drawable and a circle-crop option
        // to ImageLoaderManager for the row's image view.
        imageLoader.loadImageByFullPath(
            holder.itemExplanationLandingBinding.image,
            items[position].image,
            R.drawable.placeholder_profile,
            RequestOptions.circleCropTransform()
        )
    }
}
