/*
 * Shows VocabData words as a three-column grid of checkable chips and writes each chip's checked
 * state straight back into that item's selected flag, so the list passed in also carries the
 * user's picks. Builder.build sets up the grid layout and attaches the adapter to a RecyclerView
 * in one call. onBindViewHolder restyles each recycled CheckBox and rebinds its listener on every
 * bind.
 */
package com.talvelio.ui.onBoarding.landingItem

import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.responses.VocabData
import com.talvelio.tools.utils.CustomDrawable
import com.talvelio.tools.utils.Utils

class VocabAdapter(
    val vocabData : List<VocabData>
) : RecyclerView.Adapter<VocabAdapter.VocabViewHolder>() {
    companion object Builder {
        fun build(recyclerView : RecyclerView, vocabData : List<VocabData>) : VocabAdapter {
            val adapter = VocabAdapter(
                vocabData = vocabData
            )
            // Three items per row, so ten words fill four rows with one item in the last.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
            recyclerView.adapter = adapter
            return adapter
        }
    }
    
    inner class VocabViewHolder(item : View) : RecyclerView.ViewHolder(item) {
        var item : CheckBox = item.findViewById(R.id.item)
    }
    
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : VocabViewHolder =
        VocabViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_vocab, parent, false))
    
    override fun getItemCount() = vocabData.size
    
    override fun onBindViewHolder(holder : VocabViewHolder, position : Int) {
        with(holder.item.context) {
            val themeColor = Utils.getThemeColor(this, R.attr.white_flexible)
            val textColor = Utils.getThemeColor(this, R.attr.grey_1)
            val selectedBorderColor = Utils.getThemeColor(this, R.attr.system_color_blue)
            // An alpha of 90 out of 255 gives the selected fill about 35% opacity of the same
            // white_flexible colour that the unselected state uses at full strength.
            val selectedBackColor = ColorUtils.setAlphaComponent(Utils.getThemeColor(this, R.attr.white_flexible), 90)
            val radius = resources.getDimension(R.dimen._10dp)
            val border = resources.getDimension(R.dimen._1dp).toInt()
            
            val item = vocabData[position]
            holder.item.text = item.word
            TextViewCompat.setTextAppearance(holder.item, R.style.FaSubtitle1CharacterStyle)
            // Set after the text appearance so that this colour overrides any colour the style
            // applies.
            holder.item.setTextColor(textColor)
            // A StateListDrawable with no states draws nothing, which hides the check mark so that
            // only the background shows the selection.
            holder.item.buttonDrawable = StateListDrawable()
    
            // The first drawable pairs the border colour with the plain fill, and the second pairs
            // the blue stroke with the translucent fill. Both use the same stroke width and corner
            // radius.
            holder.item.background = CustomDrawable.toggleButtonDrawable(
                CustomDrawable.roundRectangleWithStroke(Utils.getThemeColor(this, R.attr.border), themeColor, border, radius),
    
                CustomDrawable.roundRectangleWithStroke(selectedBorderColor, selectedBackColor, border, radius)
            )
    
            // Clear the listener from the previous bind before setting isChecked. Otherwise a
            // recycled holder would write this item's state into the item it showed before.
            holder.item.setOnCheckedChangeListener(null)
            holder.item.isChecked = item.selected
            holder.item.typeface = if (item.selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // Keeps the data and the bold weight in step with user taps, as the typeface line
            // above does for the initial state.
            holder.item.setOnCheckedChangeListener { _, isChecked ->
                item.selected = isChecked
                holder.item.typeface = if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }
}
