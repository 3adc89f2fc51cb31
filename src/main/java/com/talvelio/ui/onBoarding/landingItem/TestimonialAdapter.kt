/*
 * Displays a list of TestimonialDataItem entries in a RecyclerView. build gives the RecyclerView a
 * vertical LinearLayoutManager and attaches a new adapter. For each row, onBindViewHolder hands
 * the item to the row binding and loads the item's image through Glide as a circle. The list is
 * fixed when the adapter is built and the adapter has no way to change it, so getItemCount reports
 * the size of that same list.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.source.remote.responses.TestimonialDataItem
import com.talvelio.databinding.ItemTestimonialBinding
import com.talvelio.tools.utils.glide.GlideApp

class TestimonialAdapter(
    private val testimonialDataItem: List<TestimonialDataItem>
) : RecyclerView.Adapter<TestimonialAdapter.TestimonialViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestimonialViewHolder {
        return TestimonialViewHolder(
            ItemTestimonialBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return testimonialDataItem.size
    }

    override fun onBindViewHolder(holder: TestimonialViewHolder, position: Int) {
        val context = holder.itemTestimonialBinding.root.context

        // Sets the layout's data-binding variable; Glide fills the image view separately below.
        holder.itemTestimonialBinding.testimonialDataItem = testimonialDataItem[position]

        // Loads the image circle-cropped and shows the placeholder while loading; because views
        // are recycled, Glide replaces any earlier request on the same ImageView.
        GlideApp.with(context)
            .load(testimonialDataItem[position].image)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.placeholder_profile)
            .into(holder.itemTestimonialBinding.image)

    }


    inner class TestimonialViewHolder(var itemTestimonialBinding: ItemTestimonialBinding) :
        RecyclerView.ViewHolder(itemTestimonialBinding.root)

    companion object {
        fun build(
            recyclerView: RecyclerView,
            testimonialDataItem: List<TestimonialDataItem>
        ): TestimonialAdapter {
            // Turns off nested scrolling for the list so that a scrolling parent handles the
            // scroll.
            recyclerView.isNestedScrollingEnabled = false
            val adapter = TestimonialAdapter(testimonialDataItem)
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                RecyclerView.VERTICAL, false
            )
            recyclerView.adapter = adapter
            return adapter
        }

    }

}
