/*
 * Shows a vertical list of purchase variations, each with a title, a price and an optional
 * struck-through subtitle. The companion build function creates the adapter, attaches it to the
 * given RecyclerView with a vertical LinearLayoutManager and refreshes it. Binding formats text
 * through StringFormatPersian with the rtlMode flag and picks the price colour by whether a
 * strikethrough title exists. On a click it marks the variation selected before passing it to the
 * listener.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.responses.Variation
import com.talvelio.databinding.ItemVariationBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog

class VariationAdapter(
   val rtlMode: Boolean,
   private val variations: List<Variation>,
   var clickOnItemListener: (Variation) -> Unit

) : RecyclerView.Adapter<VariationAdapter.VariationViewHolder>() {

   inner class VariationViewHolder(val itemVariationBinding: ItemVariationBinding) :
      RecyclerView.ViewHolder(itemVariationBinding.root)

   override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
   ): VariationViewHolder {
      val binding =
         DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_variation,
            parent,
            false
         ) as ItemVariationBinding

      return VariationViewHolder(binding)
   }

   override fun getItemCount(): Int = variations.size

   override fun onBindViewHolder(holder: VariationViewHolder, position: Int) {
      val context = holder.itemVariationBinding.root.context

      // The price text comes from the variation's subtitle field, not from the strikethrough
      // title.
      val price = StringFormatPersian.format(variations[position].subtitle, rtlMode)
      val variation = variations[position]
      // A null strikethrough title becomes empty, so the blank check below treats null, empty and
      // whitespace-only titles alike and takes the else branch.
      val strikeThoroughTitle = variation.strikethroughTitle.orEmpty()
      ZLog.i("variation -> $variation", tag = "ffsdn23rdfs")
      holder.itemVariationBinding.title.text =
         StringFormatPersian.format(variation.title, rtlMode)

      // When a strikethrough title is present, the subtitle view shows it crossed out and the
      // price is drawn in the theme's blue.
      if (strikeThoroughTitle.isNotBlank()) {
         val spannable = SpannableString(
            StringFormatPersian.format(
               strikeThoroughTitle,
               rtlMode
            )
         )
         spannable.setSpan(
            StrikethroughSpan(),
            0,
            strikeThoroughTitle.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
         )

         holder.itemVariationBinding.subTitle.isVisible = true
         holder.itemVariationBinding.subTitle.text = spannable
         holder.itemVariationBinding.price.text = price
         holder.itemVariationBinding.price.setTextColor(
            Utils.getThemeColor(
               context,
               R.attr.system_color_blue
            )
         )
      } else {
         // isGone also collapses the subtitle's space, which is needed because a recycled holder
         // may still have it visible from an earlier bind.
         holder.itemVariationBinding.subTitle.isGone = true
         holder.itemVariationBinding.price.text = price.trim()
         holder.itemVariationBinding.price.setTextColor(
            Utils.getThemeColor(context, R.attr.grey_1)
         )
      }
      // The listener is set on every bind so that a recycled row reports its current variation.
      // The selected flag is set on the shared object, and earlier selections are not cleared
      // here.
      holder.itemVariationBinding.root.setOnSingleClickListener {
         variation.selected = true
         this.clickOnItemListener(variation)
      }
   }

   companion object Builder {
      /**
       * Returns the adapter after wiring it into recyclerView, which replaces any existing layout
       * manager and adapter there.
       */
      fun build(
         rtlMode: Boolean,
         recyclerView: RecyclerView,
         variations: List<Variation>,
         clickOnItemListener: (Variation) -> Unit
      ): VariationAdapter {
         return VariationAdapter(
            rtlMode,
            variations,
            clickOnItemListener
         ).also { adapter ->
            recyclerView.apply {
               this.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
               this.adapter = adapter
            }.adapter?.notifyDataSetChanged()
         }


      }
   }


}
