/*
 * Keeps at most one item of a RecyclerView playing video. Items register through attachItem and
 * detachItem. A scroll listener starts the first fully visible item when scrolling goes idle, and
 * stops the current item as soon as it is no longer fully visible. One lazily created
 * FortuneCatVideoView is handed to whichever item plays, and it is detached and released on every
 * stop. The playing item is compared by itemTag, so asking to play it again does nothing. Hosts
 * forward onPause and onResume, and call release when done.
 */
package com.baidu.fortunecat.ui.utils

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortune.live.isInFloatingLive
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

open class AutoPlayManager(private val recycleView: RecyclerView) {
    private val attachedItems: MutableList<IAutoPlayItem> = mutableListOf()

    private var curPlayItem: IAutoPlayItem? = null

    /**
     * Created on first read. After release sets it to null, the next read builds a fresh view.
     */
    private var videoPlayer: FortuneCatVideoView? = null
        get() {
            if (field == null) {
                field = FortuneCatVideoView(recycleView.context)
            }
            return field
        }

    init {
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback is chosen only once scrolling stops, so a fling does not start players
                // along the way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play(findFirstCanPlayItem())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkStop()
            }
        })
    }

    private fun checkStop() {
        val curItem = curPlayItem
        if (curItem != null && !canPlay(curItem)) {
            curItem.stopPlay()
            onStop()
        }
    }

    private fun findFirstCanPlayItem(): IAutoPlayItem? {
        var firstCanPlayItem: IAutoPlayItem? = null
        for (attachedItem in attachedItems) {
            if (canPlay(attachedItem)) {
                if (firstCanPlayItem == null) {
                    firstCanPlayItem = attachedItem
                    continue
                }
                // attachedItems is in attach order, not layout order, so child indexes decide
                // which item comes first. For example, if B is attached first at child index 3 and
                // A later at index 1, A wins.
                if (firstCanPlayItem is View && attachedItem is View) {
                    //取在RecyclerView中位置靠前的可播放项
                    if (recycleView.indexOfChild(attachedItem) < recycleView.indexOfChild(firstCanPlayItem)) {
                        firstCanPlayItem = attachedItem
                    }
                }
            }
        }
        return firstCanPlayItem
    }

    private fun isCurPlayingItem(item: IAutoPlayItem?): Boolean {
        if (item == null) return false
        if (curPlayItem == null) return false
        return item.itemTag == curPlayItem?.itemTag
    }

    /**
     * The player is removed from its parent before release, so the next item can add it to its own
     * layout.
     */
    private fun onStop() {
        videoPlayer?.removeFromParent()
        videoPlayer?.release()
        curPlayItem = null
    }

    private fun play(item: IAutoPlayItem?) {
        if (isCurPlayingItem(item)) {
            return
        }
        // The old item is stopped even in floating-live mode, so in that mode nothing plays and
        // curPlayItem stays null.
        forceStop()
        if (!isInFloatingLive(recycleView.context)) {
            item?.autoPlay(videoPlayer)
            curPlayItem = item
        }
    }

    fun attachItem(item: IAutoPlayItem) {
        if (item !is View || !item.canBeManager()) {
            return
        }
        attachedItems.add(item)
        // Only the first attachment triggers playback. Later items wait for the next idle scroll
        // or onResume.
        if (attachedItems.size == 1) {
            // A height of 0 means the view is not yet laid out, so canPlay would fail. Posting
            // retries after layout.
            if ((item as View).measuredHeight == 0) {
                item.post {
                    play(findFirstCanPlayItem())
                }
            } else {
                play(findFirstCanPlayItem())
            }
        }
    }

    /**
     * Requires full visibility. For example, a 300px item with 40px clipped has a visible rect of
     * 260, which is not 300, so it cannot play.
     */
    open fun canPlay(item: IAutoPlayItem?): Boolean {
        if (item !is View) return false
        //当获取不到view的高度的时候（onLayout还没有走进去），等view高度出来再播放视频
        if (item.measuredHeight == 0) {
            return false
        }
        if (item.top < 0) {
            return false
        }
        val rect = Rect()
        item.getLocalVisibleRect(rect)
        return rect.height() == item.measuredHeight
    }

    fun detachItem(item: IAutoPlayItem) {
        attachedItems.remove(item)
        // Removing the playing item stops playback at once, rather than leaving the player in a
        // detached view.
        if (isCurPlayingItem(item)) {
            forceStop()
        }
    }

    fun forceStop() {
        curPlayItem?.stopPlay()
        onStop()
    }

    fun onPause() {
        forceStop()
    }

    fun onResume() {
        play(findFirstCanPlayItem())
    }

    fun release() {
        forceStop()
        videoPlayer = null
        attachedItems.clear()
    }
}
