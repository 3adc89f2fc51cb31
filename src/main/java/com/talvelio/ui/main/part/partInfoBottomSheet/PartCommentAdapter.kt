/*
 * Shows paged part comments in a RecyclerView. PagingDataAdapter receives items that
 * PartInfoCommentDiffCallback diffs, and onCreateViewHolder inflates a row binding.
 * onBindViewHolder fills the name, comment, relative time, circular avatar and star rating from
 * the item at that position. Each holder sets one click listener when it is created, which looks
 * up the current item at click time and passes it to itemClickListener.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.databinding.ItemPartCommentBinding
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog

class PartCommentAdapter(itemClickListener: ((PartInfoCommentModel) -> Unit)) :
    PagingDataAdapter<PartInfoCommentModel, PartCommentAdapter.PartCommentViewHolder>(
        PartInfoCommentDiffCallback
    ) {


    /**
     * Mutable, and holders read it on every click, so assigning a new handler also takes effect
     * for rows that already exist.
     */
    var itemClickListener: ((PartInfoCommentModel) -> Unit) = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartCommentViewHolder {
        val binding =
            ItemPartCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PartCommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PartCommentViewHolder, position: Int) {
        holder.binding.let { binding ->
            val context = binding.root.context
            // getItem returns null for placeholders that are not loaded yet; such rows keep
            // whatever views they had before.
            getItem(position)?.let {
                ZLog.i("onBindViewHolder, item: $it", tag = "tttttttttttttt")

                binding.userName.text = it.userName
                binding.comment.text = it.comment
                binding.time.text = DateUtilImpl.getReadablePassedTime(context, it.createdAt)

                Glide.with(context)
                    .load(it.thumbnail)
                    .placeholder(R.drawable.placeholder_profile)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.userAvatar)

                binding.userRate.apply {
                    setEmptyStarImageId(R.drawable.ic_rating_off)
                    setFillStarImageId(R.drawable.ic_rating_on)
                    setStarWidthHeight(context.resources.getDimension(R.dimen._9sdp).toInt())
                    setRating(it.rating.toInt())
                }
            }
        }
    }

    inner class PartCommentViewHolder(val binding: ItemPartCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The position is read at click time rather than captured at bind, because rows
                // can move after binding; NO_POSITION means the holder is not tied to an item, so
                // the click is ignored.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                getItem(position)?.let { model -> itemClickListener.invoke(model) }
            }
        }

    }

}
