/*
 * Keeps a cursor over a playlist model, with index bounds taken from the shuffled or normal list.
 * setList picks the starting item by PartEntity pid. incrementIndex and decrementIndex move the
 * cursor with wrap-around. getNextItem only peeks at the following item without moving the cursor.
 */
package com.talvelio.service.lessonPlayer.microManagers

import com.talvelio.data.models.PlaylistModel
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.tools.utils.log.ZLog

class PlaylistManager<T : Any> {
    /**
     * Volatile so reads outside the synchronized index updates see the latest value; it is -1 when
     * setList finds no matching pid.
     */
    @Volatile
    private var currentIndex: Int = 0

    private var playlist = PlaylistModel<T>()
    fun getCurrentPlayingItem(): T? {
        return playlist.getItem(currentIndex)
    }

    fun getCurrentPlayList(): List<T> {
        return playlist.getShuffleOrNormalList().toList()
    }

    fun addToPlaylist(list: ArrayList<T>) {
        playlist.addItems(list)
    }

    fun addToPlaylist(song: T) {
        playlist.addItem(song)
    }

    fun hasNextItem(isRepeatList: Boolean): Boolean {
        return isRepeatList || currentIndex < playlist.getShuffleOrNormalList().lastIndex
    }

    private fun getNextIndex(isRepeatList: Boolean): Int {
        // Example with three items: index 2 wraps to 0 when repeating, and otherwise becomes 3.
        if (currentIndex >= getCurrentPlayList().lastIndex && isRepeatList)
            return 0
        else
            return currentIndex + 1
    }

    private fun getPreviousIndex(isRepeatList: Boolean): Int {
        if (currentIndex <= 0 && isRepeatList) return playlist.getShuffleOrNormalList().lastIndex
        else
            return currentIndex - 1
    }

    fun getNextItem(isRepeatList: Boolean = true): T {
        val index = getNextIndex(isRepeatList)

        ZLog.i("currentIndex=$currentIndex, getNextItem=> index=$index", tag = "ffsdn")
        return playlist.getItem(getNextIndex(isRepeatList))!!
    }

    fun getPreviousItem(): T {
        return playlist.getItem(currentIndex - 1)!!
    }

    fun setShuffle(isShuffle: Boolean) {
        playlist.isShuffle = isShuffle
    }

    fun isEmpty(): Boolean {
        return playlist.isEmpty()
    }

    fun setList(list: List<T>, cuurentId: Long) {
        playlist.setList(list.toMutableList())
        // Casts each checked item to PartEntity, so other element types throw ClassCastException.
        val selectedId = list.indexOfFirst { (it as PartEntity).pid == cuurentId }
        currentIndex = selectedId
    }

    @Synchronized
    fun incrementIndex() {
        currentIndex = getNextIndex(true)
    }

    @Synchronized
    fun decrementIndex() {
        currentIndex = getPreviousIndex(true)
    }


}
