/*
 * Shows forum topics in a vertical RecyclerView list, each row with a circular avatar, title, post
 * count and days since the last post, and passes a tapped row's topic to a callback. Builder.build
 * attaches the adapter, a linear layout manager and a default item animator to a given
 * RecyclerView and returns the adapter. setItem then swaps in the list that both onBindViewHolder
 * and the row click listener index into.
 */
package com.talvelio.ui.main.part.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.source.remote.responses.TopicItem
import com.talvelio.databinding.ItemForumBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.ImageLoaderManager

class ForumAdapter(
    val rtlMode: Boolean,
    val imageLoader: ImageLoaderManager,
    private val clickDelegate: (TopicItem) -> Unit
) :
    RecyclerView.Adapter<ForumAdapter.TopicViewHolder>() {

    private var topicItems: ArrayList<TopicItem> = ArrayList()

    /**
     * Replaces the backing list outright and redraws every row through notifyDataSetChanged, with
     * no per-item diffing or change animations.
     */
    fun setItem(topicItems: List<TopicItem>) {
        this.topicItems = topicItems as ArrayList<TopicItem>
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val itemForumBinding = ItemForumBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return TopicViewHolder(itemForumBinding)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {

        // Every value bound below is read from topicItems at the same position, so the list must
        // not change between setItem calls while rows are bound.
        imageLoader.loadImageByFullPath(
            holder.itemForumBinding.image,
            topicItems[position].avatarUrl,
            placeholder = R.drawable.placeholder_profile,
            requestOptions = RequestOptions.circleCropTransform())

        holder.itemForumBinding.title.text = topicItems[position].topicTitle
        holder.itemForumBinding.commentsCount.text = topicItems[position].postsCount.toString()

        // Whole days since the last post (86400000 ms per day)
        val date = ((System.currentTimeMillis() - topicItems[position].lastPostedAt) / 86400000).toString()
        // Integer division truncates, so 129600000 ms elapsed (1.5 days) shows "1" and anything
        // under one day shows "0".
        holder.itemForumBinding.daysCount.text = date

        // Rows flagged isNone are hidden with INVISIBLE, so they still take up their space in the
        // list; the else branch must reset VISIBLE because recycled holders keep whatever
        // visibility they were last given.
        if (topicItems[position].isNone) {
            holder.itemForumBinding.rootView.visibility = View.INVISIBLE
        } else {
            holder.itemForumBinding.rootView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return topicItems.size
    }

    inner class TopicViewHolder(val itemForumBinding: ItemForumBinding) :
        RecyclerView.ViewHolder(itemForumBinding.root) {
        init {
            itemForumBinding.root.setOnSingleClickListener {
                // bindingAdapterPosition is -1 (NO_POSITION) when the holder is not bound to an
                // adapter position, such as during a removal animation, so the check keeps the
                // list from being indexed with it.
                if (bindingAdapterPosition>=0) clickDelegate(topicItems[bindingAdapterPosition])
            }
        }
    }

    companion object Builder {
        fun build(
            recyclerView: RecyclerView,
            rtlMode: Boolean,
            imageLoader: ImageLoaderManager,
            clickDelegate: (TopicItem) -> Unit
        ) : ForumAdapter {
            val adapter = ForumAdapter(rtlMode, imageLoader, clickDelegate)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            recyclerView.itemAnimator = DefaultItemAnimator()
            return adapter
        }
    }
}
