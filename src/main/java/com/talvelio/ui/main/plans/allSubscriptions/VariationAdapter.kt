/*
 * Binds a list of Variation items into RecyclerView rows, passing each text through
 * StringFormatPersian with rtlMode. A row whose strikethroughTitle is set shows that old price
 * struck through and the price in blue. A row whose ribbonText is set shows a ribbon and the
 * selected-style background. A tap sets the row's variation as selected and hands it to the
 * listener.
 */
package com.talvelio.ui.main.plans.allSubscriptions

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talvelio.R
import com.talvelio.data.responses.Variation
import com.talvelio.databinding.ItemVariationBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils

class VariationAdapter(
    val rtlMode: Boolean,
    private val variations: List<Variation>,
    private var clickOnItemListener: (Variation) -> Unit,
) :
    RecyclerView.Adapter<VariationAdapter.VariationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VariationViewHolder {
        val itemVariationBinding =
            ItemVariationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VariationViewHolder(itemVariationBinding)
    }

    override fun getItemCount(): Int {
        return variations.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VariationViewHolder, position: Int) {
        val context = holder.itemVariationBinding.root.context
        // The price is formatted once and used in both branches, but it is trimmed only when no
        // struck-through price sits beside it.
        val price =StringFormatPersian.format(variations[position].subtitle,rtlMode)
        val variation = variations[position]
        val strikethroughTitle = variation.strikethroughTitle
        with(holder.itemVariationBinding) {
            title.text = StringFormatPersian.format(variation.title,rtlMode)
            // A null, empty or whitespace-only strikethroughTitle takes the else branch. That
            // hides subTitle and colours the price with the grey_1 theme attribute.
            if (strikethroughTitle != null && !strikethroughTitle.isBlank()) {
                val spannableString = SpannableString(StringFormatPersian.format(strikethroughTitle,rtlMode))
                spannableString.setSpan(StrikethroughSpan(), 0, strikethroughTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.subTitle.visibility = View.VISIBLE
                this.subTitle.text = spannableString
                this.price.text = price
                this.price.setTextColor(Utils.getThemeColor(context, R.attr.system_color_blue))
            } else {
                this.subTitle.visibility = View.GONE
                this.price.text = price.trim()
                this.price.setTextColor(Utils.getThemeColor(context, R.attr.grey_1))
            }

            this.suggestedView.visibility = View.GONE
            val ribbonText = variation.ribbonText
            // The highlighted background follows ribbonText, not the variation's selected flag. So
            // a row with ribbon text always looks emphasised, whichever row was tapped.
            if (ribbonText != null && !ribbonText.isBlank()) {
                this.suggestedView.visibility = View.VISIBLE
                this.suggestedText.visibility = View.VISIBLE
                this.suggestedText.text = variations[position].ribbonText
                this.variationLayout.setBackgroundResource(R.drawable.rectangle_variation_selected)
            } else {
                this.suggestedView.visibility = View.GONE
                this.suggestedText.visibility = View.GONE
                this.variationLayout.setBackgroundResource(R.drawable.rectangle_variation)
            }
        }
        // The listener is set again on each bind, so it captures the variation at this position.
        // It sets selected to true before the callback runs and leaves other variations' flags
        // untouched.
        holder.itemVariationBinding.root.setOnSingleClickListener {
            variation.selected = true
            clickOnItemListener(variation)
        }
    }

    /**
     * Holds the generated binding so onBindViewHolder reaches the row's views directly.
     */
    inner class VariationViewHolder(val itemVariationBinding: ItemVariationBinding) :
        RecyclerView.ViewHolder(itemVariationBinding.root)
}
