/*
 * Tracks a position in a generic playlist held by PlaylistModel and moves it forward for playback.
 * setList loads the items, points currentIndex at the entry whose pid matches the given id, and
 * sets isFirstPlay. Because of that flag, the next incrementIndex call leaves the position
 * unchanged. Later calls advance it and wrap to 0 after the last item. The current, next and
 * previous item lookups all go through the model by index.
 */
package com.talvelio.service.player

import com.talvelio.data.entities.PartEntity
import com.talvelio.data.models.PlaylistModel

class PlaylistManager<T> {
    private var playlist = PlaylistModel<T>()
    private var currentIndex: Int = 0
    private var isFirstPlay = true

    //Get
    fun getCurrentPlayingItem(): T? {
        return playlist.getItem(currentIndex)
    }

    fun getCurrentPlayList(): List<T> {
        return playlist.getShuffleOrNormalList().toList()
    }

    //Add
    fun addToPlaylist(list: ArrayList<T>) {
        playlist.addItems(list)
    }

    //Add
    fun addToPlaylist(song: T) {
        playlist.addItem(song)
    }

    //Repeat
    fun hasNextItem(isRepeatList: Boolean = true): Boolean {
        return isRepeatList || currentIndex < playlist.getShuffleOrNormalList().lastIndex
    }

    /**
     * With three items (lastIndex 2) and currentIndex 2, repeat gives 0 and no repeat gives 3; any
     * other index just adds one.
     */
    private fun getNextIndex(isRepeatList: Boolean): Int {
        return if (currentIndex == getCurrentPlayList().lastIndex && isRepeatList) {
            //Repeat list
            0
        } else {
            //Next
            currentIndex + 1
        }
    }

    fun getNextItem(isRepeatList: Boolean = true): T {
        return playlist.getItem(getNextIndex(isRepeatList))!!
    }

    fun incrementIndex() {
        if (isFirstPlay) {
            isFirstPlay = false
            return
        }
        currentIndex = getNextIndex(true)
    }

    //Previous
    fun getPreviousItem(): T {
        return playlist.getItem(currentIndex - 1)!!
    }

    //Shuffle
    fun setShuffle(isShuffle: Boolean) {
        playlist.isShuffle = isShuffle
    }

    //isEmpty
    fun isEmpty() = playlist.isEmpty()

    //SetAll
    fun setList(list: List<T>, id: Long) {
        isFirstPlay = true
        playlist.setList(list.toMutableList())
        currentIndex = list.indexOfFirst { (it as PartEntity).pid == id }
    }
}
