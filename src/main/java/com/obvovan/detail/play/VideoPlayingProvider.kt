/*
 * Holds process-wide playback state: the current album entry, the chosen episode, and that
 * episode's id and list index. Lookups search the album's data list by index or by eId.
 * setPlayingItem keeps the item, playMID and playIndex in step, and resease puts them back to
 * their empty defaults.
 */
package com.obvovan.detail.play

import android.util.Log

import com.obvovan.base.bean.MediaDetailEntry
import com.obvovan.base.bean.MediaEntry

object VideoPlayingProvider {

    var mediaPlaying: MediaEntry? = null

    var mediaPlayingItem: MediaDetailEntry? = null
    var playIndex=-1
    var playPid = -1
    var playMID = -1
    var isLongVideo=false

    fun resease() {
        playMID = -1
        playIndex = -1
        playPid = -1
        mediaPlaying = null
        mediaPlayingItem = null
    }

    fun getPlayItemByIndex(index: Int): MediaDetailEntry? {
        // Out-of-range indexes return null; with 3 episodes, index 3 gives null.
        if (index < 0) return null;
        val list = mediaPlaying?.data
        val listSize = list?.size ?: 0
        if (listSize > index) {
            return list?.get(index)
        }
        return null
    }

    fun getPlayingItemByMid(mid: Int): MediaDetailEntry? {
        val list = mediaPlaying?.data ?: return null

        return list.firstOrNull { it.eId == mid }
    }

    fun setPlayingItemByIndex(index: Int) {
        Log.e("Controller","index:"+index)
        setPlayingItem(getPlayItemByIndex(index))
    }

    fun setPlayingItem(item: MediaDetailEntry?) {
        mediaPlayingItem = item
        playMID = item?.eId ?: -1
        // Falls back to 0 when the item is null or not in the list, so a playIndex of 0 does not
        // by itself mean a match.
        playIndex = mediaPlaying?.data?.withIndex()?.firstOrNull { item != null && it.value.eId == item.eId }?.index ?: 0
    }

    fun getFirstVideo(): MediaDetailEntry? {
        val size = mediaPlaying?.data?.size ?: 0
        if (size > 0) {
            return mediaPlaying?.data?.get(0)
        }
        return null
    }

    fun getIndexByMid(mid: Int): Int {
        try {
            mediaPlaying?.data?.let {
                // Returns 0 both when mid is not found and for the first episode.
                return mediaPlaying?.data?.withIndex()?.firstOrNull { it.value.eId == mid }?.index ?: 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun isPlayingItemByMid(mid: Int): Boolean {
        // The elvis binds before the equality, so with nothing playing a mid of -1 counts as
        // playing.
        return mid== mediaPlayingItem?.eId?:-1
    }

    fun isFollow():Boolean{
        return mediaPlaying?.isFavorite?:false
    }
    fun setFollow(follow:Boolean){
        mediaPlaying?.isFavorite = follow
    }

    fun isPlayingItemByIndex(index:Int):Boolean{
        val eId=getPlayItemByIndex(index)?.eId?:return false
        return eId== mediaPlayingItem?.eId?:-1
    }

}
