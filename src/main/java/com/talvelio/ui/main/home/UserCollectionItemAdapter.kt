/*
 * Shows user collections in a horizontal strip, where every position except the last shows a
 * thumbnail and title, and the last position shows an add-more tile. The Builder attaches a
 * horizontal LinearLayoutManager and the adapter to a RecyclerView. getItemViewType picks the
 * layout from the position, onCreateViewHolder inflates the matching data-binding layout, and
 * onBindViewHolder fills it in. A tap on any tile passes the entity at that position to
 * clickDelegate. A long press on a collection tile opens a popup menu, and the choice sends that
 * entity's pid to longClickRemove or longClickUpdate.
 */
package com.talvelio.ui.main.home

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.entities.UserCollectionEntity
import com.talvelio.databinding.ItemCollectionType0Binding
import com.talvelio.databinding.ItemCollectionTypeDefaultBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.glide.AppGlideModule
import com.talvelio.tools.utils.glide.GlideApp

/**
 * The final element of userCollectionEntityList is shown as the add-more tile, not as a
 * collection, and tapping that tile still hands that element to clickDelegate; rtlMode picks which
 * title text each tile shows.
 */
class UserCollectionItemAdapter(
    val rtlMode: Boolean,
    private val clickDelegate: (UserCollectionEntity) -> Unit,
    private val longClickRemove: (Long) -> Unit,
    private val longClickUpdate: (Long) -> Unit,
    private var userCollectionEntityList: List<UserCollectionEntity>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object Builder {
        fun build(
            recyclerView: RecyclerView,
            rtlMode: Boolean,
            userCollectionEntityList: List<UserCollectionEntity>,
            clickDelegate: (UserCollectionEntity) -> Unit,
            longClickRemove: (Long) -> Unit,
            longClickUpdate: (Long) -> Unit
        ): UserCollectionItemAdapter {
            val mAdapter =
                UserCollectionItemAdapter(
                    rtlMode,
                    clickDelegate,
                    longClickRemove,
                    longClickUpdate,
                    userCollectionEntityList
                )
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            // The new adapter is marked changed, then attached to recyclerView through also, and
            // the same instance is returned to the caller.
            mAdapter.apply { notifyDataSetChanged() }.also { recyclerView.adapter = it }
            return mAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only ever returns the two constants matched here, so the else branch
        // throws only for a view type from outside this adapter.
        return when (viewType) {
            ITEM_TYPE_COLLECTION -> {
                val binding: ItemCollectionType0Binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_collection_type_0,
                    parent,
                    false
                )
                CollectionItemViewHolder(binding)
            }

            ITEM_TYPE_ADD_MORE -> {
                val binding: ItemCollectionTypeDefaultBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_collection_type_default,
                    parent,
                    false
                )
                AddMoreItemViewHolder(binding)
            }

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemCount(): Int {
        return userCollectionEntityList.size
    }

    /**
     * Show type that depends on the last position in [userCollectionEntityList]
     * or not.
     */
    override fun getItemViewType(position: Int): Int {

        // With four entities, positions 0 to 2 are collection tiles and position 3 is the add-more
        // tile; with one entity, the only tile is add-more; an empty list has no positions, so
        // this is never called.
        return if (position == userCollectionEntityList.size - 1)
            ITEM_TYPE_ADD_MORE
        else
            ITEM_TYPE_COLLECTION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CollectionItemViewHolder -> {
                userCollectionEntityList[position].let {
                    val square = it.thumbnailUrlModel.square

                    loadImage(
                        holder.itemCollectionType0Binding.imageView,
                        square
                    )
                    holder.itemCollectionType0Binding.textView9.text = it.title.get(rtlMode)

                }
            }
            is AddMoreItemViewHolder -> {
                // The listener captures the position passed to this bind call rather than reading
                // bindingAdapterPosition when the tile is clicked.
                holder.itemCollectionTypeDefaultBinding.root.setOnSingleClickListener {
                    clickDelegate(
                        userCollectionEntityList[position]
                    )
                }
            }
        }

    }

    /**
     * Builds a popup anchored to view, themed by wrapping its context in the style, with two items
     * titled from the remove and update strings. The clicked title is handed to onMenuClick as a
     * string, and the function returns true so the caller can consume the long press.
     */
    private fun addPopUpMenu(view: View, onMenuClick: (String) -> Boolean): Boolean {
        val context = view.context

        return PopupMenu(
            ContextThemeWrapper(
                view.context,
                R.style.FarsiBodyTextStyle
            ),
            view
        ).run {
            menu.add(context.resources.getString(R.string.remove))
            menu.add(context.resources.getString(R.string.update))

            setOnMenuItemClickListener { menuItem ->
                onMenuClick(menuItem.title.toString())
            }

            show()
            true
        }
    }

    /**
     * Glide loads the URL wrapped by AppGlideModule.getGlideUrlWithHeader and shows the frame
     * drawable until the image arrives.
     */
    private fun loadImage(imageView: ImageView, imageURL: String) {
        val requestManager = GlideApp.with(imageView.context)

        requestManager
            .load(AppGlideModule.getGlideUrlWithHeader(imageURL))
            .placeholder(R.drawable.rectangle_frame2)
            .into(imageView)
    }

    inner class AddMoreItemViewHolder(val itemCollectionTypeDefaultBinding: ItemCollectionTypeDefaultBinding) :
        RecyclerView.ViewHolder(itemCollectionTypeDefaultBinding.root)
    inner class CollectionItemViewHolder(val itemCollectionType0Binding: ItemCollectionType0Binding) :
        RecyclerView.ViewHolder(itemCollectionType0Binding.root) {
        init {
            // Click listeners are set once per holder in init rather than on every bind, so they
            // read bindingAdapterPosition at click time. They return early on NO_POSITION, which
            // happens when the holder is no longer tied to an adapter position.
            itemCollectionType0Binding.root.setOnSingleClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION)
                    return@setOnSingleClickListener

                clickDelegate(
                    userCollectionEntityList[bindingAdapterPosition]
                )
            }
            itemCollectionType0Binding.root.setOnLongClickListener {

                val context = itemCollectionType0Binding.root.context
                addPopUpMenu(itemCollectionType0Binding.imageView) {
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        // Menu items are told apart only by comparing their title with the remove
                        // string; any other title runs the update callback.
                        if (it == context.resources.getString(R.string.remove))
                            longClickRemove(userCollectionEntityList[bindingAdapterPosition].pid)
                        else
                            longClickUpdate(userCollectionEntityList[bindingAdapterPosition].pid)
                    }
                    true
                }

                // Returning true marks the long press as handled, so the single-click listener
                // does not also fire for it.
                true
            }
        }
    }
}

/** Show type for non-last position in [UserCollectionItemAdapter] */
private val ITEM_TYPE_COLLECTION = 1

/** Show type for the last position in [UserCollectionItemAdapter] */
private val ITEM_TYPE_ADD_MORE = 0
