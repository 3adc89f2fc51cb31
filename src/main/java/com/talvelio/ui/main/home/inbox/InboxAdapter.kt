package com.talvelio.ui.main.home.inbox

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.source.remote.responses.InboxAction
import com.talvelio.data.source.remote.responses.InboxItem
import com.talvelio.databinding.ItemInboxBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.usecase.ImageLoaderManager

/**
 * Shows inbox conversations. Rows whose isNone is set are drawn invisible and ignore clicks, so
 * they only take up space.
 */
class InboxAdapter(
    private val rtlMode: Boolean,
    private val imageLoader: ImageLoaderManager,
    private val clickOnItemListener: (InboxItem) -> Unit
) : ListAdapter<InboxItem, InboxAdapter.InboxViewHolder>(ItemDiff) {

    fun showItems(items: List<InboxItem>) = submitList(items)

    inner class InboxViewHolder(val itemInboxBinding: ItemInboxBinding) :
        RecyclerView.ViewHolder(itemInboxBinding.root) {
        init {
            itemInboxBinding.root.setOnSingleClickListener {
                val position = bindingAdapterPosition

                // The position is NO_POSITION while the holder is being removed or a layout is
                // pending, and getItem would throw on it.
                if (position == RecyclerView.NO_POSITION) return@setOnSingleClickListener

                val item = getItem(position)
                if (!item.isNone)
                    clickOnItemListener(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InboxViewHolder {
        val binding =
            ItemInboxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InboxViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: InboxViewHolder,
        position: Int
    ) {
        val context = holder.itemInboxBinding.root.context
        val item = getItem(position)

        var indicator = AppCompatResources.getDrawable(
            context,
            R.drawable.shape_round_filled_rectangle
        )

        var receiverName: String?
        var operatorName: String?
        var arrow: Drawable?
        if (item.lastMessageFrom == "operator") {
            operatorName = item.operatorNickname
            receiverName = item.userNickname
            arrow = AppCompatResources.getDrawable(context, R.drawable.ic_right_arrow)
        } else {
            operatorName = item.userNickname
            receiverName = item.operatorNickname
            arrow = AppCompatResources.getDrawable(context, R.drawable.ic_left_arrow)
        }
        holder.itemInboxBinding.title.text = operatorName
        holder.itemInboxBinding.receiver.text = receiverName
        holder.itemInboxBinding.receiver.isGone = true
        holder.itemInboxBinding.arrow.isInvisible = true
        holder.itemInboxBinding.title.text = item.title.ifBlank {
            when (item.type) {
                "consult" -> context.getString(R.string.inbox_consultation)
                "support" -> context.getString(R.string.support)
                "forum" -> context.getString(R.string.forum)
                else -> ""
            }
        }
        holder.itemInboxBinding.description.text = item.lastMessage

        // Views are recycled, so both branches set the badge text and visibility again rather than
        // relying on the previous bind.
        if (item.userUnread > 0) {
            holder.itemInboxBinding.stateTextView.text =
                StringFormatPersian.format(item.userUnread, rtlMode)
            holder.itemInboxBinding.stateTextView.visibility = View.VISIBLE
            holder.itemInboxBinding.stateImageView.visibility = View.INVISIBLE
        } else {
            holder.itemInboxBinding.stateTextView.text = ""
            holder.itemInboxBinding.stateTextView.visibility = View.INVISIBLE
            holder.itemInboxBinding.stateImageView.visibility = View.INVISIBLE
        }

        // A resolved conversation with unread messages gets a green circle behind the count. With
        // none unread, the tick replaces the arrow as the state image background.
        if (item.state == "resolved") {
            if (item.userUnread > 0) {
                indicator = AppCompatResources.getDrawable(context, R.drawable.circle_shape_green)
            } else {
                arrow = AppCompatResources.getDrawable(context, R.drawable.ic_tick_done)
            }
        }

        holder.itemInboxBinding.stateTextView.background = indicator
        holder.itemInboxBinding.stateImageView.background = arrow
        // INVISIBLE rather than GONE, so a spacer row keeps its height in the list.
        if (item.isNone) {
            holder.itemInboxBinding.rootView.visibility = View.INVISIBLE
        } else {
            holder.itemInboxBinding.rootView.visibility = View.VISIBLE
        }
        // A zero timestamp means there is no last message time, so it shows blank instead of a
        // time counted from the epoch.
        holder.itemInboxBinding.time.text = if (item.lastMessageAt == 0L) "" else {
            DateUtilImpl.getReadablePassedTime(context, item.lastMessageAt)
        }

        imageLoader.loadImageByFullPath(
            holder.itemInboxBinding.image,
            item.operatorAvatar,
            R.drawable.placeholder_profile,
            RequestOptions.circleCropTransform()
        )
    }

    private companion object {
        val newMessageSpacer = InboxItem(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            0,
            "",
            0,
            0,
            InboxAction("", ""),
            isNone = true
        )
    }

    /**
     * Rows match only when both id and isNone agree, so a spacer sharing an id with a real item
     * counts as a different row.
     */
    private object ItemDiff : DiffUtil.ItemCallback<InboxItem>() {

        override fun areItemsTheSame(
            oldItem: InboxItem,
            newItem: InboxItem
        ): Boolean =
            oldItem.id == newItem.id && (oldItem.isNone == newItem.isNone)

        /**
         * Compares with InboxItem's equals, so any changed field triggers a rebind.
         */
        override fun areContentsTheSame(
            oldItem: InboxItem,
            newItem: InboxItem
        ): Boolean = oldItem == newItem
    }
}
