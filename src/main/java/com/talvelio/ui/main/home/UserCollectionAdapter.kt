/*
 * Feeds the user's courses into a RecyclerView. Each real course becomes a thumbnail tile, and an
 * entry whose pid is Long.MIN_VALUE becomes the add-more tile. submitCourses wraps each course in
 * a HomeCourseItem, attaching a language flag only when visible courses span several languages,
 * and ListAdapter diffs the list through CollectionDiff. Taps, long-press menu picks and add-more
 * taps all leave through clickDelegate with an event type and a payload.
 */
package com.talvelio.ui.main.home

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.ConfigurationCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.enums.UserCollectionClickTypeEnum
import com.talvelio.data.enums.UserCollectionClickTypeEnum.OPEN_COLLECTION
import com.talvelio.data.enums.UserCollectionClickTypeEnum.OPEN_SEE_ALL
import com.talvelio.data.enums.UserCollectionClickTypeEnum.REMOVE_COLLECTION
import com.talvelio.data.enums.UserCollectionClickTypeEnum.UPDATE_USER_COLLECTION
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.databinding.ItemCollectionType0Binding
import com.talvelio.databinding.ItemCollectionTypeDefaultBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.ImageLoaderManager
import java.util.Locale

private const val ITEM_TYPE_COLLECTION = 1
private const val ITEM_TYPE_ADD_MORE = 0

class UserCollectionAdapter(
    private val rtlMode: Boolean,
    private val clickDelegate: (UserCollectionClickTypeEnum, Any) -> Unit,
    private val imageLoader: ImageLoaderManager,
) : ListAdapter<HomeCourseItem, RecyclerView.ViewHolder>(CollectionDiff) {

    fun submitCourses(courses: List<UserCollectionEntity>) {
        // Stops after finding two distinct languages, because only "more than one" matters. For
        // example, visible courses in en, en and de yield en and de, which gives true.
        val hasMultipleLanguages = courses.asSequence()
            .filter { it.isVisible && it.pid != Long.MIN_VALUE }
            .mapNotNull { it.language }
            .distinct()
            .take(2)
            .count() > 1
        // A course keeps its language only when several languages exist and the course is visible.
        // Otherwise the language is null, and bind hides the flag.
        submitList(
            courses.map { course ->
                HomeCourseItem(course, course.language.takeIf { hasMultipleLanguages && course.isVisible })
            },
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_COLLECTION ->
                CollectionItemViewHolder(ItemCollectionType0Binding.inflate(inflater, parent, false))
            ITEM_TYPE_ADD_MORE ->
                AddMoreItemViewHolder(ItemCollectionTypeDefaultBinding.inflate(inflater, parent, false))
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).course.pid != Long.MIN_VALUE) {
            ITEM_TYPE_COLLECTION
        } else {
            ITEM_TYPE_ADD_MORE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only course tiles need binding; the add-more tile has no per-item data.
        when (holder) {
            is CollectionItemViewHolder -> {
                holder.bind(getItem(position))
            }
        }
    }

    private inner class CollectionItemViewHolder(
        private val binding: ItemCollectionType0Binding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The listeners are set once per holder and look up the item at click time. getOrNull
            // returns null for NO_POSITION (-1), so taps on a tile that is being removed are
            // ignored.
            binding.root.setOnSingleClickListener {
                currentList.getOrNull(bindingAdapterPosition)?.course?.let { course ->
                    clickDelegate(OPEN_COLLECTION, course)
                }
            }
            // Consumes the long press only when a course was found; a null lookup is not equal to
            // true, so the press is not consumed.
            binding.root.setOnLongClickListener { view ->
                currentList.getOrNull(bindingAdapterPosition)?.course?.let {
                    showCourseMenu(binding.imageView, it)
                } == true
            }
        }

        fun bind(item: HomeCourseItem) {
            val (course, language) = item
            val title = course.title.get(rtlMode)
            imageLoader.loadImageByShortPath(
                binding.imageView,
                course.thumbnailUrlModel.square,
            )
            binding.textView9.text = title
            binding.currentCourseBadge.visibility = if (course.isCurrent) View.VISIBLE else View.GONE
            binding.courseLanguageFlag.setImageResource(language?.flag ?: 0)
            binding.courseLanguageFlag.visibility = if (language != null) View.VISIBLE else View.GONE

            // Screen readers hear the title alone, or the title plus the language name shown in
            // the first configured locale, or in Locale.getDefault() if there is none.
            binding.root.contentDescription = title.let { accessibilityTitle ->
                if (language == null) {
                    accessibilityTitle
                } else {
                    val locale = ConfigurationCompat.getLocales(binding.root.resources.configuration)
                        .get(0) ?: Locale.getDefault()
                    val language = Locale.forLanguageTag(language.code).getDisplayLanguage(locale)
                    "$accessibilityTitle, $language"
                }
            }
            // Announces the badge text as state only for the current course. Passing null
            // otherwise clears the state left on a reused holder.
            ViewCompat.setStateDescription(
                binding.root,
                binding.currentCourseBadge.text.takeIf { course.isCurrent },
            )
        }
    }

    private inner class AddMoreItemViewHolder(
        binding: ItemCollectionTypeDefaultBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnSingleClickListener {
                // Ignores taps while the holder has no adapter position. The payload is Unit
                // because the tap carries no data.
                if (bindingAdapterPosition >= 0) {
                    clickDelegate(OPEN_SEE_ALL, Unit)
                }
            }
        }
    }

    private fun showCourseMenu(view: View, course: UserCollectionEntity): Boolean {
        val context = ContextThemeWrapper(view.context, R.style.FaBodyCharacterStyle)
        PopupMenu(context, view).run {
            // The current course offers only Update. Both menu actions pass the course pid.
            if (!course.isCurrent) {
                menu.add(R.string.remove).setOnMenuItemClickListener {
                    clickDelegate(REMOVE_COLLECTION, course.pid)
                    true
                }
            }
            menu.add(R.string.update).setOnMenuItemClickListener {
                clickDelegate(UPDATE_USER_COLLECTION, course.pid)
                true
            }
            show()
        }
        return true
    }

    /**
     * Items match by pid. Contents count as equal only when the items are equal and isCurrent
     * agrees, so a change of the current course rebinds the tile's badge.
     */
    private object CollectionDiff : DiffUtil.ItemCallback<HomeCourseItem>() {
        override fun areItemsTheSame(oldItem: HomeCourseItem, newItem: HomeCourseItem): Boolean {
            return oldItem.course.pid == newItem.course.pid
        }

        override fun areContentsTheSame(oldItem: HomeCourseItem, newItem: HomeCourseItem): Boolean {
            return oldItem == newItem &&
                oldItem.course.isCurrent == newItem.course.isCurrent
        }
    }
}
