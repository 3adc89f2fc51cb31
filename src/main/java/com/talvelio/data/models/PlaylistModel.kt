/*
 * Holds a playlist in two orders, the insertion order and a shuffled copy, and serves items from
 * whichever one isShuffle selects. setList replaces both lists. The add and remove methods update
 * both lists together, while moveItem reorders only the normal list.
 */
package com.talvelio.data.models

import com.talvelio.tools.utils.log.ZLog

data class PlaylistModel<T>(
    private var list: MutableList<T> = mutableListOf(),
    private var shuffleList: MutableList<T> = mutableListOf(),
    var isShuffle: Boolean = false
) {

    fun getShuffleOrNormalList(): List<T> = if (isShuffle) this.shuffleList else this.list

    private val currentPlaylistSize: Int
        get() = getShuffleOrNormalList().size

    fun setList(list: MutableList<T>): PlaylistModel<T> {
        clearList()
        this.list = list
        // The shuffled order is a separate copy, so shuffling it never reorders the list that was
        // passed in.
        this.shuffleList = list.toMutableList().apply { shuffle() }
        return this
    }

    fun addItems(songList: ArrayList<T>) {
        this.list.addAll(songList)
        this.shuffleList.addAll(songList.apply { shuffle() })
    }

    fun addItem(song: T) {
        this.list.add(song)
        this.shuffleList.add(song)
    }

    /**
     * An index at or past the active list's size falls back to that list's first item, so with
     * three items, index 5 returns item 0.
     */
    fun getItem(index: Int): T =
        if (index >= currentPlaylistSize) {
            ZLog.i("Danger!!--> index=${index}, size=${currentPlaylistSize}", tag = "ffsdn")
            getShuffleOrNormalList().firstOrNull()!!
        } else {
            getShuffleOrNormalList()[index]
        }


    fun moveItem(item: T, targetIndex: Int) {
        this.list.remove(item)
        this.list.add(targetIndex, item)
    }

    fun removeItem(item: T) {
        this.list.remove(item)
        this.shuffleList.remove(item)
    }

    private fun clearList() {
        this.list.clear()
        this.shuffleList.clear()
    }

    fun isEmpty() = this.list.isEmpty()
}
