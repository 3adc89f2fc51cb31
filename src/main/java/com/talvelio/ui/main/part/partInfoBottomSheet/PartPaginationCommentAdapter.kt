/*
 * Binds paged comment items into rows that show the author, comment text, relative time, round
 * avatar, star rating and a nested list of reply rows built from the same layout. Items come from
 * a PagingDataAdapter, so row content comes from getItem by position. The top-level menu listener
 * is set once per holder and looks up its item when clicked. Reply menus get their listeners at
 * every bind. Both paths pass the clicked model and its menu view to itemClickListener, which is a
 * var and so can be replaced after construction.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.databinding.ItemPartCommentBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog

class PartPaginationCommentAdapter(var itemClickListener: (PartInfoCommentModel, View) -> Unit) :
    PagingDataAdapter<PartInfoCommentModel, PartPaginationCommentAdapter.PartCommentViewHolder>(
        PartInfoCommentDiffCallback
    ) {

    inner class PartCommentViewHolder(
        val binding: ItemPartCommentBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener outlives any one bind, so it reads bindingAdapterPosition at click time
            // instead of holding a model; NO_POSITION skips the click, and a null item from
            // getItem (a paging placeholder) is ignored.
            binding.menu.setOnSingleClickListener {
                bindingAdapterPosition.let { position ->
                    if (position != RecyclerView.NO_POSITION) {
                        getItem(position)?.let {
                            itemClickListener.invoke(it, binding.menu)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartCommentViewHolder {
        val itemRvPartBinding = ItemPartCommentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PartCommentViewHolder(itemRvPartBinding)
    }

    override fun onBindViewHolder(
        holder: PartCommentViewHolder,
        position: Int
    ) {
        val binding = holder.binding
        val context = binding.root.context
        // A null item means a placeholder slot; nothing is bound then, so the recycled holder
        // keeps whatever it last showed.
        val item = getItem(position)
        item?.also { data ->
            ZLog.i("onBindViewHolder, item: $data", tag = "tttttttttttttt")
            binding.userName.text = data.userName
            binding.comment.text = data.comment
            // Only comments with a reviewId get a menu; INVISIBLE rather than GONE keeps the
            // menu's space, so the other views keep their positions.
            binding.menu.visibility = if (data.reviewId != null) View.VISIBLE else View.INVISIBLE
            // A timestamp of zero or below shows empty text instead of a relative time.
            binding.time.text = if (data.createdAt <= 0L) "" else
                DateUtilImpl.getReadablePassedTime(context, data.createdAt)

            Glide
                .with(context)
                .load(data.thumbnail)
                .placeholder(R.drawable.new_place_holder)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.userAvatar);
            binding.userRate.setEmptyStarImageId(R.drawable.ic_rating_off)
            binding.userRate.setFillStarImageId(R.drawable.ic_rating_on)
            // getDimension returns pixels for the _12dp resource, and toInt truncates them to
            // whole pixels for the star size.
            val starImageWidthHeightPixels =
                context.resources.getDimension(R.dimen._12dp).toInt()
            binding.userRate.setStarWidthHeight(starImageWidthHeightPixels)
            binding.userRate.setRating(data.rating.toInt())
            // The rating is compared after toInt, which drops any fraction, so a rating of 0.9
            // would count as 0 and hide the whole rating container, linearLayout4.
            if (data.rating.toInt() < 1) {
                binding.linearLayout4.visibility = View.GONE
            } else {
                binding.linearLayout4.visibility = View.VISIBLE
                binding.userRate.setRating(data.rating.toInt())
            }
            // Holders are recycled, so reply views from an earlier bind must be removed first, or
            // replies of other comments would pile up here.
            binding.replies.removeAllViews()
            // A null list and an empty list are handled the same way: both hide the divider line
            // and the reply container.
            data.replies?.let { list ->
                if (list.isNotEmpty()) {
                    // Each reply inflates a new row with no parent, so its root has no layout
                    // params until they are set below.
                    list.forEach { reply ->
                        val itemBinding =
                            ItemPartCommentBinding.inflate(LayoutInflater.from(context))
                        // The reply author's name is followed by the answered string, for example
                        // "name answered", to mark the row as a reply.
                        itemBinding.userName.text =
                            "${reply.userName} ${context.getString(R.string.answered)}"
                        itemBinding.comment.text = reply.comment
                        itemBinding.time.text = if (reply.createdAt <= 0L) "" else
                            DateUtilImpl.getReadablePassedTime(context, reply.createdAt)
                        Glide
                            .with(context)
                            .load(reply.thumbnail)
                            .placeholder(R.drawable.new_place_holder)
                            .apply(RequestOptions.circleCropTransform())
                            .into(itemBinding.userAvatar);
                        // Replies never show a rating.
                        itemBinding.linearLayout4.visibility = View.GONE
                        // Explicit params give each reply full width, its own content height and a
                        // 16dp top gap, converted to pixels, above it.
                        itemBinding.root.layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(
                                0,
                                context.resources.getDimension(R.dimen._16dp).toInt(),
                                0,
                                0
                            )
                        }
                        // Reply views are rebuilt on every bind, so the listener can hold the
                        // reply itself and needs no position lookup.
                        if (reply.reviewId == null) {
                            itemBinding.menu.visibility = View.INVISIBLE
                        } else {
                            itemBinding.menu.setOnSingleClickListener {
                                itemClickListener.invoke(reply, itemBinding.menu)
                            }
                        }
                        binding.replies.addView(itemBinding.root)
                    }
                    binding.line.visibility = View.VISIBLE
                    binding.replies.visibility = View.VISIBLE
                } else {
                    binding.line.visibility = View.GONE
                    binding.replies.visibility = View.GONE
                }
            } ?: run {
                binding.line.visibility = View.GONE
                binding.replies.visibility = View.GONE
            }
        }
    }

}
