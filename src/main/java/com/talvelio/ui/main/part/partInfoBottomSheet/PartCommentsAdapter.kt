/*
 * Binds a list of comment models to RecyclerView rows, each showing the author, text, relative
 * time, a circular Glide avatar and an optional star rating. Replies are drawn by inflating more
 * copies of the same row layout into that row's replies container, which is emptied on every bind.
 * A menu tap on a top-level row reports that comment, looked up by adapter position. A menu tap on
 * a reply reports the reply itself.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.databinding.ItemPartCommentBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

class PartCommentsAdapter(
    private var list: List<PartInfoCommentModel>,
    private var clickOnItemListener: (PartInfoCommentModel, view: View) -> Unit,
) : RecyclerView.Adapter<PartCommentsAdapter.PartCommentViewHolder>() {


    inner class PartCommentViewHolder(val binding: ItemPartCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Cached once per holder; used for string, dimension and Glide lookups during binds.
         */
        val context: Context = binding.root.context

        /**
         * The listener is attached once per holder, so the comment is resolved at tap time from
         * bindingAdapterPosition. If the holder is unbound, the position is -1 (NO_POSITION),
         * getOrNull returns null and the tap is ignored.
         */
        init {
            binding.menu.setOnSingleClickListener {
                list.getOrNull(bindingAdapterPosition)?.let {
                    clickOnItemListener.invoke(it, binding.menu)
                }
            }
        }
    }

    /**
     * Inflated against the parent for correct layout params but not attached, since RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartCommentViewHolder {
        val binding = ItemPartCommentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PartCommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PartCommentViewHolder, position: Int) {
        holder.apply {
            list[position].let { comment ->
                binding.apply {
                    userName.text = comment.userName
                    this.comment.text = comment.comment
                    // isInvisible keeps the menu's space, so rows without a reviewId stay aligned
                    // with rows that have one.
                    this.menu.isInvisible = comment.reviewId == null
                    // A createdAt of zero or below shows an empty time instead of a computed
                    // relative time.
                    this.time.text = if (comment.createdAt <= 0) "" else
                        DateUtilImpl.getReadablePassedTime(
                            context,
                            comment.createdAt
                        )
                    Glide
                        .with(context)
                        .load(comment.thumbnail)
                        .placeholder(R.drawable.new_place_holder)
                        .apply(RequestOptions.circleCropTransform())
                        .into(this.userAvatar)
                    userRate.setEmptyStarImageId(R.drawable.ic_rating_off)
                    userRate.setFillStarImageId(R.drawable.ic_rating_on)
                    userRate.setStarWidthHeight(
                        context.resources.getDimension(R.dimen._12dp).toInt()
                    )
                    // The rating is compared as an integer: if its integer value is below 1, the
                    // whole rating row is hidden; otherwise that integer is the number of filled
                    // stars.
                    if (comment.rating.toInt() < 1) {
                        this.linearLayout4.isVisible = false
                    } else {
                        this.linearLayout4.isVisible = true
                        userRate.setRating(comment.rating.toInt())

                    }

                    // Holders are recycled, so reply views from a previously bound comment must be
                    // removed before new ones are added.
                    replies.removeAllViews()
                    if (comment.replies.isNullOrEmpty()) {
                        this.line.isVisible = false
                        this.replies.isVisible = false
                    } else {
                        // Each reply reuses the comment row layout as a nested view inside this
                        // row.
                        comment.replies?.forEach { reply ->
                            val currentContainer =
                                ItemPartCommentBinding.inflate(
                                    LayoutInflater.from(context)
                                )
                            currentContainer.apply {
                                // The reply's author name is followed by a space and the localized
                                // "answered" string.
                                this.userName.text =
                                    reply.userName.plus(" ${context.getString(R.string.answered)}")
                                this.comment.text = reply.comment
                                this.time.text =
                                    if (reply.createdAt <= 0) "" else
                                        DateUtilImpl.getReadablePassedTime(
                                            context,
                                            reply.createdAt
                                        )
                                Glide
                                    .with(context)
                                    .load(reply.thumbnail)
                                    .placeholder(R.drawable.new_place_holder)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(userAvatar)
                                // Replies never show a rating row.
                                this.linearLayout4.isVisible = false
                                // The row is inflated without a parent and so has no layout
                                // params. This gives it full width, wrapped height and a 16dp top
                                // margin to separate consecutive replies.
                                val layoutParam =
                                    ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                                    )
                                layoutParam.setMargins(
                                    0,
                                    context.resources.getDimension(R.dimen._16dp).toInt(),
                                    0,
                                    0
                                )
                                this.root.layoutParams = layoutParam
                                // A fresh view is inflated for each reply, so only the
                                // hide-or-listen choice is needed here. The click passes the
                                // captured reply directly, with no position lookup.
                                if (reply.reviewId == null) {
                                    this.menu.isInvisible = true
                                } else {
                                    menu.setOnSingleClickListener {
                                        clickOnItemListener.invoke(
                                            reply,
                                            menu
                                        )
                                    }
                                }
                            }
                            this.replies.addView(currentContainer.root)
                        }
                        // The divider and the replies container are shown only when at least one
                        // reply was added.
                        this.line.isVisible = true
                        this.replies.isVisible = true
                    }
                }
            }
        }
    }

    override fun getItemCount() = list.size
}
