/*
 * Lists Leitner words with checkboxes so the user can mark which ones to remove. Selection lives
 * in each LeitnerWordModel's selected flag rather than in the views, so it survives view
 * recycling. A tap flips that flag and the checkbox together, then calls onItemClick so the caller
 * can react, for example by reading getSelectedItemsCount. setList replaces the backing list, and
 * getSelectedWord returns the marked models.
 */
package com.talvelio.ui.main.leitner.remove

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.ItemLeitnerWordBinding
import com.talvelio.tools.setOnSingleClickListener

class LeitnerRemoveWordsAdapter(private var onItemClick: ()-> Unit) : RecyclerView.Adapter<LeitnerRemoveWordsAdapter.InboxViewHolder>() {

    private var list:  List<LeitnerWordModel>  = emptyList()

    inner class InboxViewHolder(val binding: ItemLeitnerWordBinding) :
        RecyclerView.ViewHolder(binding.root){

        init {

            binding.root.setOnSingleClickListener {

                // Taps that arrive while the holder has no adapter position, such as during
                // removal, are dropped, because the position would not index into list.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnSingleClickListener

                if (list[bindingAdapterPosition].selected == false) {

                    list[bindingAdapterPosition].selected = true
                    binding.checkBox.isChecked=true
                }
                else {

                    list[bindingAdapterPosition].selected = false
                    binding.checkBox.isChecked=false
                }

                // Runs after the flag has changed, so a count read inside the callback already
                // includes this tap.
                onItemClick()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {

        val binding = ItemLeitnerWordBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return InboxViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {

        val current = list[position]

        holder.binding.apply {
            title.text = current.text
            checkBox.isChecked = current.selected
            checkBox.visibility = View.VISIBLE
            imgLevelIndicator.setImageResource(current.levelIndicatorImage)

            // The speaker icon is made inert and its foreground cleared, so on this screen a tap
            // on the row only toggles selection.
            imgSpeaker.isClickable = false
            imgSpeaker.isFocusable = false
            imgSpeaker.foreground = null

        }

    }

    override fun getItemCount(): Int {

        return list.size
    }

    fun getSelectedItemsCount():Int{

        var count = 0

        this.list.forEach {

            if(it.selected){

                count++
            }
        }

        return count
    }

    fun selectAllWordsToRemove(state: Boolean){

        list.forEach { it.selected = state }
        // Every row is rebound so each checkbox matches the new flag.
        notifyDataSetChanged()
    }

    /**
     * Marks the first word with a matching wid as selected and returns its index. If no word
     * matches, nothing is selected and 0 is returned, which is the same value as a match at the
     * first row.
     */
    fun getItemPositionByWid(wid: Long) : Int{

        list.forEachIndexed { index, leitnerWordModel ->
            if (leitnerWordModel.wid == wid) {

                list[index].selected = true
                notifyDataSetChanged()
                return index
            }
        }

        return 0
    }


    fun setList(data: List<LeitnerWordModel>){

        // Only a reference is kept, so later selection changes are written onto the caller's own
        // model objects.
        this.list = data
        notifyDataSetChanged()
    }

    fun getSelectedWord(): List<LeitnerWordModel> = list.filter { it.selected }
}
