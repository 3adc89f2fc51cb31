/*
 * Shows purchasable plans as cards in a horizontally scrolling, snapping list, and hands the
 * tapped plan back to the caller through clickDelegate. Builder.build sets up the RecyclerView's
 * layout manager and snap helper, then attaches a new adapter. setItems later swaps the list and
 * redraws every card. Each card binds its plan, fills a nested description list and loads a
 * circular thumbnail. Which button it shows depends on the plan's active flag and on whether any
 * plan in the constructor list is active.
 */
package com.talvelio.ui.main.home.drawerItems.plans

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.responses.PurchasableResponse
import com.talvelio.databinding.ItemPlanBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.glide.GlideApp

class PlansAdapter(private var purchasableItems: List<PurchasableResponse>, private val clickDelegate: (PurchasableResponse) -> Unit)
    : RecyclerView.Adapter<PlansAdapter.PlansViewHolder>() {


    /**
     * True when at least one plan in the list given to the constructor is active; it decides
     * whether inactive plans offer an upgrade or a plain purchase.
     */
    private var hasActive = false

    init {
        purchasableItems.forEach {
            if (it.active)
                hasActive = true
        }
    }


    inner class PlansViewHolder(val itemPlanBinding: ItemPlanBinding) : RecyclerView.ViewHolder(itemPlanBinding.root) {
        init {

            // Both buttons report the same plan; the position is read at click time so the tap
            // goes to the item currently bound to this holder.
            itemPlanBinding.buyButton.setOnSingleClickListener {
                clickDelegate.invoke(purchasableItems[bindingAdapterPosition])
            }

            itemPlanBinding.upgradeButton.setOnSingleClickListener {
                clickDelegate.invoke(purchasableItems[bindingAdapterPosition])
            }

        }
    }

    companion object Builder {
        fun build(recyclerView: RecyclerView, purchasableItems: List<PurchasableResponse>,
                  clickDelegate: (PurchasableResponse) -> Unit): PlansAdapter {
            val adapter = PlansAdapter(purchasableItems, clickDelegate)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            // LinearSnapHelper refuses to attach while a fling listener is already set, so
            // clearing it keeps a repeated build on the same RecyclerView from throwing.
            recyclerView.onFlingListener = null
            val snapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.adapter = adapter
            recyclerView.adapter?.notifyDataSetChanged()
            return adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlansViewHolder {
        val binding: ItemPlanBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_plan, parent, false)
        return PlansViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return purchasableItems.size
    }

    override fun onBindViewHolder(holder: PlansViewHolder, position: Int) {
        holder.itemPlanBinding.apply {
            root.context.apply {
                setPurchaseResponse(purchasableItems[position])
                PlansItemsAdapter.build(rv, purchasableItems[position].descriptions)
                // Center-crop fills the square first, then circle-crop cuts it round; the
                // placeholder drawable gets the same transform so it looks alike while the real
                // thumbnail loads.
                val multi = MultiTransformation<Bitmap>(
                        CenterCrop(), CircleCrop())
                val options = RequestOptions().transform(multi)
                GlideApp.with(this).load(purchasableItems[position].thumbnail).apply(options).thumbnail(GlideApp.with(this)
                        .load(ContextCompat.getDrawable(this, R.drawable.icon_vector2)).apply(RequestOptions().transform(multi))).into(image)

                // An active plan shows its remaining time and a renew button. Otherwise the button
                // reads upgrade when another plan is active, and only the buy button shows when
                // none is; INVISIBLE keeps the hidden button's space so the card layout does not
                // shift.
                if (purchasableItems[position].active) {
                    remainingTextView.visibility = View.VISIBLE
                    remainingTextView.text = root.context.getString(R.string.validity) + " " + purchasableItems[position].remainingTime
                    upgradeButton.visibility = View.VISIBLE
                    buyButton.visibility = View.INVISIBLE
                    upgradeButton.text = root.context.getString(R.string.renew_subscriptions)
                } else {
                    remainingTextView.visibility = View.GONE
                    if (hasActive) {
                        upgradeButton.text = root.context.getString(R.string.upgrate_subscriptions)
                        upgradeButton.visibility = View.VISIBLE
                        buyButton.visibility = View.INVISIBLE
                    } else {
                        upgradeButton.visibility = View.INVISIBLE
                        buyButton.visibility = View.VISIBLE
                    }

                }
            }
        }
    }


    fun setItems(it: List<PurchasableResponse>) {
        purchasableItems = it
        notifyDataSetChanged()
    }

}
