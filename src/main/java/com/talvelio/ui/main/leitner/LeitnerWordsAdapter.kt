/*
 * Binds a list of LeitnerWordModel items to flashcard views whose definition and sample sentence
 * stay hidden behind buttons until tapped, and forwards every user action to clickDelegate tagged
 * with a LeitnerClickTypeEnum. A full bind sets text, reveal state, the play icon, progress
 * styling and listeners, while a payload bind refreshes only the play icon or the download
 * controls. Both paths share setDownloadStatus. Reveal taps write seenSample and seenDefinition
 * straight into the model, so a later rebind of the same item keeps the card revealed.
 */
package com.talvelio.ui.main.leitner

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.LeitnerClickTypeEnum
import com.talvelio.data.enums.PartDownloadingStatusEnum
import com.talvelio.data.enums.UnitSizeEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.ItemLeitnerWordCardBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog

class LeitnerWordsAdapter(
    private var list: MutableList<LeitnerWordModel>,
    private var clickDelegate: (LeitnerClickTypeEnum, LeitnerWordModel) -> Unit,
) :
    RecyclerView.Adapter<LeitnerWordsAdapter.WordViewHolder>() {

    /**
     * Payload values matched in the three-argument bind; passing one with notifyItemChanged
     * refreshes just that part of the card instead of rebinding it.
     */
    companion object {
        const val PAYLOAD_PLAYING_ICON = 0
        const val PAYLOAD_DOWNLOADING_STATUS = 1
    }

    /**
     * Overwritten on every full bind, so it refers to the most recently bound card.
     */
    private var rootView: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val binding = ItemLeitnerWordCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return WordViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(
        holder: WordViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        ZLog.i("onBindViewHolder1", tag = "ffsdnsdfsadfsafds")
        // No payload means a full change, so the whole card is rebound.
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Payloads merged by RecyclerView can repeat, so duplicates are dropped; any value
            // other than the two constants does nothing.
            payloads.distinct().forEach {
                val item = list[position]
                when (it) {
                    PAYLOAD_PLAYING_ICON -> {
                        if (item.isPlayingSentence)
                            holder.binding.samplePlayer.setImageResource(R.drawable.ic_pause_sentence)
                        else
                            holder.binding.samplePlayer.setImageResource(R.drawable.ic_play_sentence)

                    }
                    PAYLOAD_DOWNLOADING_STATUS -> {
                        ZLog.i("PAYLOAD_DOWNLOADING_STATUS=>" + item.partDownloadedStatus, tag = "ffsdn23qwd")

                        setDownloadStatus(item, holder)
                    }
                }
            }

        }
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        ZLog.i("onBindViewHolder2", tag = "ffsdnsdfsadfsafds")

        rootView = holder.binding.root

        val context = holder.binding.root.context
        val item = list[position]

        holder.binding.wordText.text = item.text
        // A blank definition shows a placeholder string rather than an empty view.
        if (item.definition.isBlank())
            holder.binding.definitionTextView.text =
                context.getString(R.string.word_defination_not_exist)
        else
            holder.binding.definitionTextView.text = item.definition

        if (item.sentence.isBlank()) {
            holder.binding.sampleText.text = context.getString(R.string.there_is_not_sample)
            holder.binding.samplePlayer.visibility = View.GONE
        } else {
            holder.binding.sampleText.text = item.sentence
            holder.binding.samplePlayer.visibility = View.VISIBLE
        }

        // This runs after the sentence check so that an unrevealed sample also hides the player,
        // overriding the VISIBLE set just above.
        if (item.seenSample) {
            holder.binding.sampleButton.visibility = View.GONE
            holder.binding.sampleText.visibility = View.VISIBLE
        } else {
            holder.binding.sampleButton.visibility = View.VISIBLE
            holder.binding.sampleText.visibility = View.GONE
            holder.binding.samplePlayer.visibility = View.GONE
        }

        if (item.seenDefinition) {
            holder.binding.definitionButton.visibility = View.GONE
            holder.binding.definitionTextView.visibility = View.VISIBLE
        } else {
            holder.binding.definitionButton.visibility = View.VISIBLE
            holder.binding.definitionTextView.visibility = View.GONE
        }

        // Text containing a space gets three lines, so "give up" gets 3 and "run" gets 1; the
        // definition below follows the same rule.
        if (item.text.contains(" "))
            holder.binding.wordText.setLines(3)
        else
            holder.binding.wordText.setLines(1)

        if (item.definition.contains(" "))
            holder.binding.definitionTextView.setLines(3)
        else
            holder.binding.definitionTextView.setLines(1)

        // The icon follows only isPlayingSentence, so the caller must update that flag and rebind,
        // or post PAYLOAD_PLAYING_ICON, for the icon to change.
        if (item.isPlayingSentence)
            holder.binding.samplePlayer.setImageResource(R.drawable.ic_pause_sentence)
        else
            holder.binding.samplePlayer.setImageResource(R.drawable.ic_play_sentence)

        holder.binding.customCircleProgressBar.setProgressBackgroundColor(
            Utils.getThemeColor(context, R.attr.primary_accent1)!!
        )
        holder.binding.customCircleProgressBar.setProgressColor(
            Utils.getThemeColor(
                context,
                R.attr.white_fix
            )!!
        )
        holder.binding.customCircleProgressBar.setProgressWidth(4f, UnitSizeEnum.PIXEL)

        setDownloadStatus(item, holder)

        // Listeners are reassigned on each full bind and capture this bind's item, so a recycled
        // holder acts on its current item. The player is shown only for a non-blank sentence,
        // matching the bind logic, before the model is marked and the delegate is told.
        holder.binding.sampleButton.setOnClickListener {
            holder.binding.sampleButton.visibility = View.GONE
            holder.binding.sampleText.visibility = View.VISIBLE
            holder.binding.samplePlayer.visibility =
                if (item.sentence.isNotBlank()) View.VISIBLE else View.GONE
            item.seenSample = true
            clickDelegate.invoke(LeitnerClickTypeEnum.SEEN_SAMPLE, item)
        }

        holder.binding.definitionButton.setOnClickListener {
            holder.binding.definitionButton.visibility = View.GONE
            holder.binding.definitionTextView.visibility = View.VISIBLE
            item.seenDefinition = true
            clickDelegate.invoke(LeitnerClickTypeEnum.SEEN_DEFINITION, item)
        }

        // Pronunciation, play and download taps only forward the item; the adapter changes no
        // state for them.
        holder.binding.usPronunciation.setOnSingleClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.US_PRONUNCIATION, item)
        }

        holder.binding.ukPronunciation.setOnSingleClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.UK_PRONUNCIATION, item)
        }

        holder.binding.samplePlayer.setOnSingleClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.PLAY_SAMPLE, item)
        }

        // Lets a long sample sentence scroll inside its text view.
        holder.binding.sampleText.movementMethod = ScrollingMovementMethod()


        holder.binding.downloadButton.setOnSingleClickListener {
            clickDelegate.invoke(LeitnerClickTypeEnum.DOWNLOAD_SAMPLE, item)
        }
    }

    /**
     * Maps the item's download status onto the download button, label, icon and circular progress;
     * the button is shown only when a sample sentence exists.
     */
    private fun setDownloadStatus(item: LeitnerWordModel, holder: LeitnerWordsAdapter.WordViewHolder) {
        val context = holder.binding.root.context
        if (item.sentence.isNotBlank()) {
            val status = item.partDownloadedStatus.status
            when (status) {
                PartDownloadingStatusEnum.DOWNLOADED -> {
                    holder.binding.downloadButton.visibility = View.GONE
                }
                // While downloading, the stored percent drives the progress ring and a stop icon
                // replaces the download icon. The ring color and width are applied again here
                // because this path also runs on payload binds.
                PartDownloadingStatusEnum.DOWNLOADING -> {
                    holder.binding.downloadButton.visibility =
                        View.VISIBLE
                    holder.binding.txtDownloadStat.text =
                        context.getString(R.string.during_downloading_leitner_sample)
                    holder.binding.customCircleProgressBar.setProgress(item.partDownloadedStatus.percent)
                    holder.binding.customCircleProgressBar.setProgressColor(
                        Utils.getThemeColor(
                            context,
                            R.attr.white_fix
                        )!!
                    )
                    holder.binding.customCircleProgressBar.setProgressWidth(
                        4f, UnitSizeEnum.PIXEL
                    )
                    holder.binding.imgDownloadIcon.setImageResource(R.drawable.ic_stop_download_sentence)

                }
                // Progress is reset to 0 so a recycled card cannot keep a percent from the
                // previous item.
                PartDownloadingStatusEnum.RESET, PartDownloadingStatusEnum.FILE_NOT_DOWNLOADED, PartDownloadingStatusEnum.PART_NOT_DOWNLOADED
                -> {
                    holder.binding.downloadButton.visibility =
                        View.VISIBLE
                    holder.binding.txtDownloadStat.text =
                        context.getString(R.string.download_leitner_sample)
                    holder.binding.imgDownloadIcon.setImageResource(R.drawable.ic_download_sentence)
                    holder.binding.customCircleProgressBar.setProgress(0)
                }
                PartDownloadingStatusEnum.NONE -> {
                    holder.binding.downloadButton.visibility =
                        View.GONE
                }
                else -> {
                }
            }
        } else {
            // Without a sample sentence there is nothing to download, whatever the status is.
            holder.binding.downloadButton.visibility = View.GONE
        }
    }

    /**
     * Holds the generated binding so bind code reaches the card's views directly.
     */
    inner class WordViewHolder(val binding: ItemLeitnerWordCardBinding) :
        RecyclerView.ViewHolder(binding.root)
}
