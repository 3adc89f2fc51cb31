/*
 * Pages through a word's definitions, one page per entry in the model's list, showing each
 * definition and its example. Each bind picks a Persian or Latin font for each text by checking it
 * for Persian characters. It also colours the first case-insensitive match of the model's word
 * inside the example. The holder only exposes its binding, so all styling happens in
 * onBindViewHolder.
 */
package com.talvelio.ui.main.wordNavigationCommon.definition

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.models.DefinitionDetailsListModel
import com.talvelio.databinding.ItemSliderDefinitionBinding
import com.talvelio.tools.extensionFunctions.hasPersianCharacters
import com.talvelio.tools.utils.Utils

/**
 * The model carries both the page list and wordText, the word that is searched for in every
 * example.
 */
class DefinitionSliderPagerAdapter(private var definitionDetailsList: DefinitionDetailsListModel) :
    RecyclerView.Adapter<DefinitionSliderPagerAdapter.DefinitionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefinitionViewHolder {
        val binding =
            ItemSliderDefinitionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DefinitionViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return definitionDetailsList.list.size
    }

    override fun onBindViewHolder(holder: DefinitionViewHolder, position: Int) {
        val context = holder.itemDefinitionBinding.root.context
        val item = definitionDetailsList.list[position]

        val definition = item.definition
        var example = item.example
        holder.itemDefinitionBinding.txtDefinition.text = definition
        // The typeface is set in both branches so a recycled page never keeps the other script's
        // font.
        if (definition.hasPersianCharacters())
            holder.itemDefinitionBinding.txtDefinition.typeface =
                ResourcesCompat.getFont(
                    context,
                    R.font.iransans_fa_number_medium
                )
        else
            holder.itemDefinitionBinding.txtDefinition.typeface =
                ResourcesCompat.getFont(
                    context,
                    R.font.helvetica_neue_medium
                )
        // Highlight the first occurrence of the word inside the example
        if (example.contains(other = definitionDetailsList.wordText, ignoreCase = true)) {
            // indexOf with ignoreCase finds the match that contains has just confirmed, so the
            // start is not -1 here. For example, the word "run" in "Run fast" gives start 0 and
            // end 0 + 3 = 3.
            val startOfSearchedSection =
                example.indexOf(string = definitionDetailsList.wordText, ignoreCase = true)
            val spannableString = SpannableString(example)
            spannableString.setSpan(
                ForegroundColorSpan(
                    Utils.getThemeColor(
                        holder.itemDefinitionBinding.root.context,
                        R.attr.system_color_blue
                    )
                ),
                startOfSearchedSection,
                startOfSearchedSection + definitionDetailsList.wordText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The span is applied only when there is a match; the else branch sets the plain
            // string, which replaces any highlighted text left from an earlier bind.
            holder.itemDefinitionBinding.textExample.text = spannableString
        } else
            holder.itemDefinitionBinding.textExample.text = example
        // The example uses the bold Persian face, while the definition uses the medium one; the
        // Latin face is the same for both.
        if (example.hasPersianCharacters())
            holder.itemDefinitionBinding.textExample.typeface =
                ResourcesCompat.getFont(
                    context, R.font.iransans_fa_number_bold
                )
        else
            holder.itemDefinitionBinding.textExample.typeface =
                ResourcesCompat.getFont(
                    context, R.font.helvetica_neue_medium
                )
    }

    inner class DefinitionViewHolder(val itemDefinitionBinding: ItemSliderDefinitionBinding) :
        RecyclerView.ViewHolder(itemDefinitionBinding.root)
}
