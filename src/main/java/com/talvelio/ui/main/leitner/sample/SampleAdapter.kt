/*
 * Shows a word's example samples in a RecyclerView as audio, video, quote, error and loading rows,
 * and turns taps and seek-bar drags into calls to the single clickOnItemListener with a
 * SampleClickTypeEnum and either a row id or a seek progress. The owner replaces or extends the
 * row list through submitList, addLoading and clearList. getItemViewType maps each row class to a
 * view type, onCreateViewHolder inflates the matching binding, and a full bind draws the row from
 * its SampleModel's playingState. Progress while downloading or playing arrives as Bundle payloads
 * keyed by the companion constants and touches only the progress widgets. One ExoPlayer is shared
 * and attached only to a video row in PLAYING state, and every sample text is built with wordText
 * highlighted.
 */
package com.talvelio.ui.main.leitner.sample

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import androidx.media3.exoplayer.ExoPlayer
import com.talvelio.R
import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.data.enums.SampleClickTypeEnum
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.interfaces.CommonSampleRow
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.SampleModel
import com.talvelio.databinding.ItemAudioSampleBinding
import com.talvelio.databinding.ItemLoadingSampleBinding
import com.talvelio.databinding.ItemNoSampleBinding
import com.talvelio.databinding.ItemQuoteSampleBinding
import com.talvelio.databinding.ItemVideoSampleBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.extensionFunctions.loadImageByShortPath
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog

import kotlin.random.Random

/**
 * exoPlayer, wordText and isDarkTheme are mutable but are only read when a holder is created or a
 * row is bound, so a new value reaches a row only when that row is created or bound again.
 */
class SampleAdapter(var exoPlayer: ExoPlayer, var wordText: String, var isDarkTheme: Boolean, private val clickOnItemListener: (SampleClickTypeEnum, data: Any?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once on first use and shared by every audio and video holder. It reports only user
     * drags, as DROP_TRACKING_TOUCH with the new progress, so nothing in the call tells which row
     * was dragged.
     */
    private val seekBarChangeListener by lazy {
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic changes, such as the progress set by binds and play payloads, have
                // fromUser false and are not reported back.
                if (fromUser) clickOnItemListener(SampleClickTypeEnum.DROP_TRACKING_TOUCH, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        }
    }

    /**
     * Rows in display order. Holders look up their row by bindingAdapterPosition; submitList swaps
     * in a fresh copy, addLoading appends, and clearList empties it.
     */
    private var samples = mutableListOf<SampleRow>()

    /**
     * The id is what the click callbacks pass to clickOnItemListener; sampleModel carries the
     * text, thumbnail and playback state that the binds read.
     */
    data class AudioSampleRow(val id: Long, override val sampleModel: SampleModel) : CommonSampleRow

    data class VideoSampleRow(val id: Long, override val sampleModel: SampleModel) : CommonSampleRow

    data class QuoteSampleRow(val id: Long, override val sampleModel: SampleModel) : CommonSampleRow

    /**
     * serverMessage, when present, is shown instead of the messageId string; the image defaults to
     * a general error drawable.
     */
    data class ErrorSampleRow(val id: Long, val serverMessage: String?, @StringRes val messageId: Int = R.string.error_network, @DrawableRes val imageId: Int = R.drawable.ic_error_general) : SampleRow

    data class LoadingSampleRow(val id: Long) : SampleRow

    private fun onBindError(holder: ErrorSampleViewHolder, errorSampleRow: ErrorSampleRow) {
        holder.binding.errorTextView.text = errorSampleRow.serverMessage ?: holder.itemView.context.getString(errorSampleRow.messageId)
        holder.binding.errorImageView.setImageResource(errorSampleRow.imageId)
    }

    inner class AudioSampleViewHolder(val binding: ItemAudioSampleBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Each new audio holder writes the theme's wave resource into the adapter-wide
            // audioGifFileId, which every audio bind then loads. The field therefore reflects
            // isDarkTheme as it was when the latest audio holder was created.
            audioGifFileId = if (isDarkTheme)
                R.raw.wave_dark
            else
                R.raw.wave_light
            binding.playIcon.setOnSingleClickListener {
                // bindingAdapterPosition is -1 while the holder is not bound; getOrNull then
                // yields null and the tap is dropped instead of indexing out of range.
                val selectedItem = (samples.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener) as AudioSampleRow
                clickOnItemListener(SampleClickTypeEnum.PLAY_SAMPLE_MEDIA, selectedItem.id)
            }
            // Tapping the equalizer image of a playing row requests a pause for that row's id.
            binding.equalizerAnimationView.setOnSingleClickListener {
                val selectedItem = (samples.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener) as AudioSampleRow
                clickOnItemListener(SampleClickTypeEnum.PAUSE_SAMPLE_MEDIA, selectedItem.id)
            }
            binding.replayIcon.setOnSingleClickListener {
                val selectedItem = (samples.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener) as AudioSampleRow
                clickOnItemListener(SampleClickTypeEnum.REPLAY_SAMPLE_MEDIA, selectedItem.id)
            }
            binding.sampleSeekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        }
    }

    inner class VideoSampleViewHolder(val binding: ItemVideoSampleBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.playIcon.setOnSingleClickListener {
                val selectedItem = (samples.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener) as VideoSampleRow
                ZLog.i("selectedItem: $selectedItem", tag = "bbbbbbbbbbbbbbbbbbbb")
                clickOnItemListener(SampleClickTypeEnum.PLAY_SAMPLE_MEDIA, selectedItem.id)
            }
            // videoSurfaceView may be null, and then no pause tap is wired; otherwise tapping the
            // video surface requests a pause.
            binding.playerView.videoSurfaceView?.setOnSingleClickListener {
                val selectedItem = (samples.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener) as VideoSampleRow
                clickOnItemListener(SampleClickTypeEnum.PAUSE_SAMPLE_MEDIA, selectedItem.id)
            }
            binding.replayIcon.setOnSingleClickListener {
                val selectedItem = (samples.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener) as VideoSampleRow
                clickOnItemListener(SampleClickTypeEnum.REPLAY_SAMPLE_MEDIA, selectedItem.id)
            }
            binding.sampleSeekBar.setOnSeekBarChangeListener(seekBarChangeListener)

        }
    }

    inner class QuoteSampleViewHolder(val binding: ItemQuoteSampleBinding) : RecyclerView.ViewHolder(binding.root)
    inner class ErrorSampleViewHolder(val binding: ItemNoSampleBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The retry button sends the error row's id with RETRY_SAMPLE_DOWNLOAD.
            binding.retryButton.setOnSingleClickListener {
                val selectedItem = (samples.getOrNull(bindingAdapterPosition) ?: return@setOnSingleClickListener) as ErrorSampleRow
                clickOnItemListener(SampleClickTypeEnum.RETRY_SAMPLE_DOWNLOAD, selectedItem.id)
            }
        }
    }

    inner class LoadingSampleViewHolder(val binding: ItemLoadingSampleBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each row class maps to one of the companion's view type constants, which onCreateViewHolder
     * must handle with the matching binding; a SampleRow of any other class throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (samples[position]) {
            is AudioSampleRow -> TYPE_AUDIO_SAMPLE
            is VideoSampleRow -> TYPE_VIDEO_SAMPLE
            is QuoteSampleRow -> TYPE_QUOTE_SAMPLE
            is ErrorSampleRow -> TYPE_ERROR_SAMPLE
            is LoadingSampleRow -> TYPE_LOADING_SAMPLE
            else -> throw IllegalArgumentException("unknown sample item type")
        }
    }

    override fun getItemCount(): Int {
        return samples.size
    }

    /**
     * Set in AudioSampleViewHolder init before any audio bind can run, so the -1 start value is
     * replaced before it is used.
     */
    private var audioGifFileId = -1

    /**
     * Inflates without attaching to parent, as RecyclerView requires, and throws for an unknown
     * view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_AUDIO_SAMPLE -> {
                val binding = ItemAudioSampleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AudioSampleViewHolder(binding)
            }
            TYPE_VIDEO_SAMPLE -> {
                val binding = ItemVideoSampleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VideoSampleViewHolder(binding)
            }
            TYPE_QUOTE_SAMPLE -> {
                val binding = ItemQuoteSampleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                QuoteSampleViewHolder(binding)
            }
            TYPE_ERROR_SAMPLE -> {
                val binding = ItemNoSampleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ErrorSampleViewHolder(binding)
            }
            TYPE_LOADING_SAMPLE -> {
                val binding = ItemLoadingSampleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingSampleViewHolder(binding)
            }
            else -> throw IllegalArgumentException("unknown type ViewHolder")
        }
    }

    /**
     * Circle-crop options shared by the audio and quote thumbnails.
     */
    private val requestOptions = RequestOptions.circleCropTransform()
    /**
     * Full bind: dispatches on the holder class and casts the row at the same position, which
     * holds as long as getItemViewType and onCreateViewHolder agree.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AudioSampleViewHolder -> {
                onBindAudio(holder, samples[position] as AudioSampleRow)
            }
            is VideoSampleViewHolder -> {
                onBindVideo(holder, samples[position] as VideoSampleRow)
            }
            is QuoteSampleViewHolder -> {
                onBindQuote(holder, samples[position] as QuoteSampleRow)
            }
            is ErrorSampleViewHolder -> {
                onBindError(holder, samples[position] as ErrorSampleRow)
            }
            is LoadingSampleViewHolder -> {
                onBindLoading()
            }
        }
    }

    // partial updates only carry download / play progress for media items
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload the full bind runs. Otherwise only audio and video holders apply each
        // distinct payload, and quote, error and loading holders leave their views unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.distinct().forEach { payload ->
                when (holder) {
                    is AudioSampleViewHolder -> onBindAudio(holder, payload)
                    is VideoSampleViewHolder -> onBindVideo(holder, payload)
                }
            }
        }
    }

    /**
     * Full audio bind: the when sets which overlay icons and spinner show for each playingState.
     * The seek bar, equalizer image, info texts, thumbnail and highlighted sample text follow. Any
     * state outside the five listed leaves those overlays as the recycled view had them.
     */
    private fun onBindAudio(holder: AudioSampleViewHolder, data: AudioSampleRow) {
        with(holder.binding) {
            val context = this.root.context
            val sampleModel = data.sampleModel
            ZLog.i("onBindAudio - ${sampleModel.playingState}", tag = "ssssssssssss")
            when (sampleModel.playingState.value) {
                SamplePlayingStateEnum.NONE -> {
                    shadow.visibility = View.VISIBLE
                    playIcon.visibility = View.VISIBLE
                    replayIcon.visibility = View.GONE
                    sampleProgressBar.visibility = View.GONE
                    // clearAnimation stops the rotate animation started by a DOWNLOADING bind,
                    // which the rebound view would otherwise keep running.
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.PLAYING -> {
                    shadow.visibility = View.GONE
                    replayIcon.visibility = View.GONE
                    playIcon.visibility = View.GONE
                    sampleProgressBar.visibility = View.GONE
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.PAUSE -> {
                    shadow.visibility = View.VISIBLE
                    playIcon.visibility = View.VISIBLE
                    sampleProgressBar.visibility = View.GONE
                    replayIcon.visibility = View.GONE
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.STOP -> {
                    shadow.visibility = View.VISIBLE
                    replayIcon.visibility = View.VISIBLE
                    playIcon.visibility = View.GONE
                    sampleProgressBar.visibility = View.GONE
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.DOWNLOADING -> {
                    shadow.visibility = View.VISIBLE
                    sampleProgressBar.visibility = View.VISIBLE
                    playIcon.visibility = View.GONE
                    // Starts the download ring at 10 percent while it spins; download payloads
                    // only move it above that value.
                    sampleProgressBar.progress = 10
                    sampleProgressBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate))
                }
                else -> {}
            }
            // Only PLAYING enables seeking, and then only for non-lesson samples; every other
            // state disables the seek bar.
            if (sampleModel.playingState.value == SamplePlayingStateEnum.PLAYING) {
                if (!sampleModel.isLessonSample) sampleSeekBar.isEnabled = true
                // Glide loads the raw wave resource so it can animate while playing; in other
                // states BitmapFactory decodes it into a still bitmap.
                Glide.with(context).load(audioGifFileId).into(equalizerAnimationView)
            } else {
                sampleSeekBar.isEnabled = false
                equalizerAnimationView.setImageBitmap(context.resources.openRawResource(audioGifFileId).use { BitmapFactory.decodeStream(it) })
            }
            // NONE forces the bar to 0, so a row never started shows no progress. Other states
            // show playingProgressPercent; for example, PAUSE at 35 keeps the bar at 35.
            sampleSeekBar.progress = if (sampleModel.playingState.value == SamplePlayingStateEnum.NONE) 0 else sampleModel.playingProgressPercent
            ZLog.i("onBindAudio -title: ${sampleModel.title} - desc: ${sampleModel.desc}", tag = "MMMMMMMMMMMMMMMMMM")
            // infoLayout shows when either the title or the description is non-blank. With a blank
            // title and a description, this branch hides it and the description branch below shows
            // it again, so the description check must come after this one.
            if (sampleModel.title.en.isNotBlank()) {
                title.visibility = View.VISIBLE
                title.text = sampleModel.title.en
                infoLayout.visibility = View.VISIBLE
            } else {
                title.visibility = View.GONE
                infoLayout.visibility = View.GONE
            }

            if (sampleModel.desc.en.isNotBlank()) {
                description.visibility = View.VISIBLE
                description.text = sampleModel.desc.en
                infoLayout.visibility = View.VISIBLE
            } else {
                description.visibility = View.GONE
                if (sampleModel.title.en.isBlank()) infoLayout.visibility = View.GONE
            }
            // A blank thumbnailPath hides the thumbnail instead of loading anything.
            if (sampleModel.thumbnailPath.isNotBlank()) {
                thumbnail.loadImageByShortPath(sampleModel.thumbnailPath, R.drawable.placeholder_profile, requestOptions, ApiResourcesTypeEnum.SAMPLE)
                thumbnail.visibility = View.VISIBLE
            } else
                thumbnail.visibility = View.GONE

            sampleText.text = setSpecialWordColorInsideSentence(context, sampleModel.sampleText)
        }
    }

    /**
     * Partial audio bind: reads one Bundle payload and updates only the download ring or the seek
     * bar. Other payload types, and bundles without either key, do nothing.
     */
    private fun onBindAudio(holder: AudioSampleViewHolder, payload: Any?) {
        with(holder.binding) {
            if (payload is Bundle) {
                if (payload.containsKey(SAMPLE_DOWNLOAD_PROGRESS)) {
                    val percent = payload.getInt(SAMPLE_DOWNLOAD_PROGRESS)
                    ZLog.i("audio dl percent: $percent", tag = "ssssssssssss")
                    // Values of 10 or less are ignored, so the ring never falls below the 10 set
                    // when DOWNLOADING was bound; for example, 5 keeps it at 10 while 40 moves it
                    // to 40.
                    if (percent > 10)
                        sampleProgressBar.progress = percent
                } else if (payload.containsKey(SAMPLE_PLAY_PROGRESS)) {
                    val progress = payload.getInt(SAMPLE_PLAY_PROGRESS, 0)
                    ZLog.i("audio play progress: $progress", tag = "ssssssssssss")
                    sampleSeekBar.progress = progress
                }
            }
        }
    }

    /**
     * Full video bind, like the audio one, but the thumbnail is drawn in playerViewImage and the
     * shared exoPlayer is attached to playerView only in PLAYING.
     */
    private fun onBindVideo(holder: VideoSampleViewHolder, data: VideoSampleRow) {
        with(holder.binding) {
            val context = this.root.context
            val sampleModel = data.sampleModel
            ZLog.i("onBindVideo - ${sampleModel.playingState}", tag = "ssssssssssss")
            when (sampleModel.playingState.value) {
                SamplePlayingStateEnum.NONE -> {
                    playIcon.visibility = View.VISIBLE
                    playerViewImage.visibility = View.VISIBLE
                    replayIcon.visibility = View.GONE
                    sampleProgressBar.visibility = View.GONE
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.PLAYING -> {
                    replayIcon.visibility = View.GONE
                    playIcon.visibility = View.GONE
                    playerViewImage.visibility = View.GONE
                    sampleProgressBar.visibility = View.GONE
                    playerView.player = exoPlayer
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.PAUSE -> {
                    playIcon.visibility = View.VISIBLE
                    sampleProgressBar.visibility = View.GONE
                    replayIcon.visibility = View.GONE
                    playerViewImage.visibility = View.GONE
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.STOP -> {
                    replayIcon.visibility = View.VISIBLE
                    playIcon.visibility = View.GONE
                    playerViewImage.visibility = View.GONE
                    sampleProgressBar.visibility = View.GONE
                    sampleProgressBar.clearAnimation()
                }
                SamplePlayingStateEnum.DOWNLOADING -> {
                    sampleProgressBar.visibility = View.VISIBLE
                    playIcon.visibility = View.GONE
                    playerViewImage.visibility = View.GONE
                    replayIcon.visibility = View.GONE
                    sampleProgressBar.progress = 10
                    sampleProgressBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate))
                }
                else -> {}
            }
            if (sampleModel.playingState.value == SamplePlayingStateEnum.PLAYING) {
                playerView.player = exoPlayer
                if (!sampleModel.isLessonSample) sampleSeekBar.isEnabled = true
            } else {
                // Detaching the player from every non-playing row keeps the one shared ExoPlayer
                // rendering into a single playerView.
                playerView.player = null
                sampleSeekBar.isEnabled = false
            }
            // Paused and playing rows show the player's own frame, so the foreground is cleared.
            // Other states load the thumbnail from CONTENT resources for lesson samples and from
            // SAMPLE resources otherwise; a blank path loads nothing.
            if (sampleModel.playingState.value == SamplePlayingStateEnum.PAUSE || sampleModel.playingState.value == SamplePlayingStateEnum.PLAYING) {
                playerView.foreground = null
            } else if (sampleModel.thumbnailPath.isNotBlank()) {
                if (sampleModel.isLessonSample)
                    playerViewImage.loadImageByShortPath(sampleModel.thumbnailPath, resourceType = ApiResourcesTypeEnum.CONTENT)
                else
                    playerViewImage.loadImageByShortPath(sampleModel.thumbnailPath, resourceType = ApiResourcesTypeEnum.SAMPLE)
            }

            sampleSeekBar.progress = if (sampleModel.playingState.value == SamplePlayingStateEnum.NONE) 0 else sampleModel.playingProgressPercent
            ZLog.i("onBindVideo -title: ${sampleModel.title} - desc: ${sampleModel.desc}", tag = "MMMMMMMMMMMMMMMMMM")
            if (sampleModel.title.en.isNotBlank()) {
                title.visibility = View.VISIBLE
                // view10 follows infoLayout: it shows with either text and is hidden only when
                // both title and description are blank.
                view10.visibility = View.VISIBLE
                infoLayout.visibility = View.VISIBLE
                title.text = sampleModel.title.en
            } else {
                title.visibility = View.GONE
                view10.visibility = View.GONE
                infoLayout.visibility = View.GONE
            }

            if (sampleModel.desc.en.isNotBlank()) {
                description.visibility = View.VISIBLE
                view10.visibility = View.VISIBLE
                description.text = sampleModel.desc.en
                infoLayout.visibility = View.VISIBLE
            } else {
                description.visibility = View.GONE
                if (sampleModel.title.en.isBlank()) {
                    view10.visibility = View.GONE
                    infoLayout.visibility = View.GONE
                }
            }

            sampleText.text = setSpecialWordColorInsideSentence(context, sampleModel.sampleText)
        }
    }

    /**
     * Same handling as the audio partial bind, applied to the video row's download ring and seek
     * bar.
     */
    private fun onBindVideo(holder: VideoSampleViewHolder, payload: Any?) {
        with(holder.binding) {
            if (payload is Bundle) {
                if (payload.containsKey(SAMPLE_DOWNLOAD_PROGRESS)) {
                    val percent = payload.getInt(SAMPLE_DOWNLOAD_PROGRESS)
                    ZLog.i("video dl percent: $percent", tag = "ssssssssssss")
                    if (percent > 10)
                        sampleProgressBar.progress = percent
                } else if (payload.containsKey(SAMPLE_PLAY_PROGRESS)) {
                    val progress = payload.getInt(SAMPLE_PLAY_PROGRESS, 0)
                    ZLog.i("video play progress: $progress", tag = "ssssssssssss")
                    // Video play updates go straight to the seek bar, as on the audio path.
                    sampleSeekBar.progress = progress
                }
            }
        }
    }

    /**
     * Quote rows have no playback, so the title, description and thumbnail each show or hide on
     * their own, without a shared info container.
     */
    private fun onBindQuote(holder: QuoteSampleViewHolder, data: QuoteSampleRow) {
        with(holder.binding) {
            val context = this.root.context
            val sampleModel = data.sampleModel

            if (sampleModel.title.en.isNotBlank()) {
                title.visibility = View.VISIBLE
                title.text = sampleModel.title.en
            } else {
                title.visibility = View.GONE
            }
            if (sampleModel.desc.en.isNotBlank()) {
                description.visibility = View.VISIBLE
                description.text = sampleModel.desc.en
            } else {
                description.visibility = View.GONE
            }
            if (sampleModel.thumbnailPath.isNotBlank()) {
                thumbnail.visibility = View.VISIBLE
                thumbnail.loadImageByShortPath(sampleModel.thumbnailPath, R.drawable.placeholder_profile, requestOptions, ApiResourcesTypeEnum.SAMPLE)
            } else {
                thumbnail.visibility = View.GONE
            }
            sampleText.text = setSpecialWordColorInsideSentence(context, sampleModel.sampleText)
        }
    }

    private fun onBindLoading() {

    }

    /**
     * Empties the rows and redraws everything. This is the only way to reach an empty list, since
     * submitList ignores empty input.
     */
    fun clearList() {
        samples.clear()
        notifyDataSetChanged()
    }

    /**
     * Adds at most one loading row; if one is already present, nothing changes. Its id is a random
     * non-negative Long, drawn anew on each call.
     */
    fun addLoading() {
        if (samples.filterIsInstance<LoadingSampleRow>().isEmpty()) {
            samples.add(LoadingSampleRow((0L..Long.MAX_VALUE).random(Random)))
            notifyDataSetChanged()
        }
    }

    /**
     * Builds the displayed sample text from each item's en text, followed by its fa text in a
     * smaller size (and, from API 28, the asset font), with a short gap between items. The first
     * case-insensitive match of wordText is then colored. For example, items a/b and c/blank give
     * "a\nb\n\nc": "a", a newline because it is not last, "b" with spans, "\n\n" because it is not
     * last, then "c" with no newline since it is last and has no fa.
     */
    private fun setSpecialWordColorInsideSentence(context: Context, sampleText: List<DualLanguageTextModel>): CharSequence {
        // Loaded from assets on every call, so once per bound row.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/iransans_fa_number_medium.ttf")
        val spannable = SpannableStringBuilder()
        sampleText.forEachIndexed { index, dualLanguageTextModel ->
            spannable.append(dualLanguageTextModel.en)
            // A line break follows the en text unless this is the last item and it has no fa text,
            // so the result does not end in a stray break.
            if (sampleText[index] != sampleText.last() || dualLanguageTextModel.fa.isNotBlank()) spannable.append("\n")
            if (dualLanguageTextModel.fa.isNotBlank()) {
                spannable.append(dualLanguageTextModel.fa)
                spannable.setSpan(
                    AbsoluteSizeSpan(context.resources.getDimension(R.dimen._5sdp).toInt(), true),
                    spannable.length - dualLanguageTextModel.fa.length,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The TypefaceSpan constructor that takes a Typeface exists only from API 28;
                // older devices show the fa text in the default font.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    spannable.setSpan(
                        TypefaceSpan(typeface),
                        spannable.length - dualLanguageTextModel.fa.length,
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (sampleText[index] != sampleText.last()) {
                    // Only the final newline of the pair gets the small size span, which shrinks
                    // the blank line separating items.
                    spannable.append("\n\n")
                    spannable.setSpan(
                        AbsoluteSizeSpan(context.resources.getDimension(R.dimen._5sdp).toInt(), true),
                        spannable.length - 1,
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

            }

        }
        // Only the first match gets the color, and the span covers wordText's length. Matching
        // ignores case, so "Run" in the sentence is colored for wordText "run".
        if (spannable.contains(wordText, ignoreCase = true)) {
            val start = spannable.indexOf(wordText, ignoreCase = true)
            spannable.setSpan(ForegroundColorSpan(Utils.getThemeColor(context, R.attr.system_color_blue)), start, start + wordText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Replaces the rows with a copy of list and redraws everything; an empty list is ignored and
     * the current rows stay.
     */
    fun submitList(list: List<SampleRow>) {
        ZLog.i("submitList", tag = "ZZZZZZZZZZsadsas")
        if (list.isNotEmpty()) {
            this@SampleAdapter.samples = list.toMutableList()
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Bundle keys for partial-update payloads; the partial binds read an Int percent stored
         * under one of them.
         */
        const val SAMPLE_DOWNLOAD_PROGRESS = "SAMPLE_DOWNLOAD_PROGRESS"
        const val SAMPLE_PLAY_PROGRESS = "SAMPLE_PLAY_PROGRESS"

        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder; both
         * must stay in step with these values.
         */
        private const val TYPE_AUDIO_SAMPLE = 0
        private const val TYPE_VIDEO_SAMPLE = 1
        private const val TYPE_QUOTE_SAMPLE = 2
        private const val TYPE_ERROR_SAMPLE = 3
        private const val TYPE_LOADING_SAMPLE = 4
    }
}
