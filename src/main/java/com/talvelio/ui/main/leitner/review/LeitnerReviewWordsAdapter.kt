/*
 * Binds a list of Leitner words to rows that show the word text and four buttons. Each button
 * passes its click type and the row's word model to the delegate given by the owner, which decides
 * what to do. The adapter keeps no state beyond that list and delegate.
 */
package com.talvelio.ui.main.leitner.review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.data.enums.LeitnerClickTypeEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.ItemLeitnerReviewWordBinding
import com.talvelio.tools.setOnSingleClickListener

class LeitnerReviewWordsAdapter(private var list: List<LeitnerWordModel>,private var clickDelegate: (LeitnerClickTypeEnum,LeitnerWordModel)-> Unit) : RecyclerView.Adapter<LeitnerReviewWordsAdapter.WordViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        return WordViewHolder(
            ItemLeitnerReviewWordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = list.size


    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        // Listeners below capture this item and are replaced on every bind, so a recycled row
        // always reports the word it currently shows.
        val item = list[position]
        holder.binding.wordText.text = item.text
        // Both branches set visibility because recycled rows keep whatever the previous word left.
        if (item.seenSample) {
            holder.binding.sampleButton.visibility = View.GONE
        } else {
            holder.binding.sampleButton.visibility = View.VISIBLE
        }
        // Any space makes the text a phrase: "give up" gets three lines, while "run" gets one.
        if (item.text.contains(" ")) {
            holder.binding.wordText.setLines(3)
        } else {
            holder.binding.wordText.setLines(1)
        }
        // The sample and definition buttons use plain click listeners. The pronunciation buttons
        // use the single-click helper.
        holder.binding.sampleButton.setOnClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.SEEN_SAMPLE, item)
        }
        holder.binding.definitionButton.setOnClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.SEEN_DEFINITION, item)
        }
        holder.binding.usPronunciation.setOnSingleClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.US_PRONUNCIATION, item)
        }
        holder.binding.ukPronunciation.setOnSingleClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.UK_PRONUNCIATION, item)
        }
    }

    inner class WordViewHolder(val binding: ItemLeitnerReviewWordBinding) :
        RecyclerView.ViewHolder(binding.root)
}
