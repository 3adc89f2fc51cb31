/*
 * Shows a list of course parts (sessions, lessons and groups) in a RecyclerView, with an optional
 * extra course-review row placed right after one session. Adapter positions and indexes into parts
 * differ by one after that row, so reviewPosition is recomputed by setItems and setCourseReview,
 * and every lookup goes through partAtAdapterPosition or adapterPositionOfPart. A full bind takes
 * one of three paths by part kind, each writing subtitle text, progress and read marks. bindPart
 * then sets container visibility from the states those children end up in. Payload binds refresh
 * only the circle chart or a group subtitle, and clicks reach clickDelegate with a
 * PartClickTypeEnum.
 */
package com.talvelio.ui.main.part

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.enums.PartClickTypeEnum
import com.talvelio.data.models.PartModel
import com.talvelio.data.models.StudiedStateModel
import com.talvelio.data.repository.ContentPartIds
import com.talvelio.databinding.ItemCourseReviewBinding
import com.talvelio.databinding.ItemPartBinding
import com.talvelio.tools.extensionFunctions.numberSeparation
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.usecase.ImageLoaderManager
import kotlin.math.ceil

/**
 * rtlMode selects which title variant is read. focusPartId, when set, highlights that part's row
 * and anchors the review row. A review row can only appear when courseReviewViewModel is non-null,
 * because findReviewPosition returns null without it.
 */
class PartAdapter(
    val rtlMode: Boolean,
    private val clickDelegate: (PartClickTypeEnum, Any) -> Unit,
    val imageLoader: ImageLoaderManager,
    private val focusPartId: Long? = null,
    private val courseReviewViewModel: CourseReviewViewModel? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replace the contents through setItems so that reviewPosition is recomputed together with the
     * list.
     */
    val parts = mutableListOf<PartModel>()
    private var courseReview: CourseReviewPrompt? = null
    /**
     * Adapter position of the review row, or null when there is none. getItemCount,
     * getItemViewType and both index mappings read it.
     */
    private var reviewPosition: Int? = null

    fun setItems(items: List<PartModel>) {
        parts.clear()
        parts.addAll(items)
        // Must run before notifyDataSetChanged, because getItemCount and the position mappings
        // read reviewPosition during the refresh.
        reviewPosition = findReviewPosition()
        notifyDataSetChanged()
    }

    /**
     * Compares the old and new review positions and sends fine-grained notifications. For example,
     * null to 3 inserts at 3, 3 to null removes 3, and 3 to 5 with a different prompt moves 3 to
     * 5, then marks 5 changed.
     */
    fun setCourseReview(review: CourseReviewPrompt?) {
        val previous = courseReview
        val previousPosition = reviewPosition
        courseReview = review
        val currentPosition = findReviewPosition()
        reviewPosition = currentPosition

        when {
            previousPosition == null && currentPosition != null -> notifyItemInserted(currentPosition)
            previousPosition != null && currentPosition == null -> notifyItemRemoved(previousPosition)
            previousPosition != null && currentPosition != null -> {
                if (currentPosition != previousPosition) {
                    notifyItemMoved(previousPosition, currentPosition)
                }
                // No payload branch handles a CourseReviewViewHolder, so this change falls through
                // to a full bind of the review row.
                if (review != previous) notifyItemChanged(currentPosition, PAYLOAD_COURSE_REVIEW)
            }
            else -> Unit
        }
    }

    /**
     * Returns an adapter position, not a parts index. The row goes right after part i, so the
     * value is i + 1, and parts before it keep their index. It returns null when there is no
     * prompt, no view model, or no session to follow.
     */
    private fun findReviewPosition(): Int? {
        if (courseReview == null || courseReviewViewModel == null) return null
        val focusedIndex = parts.indexOfFirst { it.pid == focusPartId && it.isSession() }
        // The focused part counts only if it is a session. Otherwise the most recently visited
        // session is used instead.
        if (focusedIndex >= 0) return focusedIndex + 1

        // A null lastVisitSecond counts as 0. maxByOrNull keeps the first of equal maxima, so if
        // no session has a visit time, the first non-exam session wins. Sessions at indexes 1 and
        // 4 with times 100 and 250 give 5.
        val latestSessionIndex = parts.indices
            .filter { parts[it].isSession() && parts[it].typeName?.en != "opener_exam" }
            .maxByOrNull { parts[it].lastVisitSecond ?: 0L }
        return latestSessionIndex?.plus(1)
    }

    /**
     * Indexes at or after the review row shift down by one. With reviewPosition 5, index 4 maps to
     * 4 and index 5 maps to 6.
     */
    fun adapterPositionOfPart(index: Int): Int {
        if (index !in parts.indices) return RecyclerView.NO_POSITION
        return if (reviewPosition != null && index >= reviewPosition!!) index + 1 else index
    }

    /**
     * The inverse of adapterPositionOfPart. It returns null for the review row itself and for
     * out-of-range positions such as RecyclerView.NO_POSITION, because getOrNull(-1) is null.
     */
    private fun partAtAdapterPosition(position: Int): PartModel? {
        val review = reviewPosition
        return when {
            review == null -> parts.getOrNull(position)
            position == review -> null
            position > review -> parts.getOrNull(position - 1)
            else -> parts.getOrNull(position)
        }
    }

    /**
     * When reviewPosition is null, no position equals it, so every row is a part row.
     */
    override fun getItemViewType(position: Int): Int = if (position == reviewPosition) ITEM_COURSE_REVIEW else ITEM_PART

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).let { inflater ->
            if (viewType == ITEM_COURSE_REVIEW) {
                // checkNotNull holds here, because this view type only appears when reviewPosition
                // is non-null, and that requires the view model.
                CourseReviewViewHolder(
                    ItemCourseReviewBinding.inflate(inflater, parent, false),
                    checkNotNull(courseReviewViewModel),
                )
            } else {
                PartViewHolder(ItemPartBinding.inflate(inflater, parent, false))
            }
        }

    override fun getItemCount(): Int = parts.size + if (reviewPosition == null) 0 else 1

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Payloads must be the Int constants from the companion object. distinct() keeps repeated
        // notifications that were merged into one bind from redoing the same work.
        if (holder is PartViewHolder && payloads.isNotEmpty()) {
            val part = checkNotNull(partAtAdapterPosition(position))
            payloads.distinct().forEach { payload ->
                when (payload as Int) {
                    PAYLOAD_CIRCLE_PROGRESS -> {
                        val wordStatus = part.wordStatusModel
                        val total = wordStatus?.totalCount ?: 0
                        val read = wordStatus?.knownOrGraduateCount ?: 0
                        // Opened adds the learning count to the known-or-graduated count, so the
                        // second ring is never shorter than the first. For example, total 20,
                        // known 5 and learning 3 give rings of 5 and 8.
                        val opened = read + (wordStatus?.learningCount ?: 0)
                        holder.partItem.customCircleChart.setTotalProgress(total)
                        holder.partItem.customCircleChart.setSecondProgress(opened)
                        holder.partItem.customCircleChart.setFirstProgress(read)
                    }
                    // Matches the else branch of bindPart: only group rows have a group subtitle
                    // to refresh.
                    PAYLOAD_CHILD_COUNT -> if (!part.isLesson() && !part.isSession()) setGroupSubtitle(part, holder)
                }
            }
            return
        }
        // Empty payloads, and the review row, take the full bind.
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CourseReviewViewHolder) {
            holder.bind(checkNotNull(courseReview))
            return
        }
        if (holder !is PartViewHolder) return
        val part = checkNotNull(partAtAdapterPosition(position))
        bindPart(holder, part)
    }

    private fun bindPart(
        holder: PartViewHolder,
        part: PartModel,
    ) {
        val context = holder.itemView.context
        // In focus mode both outcomes are written on every bind, so a recycled row does not keep
        // an old highlight or state description.
        if (focusPartId != null) {
            val focused = part.pid == focusPartId
            val rowThemeAttr = if (focused) R.attr.primary_min else R.attr.bg_color
            holder.itemView.setBackgroundColor(Utils.getThemeColor(context, rowThemeAttr))
            ViewCompat.setStateDescription(holder.itemView,
                if (focused) context.getString(R.string.course_detail_resume_session) else null)
        }
        val partTitle = part.title.get(rtlMode)
        val displayTitle = context.partDisplayTitle(part.pid, partTitle, part.indexInParent)
        holder.partItem.title.apply {
            text = displayTitle
            var badge: Drawable? = null
            // Only ai_chat sessions get the badge. Passing null otherwise clears a badge left on a
            // recycled view.
            if (part.isSession() && part.typeName?.en == "ai_chat") {
                val size = context.resources.getDimensionPixelSize(R.dimen._18dp)
                badge = AppCompatResources.getDrawable(context, R.drawable.ai_session_badge)?.apply {
                    setBounds(0, 0, size, size)
                }
            }
            setCompoundDrawablesRelative(null, null, badge, null)
        }

        // Loads the square thumbnail center-cropped and then circle-cropped, showing a gray circle
        // while it loads.
        imageLoader.loadImageByShortPath(
            holder.partItem.imageView,
            part.thumbnailUrlModel.square,
            R.drawable.shape_circle_gray,
            RequestOptions()
                .transform(MultiTransformation(CenterCrop(), CircleCrop())),
        )
        val wordStatus = part.wordStatusModel
        val total = wordStatus?.totalCount ?: 0
        val read = wordStatus?.knownOrGraduateCount ?: 0
        val opened = read + (wordStatus?.learningCount ?: 0)
        holder.partItem.customCircleChart.setTotalProgress(total)
        holder.partItem.customCircleChart.setSecondProgress(opened)
        holder.partItem.customCircleChart.setFirstProgress(read)
        // Runs before the kind-specific branch, which may still hide playIcon. bindSession does
        // this for non-lesson sessions, and setItemLessonData does it for lessons last visited
        // over 10 days ago.
        setLastItemToStudy(part, holder.partItem)
        // Reset on each bind. Only setGroupSubtitle or setChildrenCounts turn the tick back on.
        holder.partItem.tick.visibility = GONE
        holder.partItem.sessionReadTick.importantForAccessibility =
            if (part.isLesson()) View.IMPORTANT_FOR_ACCESSIBILITY_NO
            else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        // Sessions are checked first, so a part that is both a session and a lesson goes through
        // bindSession. bindSession calls setItemLessonData with sessionReadCount instead of
        // listenCountTimeRounded.
        when {
            part.isSession() -> {
                bindSession(part, holder)
                bindReadCount(holder.partItem, part.sessionReadCount)
            }
            part.isLesson() -> {
                setItemLessonData(part, holder, part.listenCountTimeRounded)
                bindReadCount(holder.partItem, part.listenCountTimeRounded)
            }
            else -> {
                holder.partItem.linearProgress.visibility = GONE
                holder.partItem.sessionReadStatus.visibility = GONE
                setGroupSubtitle(part, holder)
            }
        }
        // Must run after the branch above, since it reads the final text and visibility those
        // calls left behind.
        holder.partItem.partMetadata.visibility = if (
            holder.partItem.remainingTime.text.isNotEmpty() ||
            holder.partItem.tick.visibility == VISIBLE ||
            holder.partItem.lastPlayed.visibility == VISIBLE
        ) VISIBLE else GONE
        holder.partItem.playbackProgress.visibility = if (
            holder.partItem.linearProgress.visibility == VISIBLE ||
            holder.partItem.playIcon.visibility == VISIBLE
        ) VISIBLE else GONE
    }

    /**
     * A count of 1 shows the tick, a count above 1 shows the number, and 0 shows neither, though
     * the container stays visible. The return inside apply exits bindReadCount.
     */
    private fun bindReadCount(item: ItemPartBinding, count: Int) {
        item.sessionReadStatus.visibility = VISIBLE
        item.sessionReadTick.visibility = if (count == 1) VISIBLE else GONE
        item.readCount.apply {
            visibility = if (count > 1) VISIBLE else GONE
            if (count <= 1) return
            // The same converted digits serve as both the displayed text and the content
            // description argument.
            val text = DateUtilImpl.englishToPersian(count.toString())
            this.text = text
            contentDescription = context.getString(R.string.several_reviewed, text)
            val textWidth = ceil(paint.measureText(text)).toInt() + paddingLeft + paddingRight
            val textHeight = ceil(paint.fontSpacing).toInt() + paddingTop + paddingBottom
            // Makes a square at least as large as the tick and the padded text. Text 20 px wide
            // plus 8 px padding (28), 18 px high plus 8 px padding (26), and a 24 px tick give 28
            // by 28.
            val size = maxOf(item.sessionReadTick.layoutParams.width, textWidth, textHeight)
            layoutParams = layoutParams.apply {
                width = size
                height = size
            }
        }
    }

    /**
     * Builds the session subtitle from a label chosen by the English type name plus an optional
     * state. A blank state leaves the label alone. Otherwise both are joined through
     * session_subtitle.
     */
    private fun bindSession(
        part: PartModel,
        holder: PartViewHolder,
    ) {
        val resources = holder.partItem.root.resources
        val label = when (part.typeName?.en) {
            "story" -> resources.getString(R.string.session_story)
            "ai_chat" -> resources.getString(R.string.session_conversation)
            "tip" -> resources.getString(R.string.session_tip)
            "opener_exam" -> resources.getString(R.string.session_exam)
            "question_bundle" -> resources.getString(R.string.session_exercise)
            "mediacast" -> resources.getString(R.string.session_listening)
            else -> resources.getString(R.string.session_label)
        }
        val state = if (part.isLesson()) {
            setItemLessonData(part, holder, part.sessionReadCount)
            // Reads the text setItemLessonData has just written, so that call must stay first.
            holder.partItem.remainingTime.text.toString()
        } else {
            holder.partItem.linearProgress.visibility = GONE
            holder.partItem.playIcon.visibility = GONE
            when {
                // Any one of these licenses gives an empty state, so only the label is shown.
                // Course access alone shows locked, and anything else shows unavailable.
                part.licenses.any {
                    it in setOf("nest-interactive-session", "nest-mediacast-session", "nest-session-energy")
                } -> ""
                part.licenses.contains("nest-course-access") -> resources.getString(R.string.session_locked)
                else -> resources.getString(R.string.session_unavailable)
            }
        }
        holder.partItem.remainingTime.text = if (state.isBlank()) label
        else resources.getString(R.string.session_subtitle, label, state)
    }

    /**
     * Groups with a positive pid count sessions from children. A completed count outside
     * 1..sessions, such as 0, falls back to the plural session count, while 3 of 8 shows
     * sessions_completed(3, 8). Other groups use setChildrenCounts.
     */
    private fun setGroupSubtitle(
        part: PartModel,
        holder: PartViewHolder,
    ) {
        val context = holder.partItem.root.context

        if (part.pid > 0) {
            val sessions = part.children.size
            val completed = part.stateModel?.studiedCount ?: 0
            // Here the tick follows listenCountTimeRounded, not the completed count.
            holder.partItem.tick.visibility = if (part.listenCountTimeRounded > 0) View.VISIBLE else GONE
            holder.partItem.remainingTime.text = when {
                completed !in 1..sessions -> context.resources.getQuantityString(R.plurals.session_count, sessions, sessions)
                else -> context.getString(R.string.sessions_completed, completed, sessions)
            }
            return
        }
        setChildrenCounts(context, part.stateModel, holder.partItem.remainingTime, holder.partItem.tick)
    }

    /**
     * A part is a session exactly when ContentPartIds.sessionId returns non-null for its pid.
     */
    private fun PartModel.isSession(): Boolean = ContentPartIds.sessionId(pid) != null

    /**
     * With views or at least 5% played, it shows a reviewed or remaining-time text. Otherwise it
     * shows the full duration. The bar appears only between 5% and 95%. Durations are in seconds
     * and the player position is in milliseconds.
     */
    private fun setItemLessonData(
        part: PartModel,
        holder: PartViewHolder,
        viewedCount: Int,
    ) {
        val context = holder.itemView.context
        val duration = part.duration
        val minute = part.duration / 60F
        val remainPercent = playerPositionPercent(part)

        if (viewedCount > 0 || remainPercent >= 5) {
            holder.partItem.remainingTime.text =
                if (viewedCount > 0) {
                    context.getString(R.string.once_reviewed)
                } else {
                    val remain = duration - (part.playerPositionMillis ?: 0L) / 1000
                    // Remaining time of 120 seconds or more is shown in minutes, rounded up.
                    // Duration 600 at 150000 ms leaves 450 seconds, and ceil(7.5) gives 8 minutes.
                    if (remain >= 120) {
                        context.getString(R.string.remain_minute_param, ceil(remain / 60F).toInt())
                    } else {
                        context.getString(R.string.remain_second_param, remain.toInt())
                    }
                }

            if (remainPercent in 5..95) {
                holder.partItem.linearProgress.visibility = VISIBLE
                holder.partItem.linearProgress.progress = remainPercent
            } else {
                holder.partItem.linearProgress.visibility = GONE
            }

            // hide playback progress for lessons last visited more than 10 days ago
            if ((part.lastVisitSecond ?: 0) > 0) {
                val todaySecond = System.currentTimeMillis() / 1000
                // lastVisitSecond is compared with the current epoch seconds. Integer division
                // gives whole days, so 11 days hides the bar and icon, while exactly 10 keeps
                // them.
                val passDaysSecond = (todaySecond - (part.lastVisitSecond ?: 0)) / 86_400
                if (passDaysSecond > 10) {
                    holder.partItem.linearProgress.visibility = GONE
                    holder.partItem.playIcon.visibility = GONE
                }
            }
        } else {
            // playIcon is left as setLastItemToStudy set it in this branch.
            holder.partItem.linearProgress.visibility = GONE
            holder.partItem.remainingTime.text =
                when {
                    duration <= 0 -> ""
                    // Up to 120 seconds shows seconds. Longer durations round up, so 125 seconds
                    // shows ceil(2.08), which is 3 minutes.
                    duration <= 120 -> {
                        context.getString(R.string.second_param, duration)
                    }
                    else -> {
                        context.getString(R.string.minute_param, ceil(minute).toInt())
                    }
                }
        }
    }

    /**
     * Writes a count text from stateModel and sets the tick only when every section is studied. If
     * stateModel is null, the text becomes "---" and the tick keeps the GONE set by bindPart.
     */
    private fun setChildrenCounts(
        context: Context,
        stateModel: StudiedStateModel?,
        remainingTimeTextView: TextView,
        tickImageView: ImageView,
    ) {
        val remainingTime =
            if (stateModel != null) {
                val watchedText = context.getString(R.string.section_watched)

                val childNameTypeText =
                    if (!stateModel.childTypeName.isNullOrBlank()) {
                        stateModel.childTypeName
                    } else {
                        context.getString(R.string.sections)
                    }

                when {
                    // no one section watched
                    (stateModel.studiedCount == 0) -> {
                        // A studied count of 0 is checked first, so a total of 0 also lands here,
                        // not in the all-watched case.
                        tickImageView.visibility = GONE
                        // 10 sessions
                        "${stateModel.totalLessonsCount.numberSeparation()} " +
                            childNameTypeText
                    }

                    // watched all sessions
                    (stateModel.studiedCount == stateModel.totalLessonsCount) -> {
                        tickImageView.visibility = VISIBLE
                        // 10 sessions viewed
                        "${stateModel.totalLessonsCount.numberSeparation()} " +
                            "$childNameTypeText " +
                            watchedText
                    }

                    // watched some sessions
                    else -> {
                        tickImageView.visibility = GONE
                        // 5/10 sessions viewed
                        "${stateModel.studiedCount.numberSeparation()}/" +
                            "${stateModel.totalLessonsCount.numberSeparation()} " +
                            "$childNameTypeText " +
                            watchedText
                    }
                }
            } else {
                "---"
            }
        remainingTimeTextView.text = remainingTime
    }

    /**
     * Decides whether this part is the most recently visited in the whole list, using a linear
     * scan on each bind where the first maximum wins. That check is skipped for lessons not paused
     * midway. Non-lessons get the lastPlayed marker. Lessons paused between 5% and 95% get the
     * play icon.
     */
    private fun setLastItemToStudy(
        part: PartModel,
        item: ItemPartBinding,
    ) {
        // lesson playback was stopped between 5% and 95%
        val isMiddleStopped =
            if (part.isLesson()) {
                val percent = playerPositionPercent(part)
                (percent in 5..95)
            } else {
                false
            }

        // lesson that was not stopped midway
        val isLastVisitSeconds = (part.isLesson() && !isMiddleStopped)

        val isLastPlayed =
            if (isLastVisitSeconds) {
                false
            } else {
                parts.maxByOrNull { it.lastVisitSecond ?: 0 }.let {
                    (part.pid == it?.pid)
                }
            }

        item.lastPlayed.visibility = if (!part.isLesson() && isLastPlayed) VISIBLE else GONE
        item.playIcon.visibility = if (isMiddleStopped && isLastPlayed) VISIBLE else GONE
    }

    /**
     * Whole seconds are taken before scaling, and the integer result is floored. 150000 ms over
     * 600 seconds gives 150 * 100 / 600 = 25. A non-positive duration returns 0, so there is no
     * division by zero.
     */
    private fun playerPositionPercent(part: PartModel) =
        if (part.duration <= 0) {
            0
        } else {
            (((part.playerPositionMillis ?: 0) / 1000) * 100 / (part.duration)).toInt()
        }

    /**
     * Listeners are set once. The part is resolved at click time from bindingAdapterPosition, so
     * it follows the current data, and clicks on the review row or on an unbound position are
     * ignored.
     */
    inner class PartViewHolder(
        val partItem: ItemPartBinding,
    ) : RecyclerView.ViewHolder(partItem.root) {
        init {
            partItem.root.setOnSingleClickListener {
                val part = partAtAdapterPosition(bindingAdapterPosition) ?: return@setOnSingleClickListener
                // Lessons and sessions start playback. Every other part opens the next level.
                if (part.isLesson() || part.isSession()) {
                    clickDelegate(PartClickTypeEnum.PLAY_LESSON, part)
                } else {
                    clickDelegate(PartClickTypeEnum.OPEN_NEXT_LEVEL, part)
                }
            }

            partItem.more.setOnSingleClickListener {
                val part = partAtAdapterPosition(bindingAdapterPosition) ?: return@setOnSingleClickListener
                clickDelegate(PartClickTypeEnum.OPEN_PART_ACTION_DIALOG, part)
            }

            // Returns true, consuming the long click even when no part is resolved.
            partItem.item.setOnLongClickListener {
                partAtAdapterPosition(bindingAdapterPosition)?.let {
                    clickDelegate(PartClickTypeEnum.OPEN_PART_ACTION_DIALOG, it)
                }
                true
            }
        }
    }

    /**
     * View types keep part and review rows apart. The public payload constants are what callers
     * pass to notifyItemChanged for partial binds.
     */
    companion object Builder {
        private const val ITEM_PART = 0
        private const val ITEM_COURSE_REVIEW = 1
        const val PAYLOAD_CIRCLE_PROGRESS = 0
        const val PAYLOAD_CHILD_COUNT = 1
        private const val PAYLOAD_COURSE_REVIEW = 2

        /**
         * Creates the adapter, then attaches the layout manager and the adapter to the given
         * RecyclerView, and returns the adapter for later setItems and setCourseReview calls.
         */
        fun build(
            recyclerView: RecyclerView,
            layoutManager: LinearLayoutManager,
            rtlMode: Boolean,
            imageLoader: ImageLoaderManager,
            focusPartId: Long? = null,
            courseReviewViewModel: CourseReviewViewModel? = null,
            clickDelegate: (clickType: PartClickTypeEnum, any: Any) -> Unit,
        ) : PartAdapter {
            val adapter =
                PartAdapter(
                    rtlMode,
                    clickDelegate = clickDelegate,
                    imageLoader = imageLoader,
                    focusPartId = focusPartId,
                    courseReviewViewModel = courseReviewViewModel,
                )
            if (focusPartId != null) {
                // With a focus part, RecyclerView waits until the adapter has items before
                // restoring scroll state, so a saved position is not applied to an empty list.
                adapter.stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            return adapter
        }
    }
}
