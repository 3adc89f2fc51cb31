/*
 * Supplies a RecyclerView with two kinds of rows built from a shared list of PurchaseData: section
 * titles and selectable purchase options. getItemViewType maps each entry to a ViewType ordinal,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it in. Tapping an
 * option calls selectItem, which clears the earlier selection in the list, marks the tapped entry
 * and redraws both rows. getSelectedItem later reads that same flag back. The list is kept by
 * reference, so the selected flags are changed in place and the caller's list sees the changes.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.responses.Variation
import com.talvelio.databinding.ItemPurchaseBinding
import com.talvelio.databinding.ItemPurchaseTitleBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog

/**
 * A class that is responsible for providing views for RecyclerView.
 */
class PurchaseAdapter(private val list: ArrayList<PurchaseData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var color = Color.GREEN


    /**
     * Any view type other than TITLE falls back to the normal purchase row, so the final branch
     * inflates the same binding as NORMAL.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewType.NORMAL.ordinal) {
            val item = ItemPurchaseBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return PurchaseViewHolder(item)
        }else if(viewType == ViewType.TITLE.ordinal){
            val item = ItemPurchaseTitleBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return PurchaseTitleViewHolder(item)
        }
        val item = ItemPurchaseBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return PurchaseViewHolder(item)
    }

    /**
     * The ordinals returned here must match the checks in onCreateViewHolder. The when needs no
     * else because PurchaseData is sealed, so adding a subclass forces a new branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is PurchaseData.Item-> ViewType.NORMAL.ordinal
            is PurchaseData.Title -> ViewType.TITLE.ordinal
        }
    }

    enum class ViewType{
        NORMAL,TITLE
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        color = Utils.getThemeColor(
            context,
            R.attr.system_color_blue
        )
        when (list[position]) {
            is PurchaseData.Item -> {
                holder as PurchaseViewHolder
                // The listener is set again on every bind, so a recycled row selects the entry it
                // currently shows.
                holder.item.root.setOnSingleClickListener {
                    selectItem(position)
                }
                // Both branches assign a background, so a recycled view never keeps another row's
                // highlight.
                if ((list[position] as PurchaseData.Item).selected){
                    holder.item.root.background = AppCompatResources.getDrawable(
                        context,
                        R.drawable.rectangle
                    )
                }else{
                    holder.item.root.background = AppCompatResources.getDrawable(
                        context,
                        R.drawable.rectangle_white
                    )
                }
                val variation = (list[position] as PurchaseData.Item).variation
                ZLog.i("variation -> $variation", tag = "ffsdn23rdfs")
                holder.item.title.text = variation.title
                // When a strikethrough title is present, it is shown crossed out in subTitle and
                // the price turns blue. Otherwise subTitle is hidden and the price is trimmed and
                // coloured grey_1.
                if (variation.strikethroughTitle.isNullOrBlank().not()){
                    val msg = StringFormatPersian.format(variation.strikethroughTitle ?: "",(list[position] as PurchaseData.Item).isRtl)
                    val spannableString = SpannableString(msg)
                    // The span runs from 0 to the length of the unformatted strikethroughTitle,
                    // not the length of msg.
                    spannableString.setSpan(
                        StrikethroughSpan(),
                        0,
                        (variation.strikethroughTitle ?: "").length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder.item.subTitle.visibility = View.VISIBLE
                    holder.item.subTitle.text = spannableString
                    holder.item.price.text = variation.subtitle
                    holder.item.price.setTextColor(Utils.getThemeColor(context,R.attr.system_color_blue))
                }else{
                    holder.item.subTitle.visibility = View.GONE
                    holder.item.price.text = variation.subtitle.trim()
                    holder.item.price.setTextColor(Utils.getThemeColor(context,R.attr.grey_1))
                }
            }
            is PurchaseData.Title -> {
                // Title rows get new MATCH_PARENT by WRAP_CONTENT params with a top margin of the
                // _64dp dimension, replacing whatever params they had from inflation.
                val params =  ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0,context.resources.getDimension(R.dimen._64dp).toInt(),0,0)
                holder as PurchaseTitleViewHolder
                holder.item.root.layoutParams = params
                holder.item.title.text = (list[position] as PurchaseData.Title).name
                // Each tap builds a new popup. It is themed through FaBodyCharacterStyle and has
                // one entry per excerpt string in list order, so an empty excerpt shows an empty
                // menu.
                holder.item.info.setOnSingleClickListener {
                    val wrapper: Context = ContextThemeWrapper(
                        holder.item.info.context,
                        R.style.FaBodyCharacterStyle
                    )
                    val menu = PopupMenu(wrapper, it)
                    (list[position] as PurchaseData.Title).excerpt.forEach { msg ->
                        menu.menu.add("$msg")
                    }
                    menu.show()
                }
            }
        }
    }


    inner class PurchaseTitleViewHolder(val item: ItemPurchaseTitleBinding) : RecyclerView.ViewHolder(item.root)
    inner class PurchaseViewHolder(val item: ItemPurchaseBinding) : RecyclerView.ViewHolder(item.root)

    /**
     * Scans every Item, clears each set flag and remembers the last index that was set, then marks
     * the tapped position. For example, if row 3 was selected and row 5 is tapped, row 3 is
     * cleared, row 5 is set, and rows 5 and 3 are notified. Tapping the row that is already
     * selected sets it again and notifies it twice. If the position does not hold an Item, the
     * cast throws ClassCastException.
     */
    private fun selectItem(position: Int){
        var oldSelectedPosition: Int? = null
        list.forEachIndexed { index, purchaseData ->
            if (list[index] is PurchaseData.Item) {
                if ((list[index] as PurchaseData.Item).selected) {
                    oldSelectedPosition = index
                    (list[index] as PurchaseData.Item).selected = false
                }
            }
        }
        (list[position] as PurchaseData.Item).selected = true
        notifyItemChanged(position)

        /**
         * Only the remembered row is redrawn. If several items were selected beforehand, the
         * others are cleared in the data but not redrawn until they are bound again.
         */
        oldSelectedPosition?.let{
            notifyItemChanged(it)
        }
    }

    /**
     * Returns the first selected Item in list order. It returns null when nothing is selected or
     * the list is empty.
     */
    fun getSelectedItem() : PurchaseData.Item?{
        list.forEach{
            if (it is PurchaseData.Item) {
                if (it.selected) {
                    return it
                }
            }
        }
        return null
    }

    sealed class PurchaseData {
        data class Title(
            var context: Context,
            val name: String,
            val excerpt: List<String>
        ) : PurchaseData()

        /**
         * selected is a var because selectItem toggles it in place. Since Item is a data class,
         * equals and hashCode include this flag.
         */
        data class Item(
            var context: Context,
            var isRtl: Boolean,
            var subscriptionId: String,
            var variation: Variation ,
            var selected: Boolean = false
        ) :PurchaseData()
    }
}
