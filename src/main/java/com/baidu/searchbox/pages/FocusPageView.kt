/*
 * Keeps the cached items of a follow-style feed page in step with comment, read, like, follow and
 * unfollow events, and starts or stops muted video playback for the page's channel. The page
 * registers with EventBus when it is built and unregisters in onViewDestroy. Each main-thread
 * handler walks mDataManager's cached feeds, changes the matching item models, saves each changed
 * feed with updateFeedInDB and may refresh its row through mAdapter. KOL list cards are changed in
 * two places: the parsed user objects (setKOLUserData / setKOLContentData) and the raw JSON
 * (setKOLUserFeedDB / setKOLContentFeedDB). Unfollowing an author whose feedType is 1 deletes
 * those feeds and starts an auto refresh.
 */
package com.baidu.searchbox.pages

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.searchbox.FunctionBarLikeEvent
import com.baidu.searchbox.FunctionBarReadEvent
import com.baidu.searchbox.OnCommentCountUpdate
import com.baidu.searchbox.UserCancelFollowEvent
import com.baidu.searchbox.UserFollowEvent
import com.baidu.searchbox.feed.controller.mutevideo.MuteVideoPlayController
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feedmodels.FocusItemData
import com.baidu.searchbox.feedmodels.FocusKOLContentListItemData
import com.baidu.searchbox.feedmodels.FocusKOLUserListItemData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import kotlin.math.abs

/**
 * Relies on the base page's mRecyclerView, mRecyclerLayoutManager, mDataManager, mAdapter and
 * mChannelId, and adds event handling and video control on top.
 */
class FocusPageView constructor() : FortuneCatPageView() {

    override fun customConfig() {
        super.customConfig()
        // 监听滑动抬起时，如果速度特别快，就停止视频播放
        mRecyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // The threshold grows with screen height: on a 2340 px screen a vertical fling
                // must be faster than 18720 px/s before playback stops.
                if (abs(velocityY) > DeviceUtil.ScreenInfo.getRealScreenHeight(mContext) * 8) {
                    // 关注滑动过快时停止播放
                    MuteVideoPlayController.getInstance().stop(mChannelId)
                }
                // Returning false leaves the fling unhandled here, so the RecyclerView still
                // scrolls as usual after the stop.
                return false
            }
        }
    }

    override fun handleUserLogout() {
        super.handleUserLogout()
        // Runs after the base logout handling and empties the adapter's list in place.
        mAdapter.getFeedList().clear()
    }

    override fun initDataWhenCreate() {
        super.initDataWhenCreate()
        val delayMillis = 300L
        // Nothing is scheduled if feedRootView is null.
        feedRootView?.postDelayed(object : Runnable {
            override fun run() {
                // 未登录时延迟触发一次自动刷新
                if (!PassportManager.isLogin()) {
                    // The login state is read when the 300 ms delay ends, not when the task is
                    // posted.
                    handleAutoRefresh("0", true)
                }
            }
        }, delayMillis)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentCountUpdate(event: OnCommentCountUpdate?) {
        // A null event is ignored.
        if (event == null) {
            return
        }
        // Every cached feed with the same gemId is updated, so duplicates of one card all get the
        // new count.
        mDataManager.getCachedFeeds().forEach {
            val itemData = it.data
            if (itemData is FocusItemData) {
                val focusItemModel = itemData.itemModel
                if (focusItemModel != null && focusItemModel.gemId == event.cardId) {
                    // A null comment count sets commentNum to null.
                    focusItemModel.commentNum = event.commentCount?.toLong()
                    mDataManager.updateFeedInDB(it)
                    // The row is redrawn here only while the page is paused; when not paused, this
                    // handler changes the model and database only.
                    if (isPaused()) {
                        mAdapter.notifyItemChanged(it.runtimeStatus.viewPosition)
                    }
                }
            }
        }
    }

    // 阅读数更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFunctionBarReadEvent(event: FunctionBarReadEvent) {
        mDataManager.getCachedFeeds().forEach {
            val itemData = it.data
            if (itemData is FocusItemData) {
                val focusItemModel = itemData.itemModel
                // Unlike the comment and like handlers, a match also needs the author uid to equal
                // the event uid.
                if (focusItemModel != null && focusItemModel.gemId == event.cardId && focusItemModel.author?.uid == event.uid) {
                    // An unchanged read count causes no database write and no redraw.
                    if (focusItemModel.viewNum != event.readNum.toLong()) {
                        focusItemModel.viewNum = event.readNum.toLong()
                        mDataManager.updateFeedInDB(it)
                        if (isPaused()) {
                            mAdapter.notifyItemChanged(it.runtimeStatus.viewPosition)
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeUpdate(event: FunctionBarLikeEvent?) {
        if (event == null) {
            return
        }
        mDataManager.getCachedFeeds().forEach {
            val itemData = it.data
            if (itemData is FocusItemData) {
                val focusItemModel = itemData.itemModel
                if (focusItemModel != null && focusItemModel.gemId == event.cardId) {
                    focusItemModel.likeNum = event.currentLikeNum.toLong()
                    // The like flag is stored as 1 or 0.
                    focusItemModel.isLike = if (event.isLiked) 1 else 0
                    mDataManager.updateFeedInDB(it)
                    if (isPaused()) {
                        mAdapter.notifyItemChanged(it.runtimeStatus.viewPosition)
                    }
                }
            }
        }
    }

    private fun setKOLContentData(itemData: Any?, eventUid: String?, eventThird: String?, it:FeedBaseModel, status: Int) {
        // Visible range is used below to choose which rows get redrawn.
        val first = (mRecyclerLayoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        val end = (mRecyclerLayoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
        val kol = itemData as? FocusKOLContentListItemData
        kol?.let { data ->
            data.contentList?.let { list ->
                for (i in 0 until list.size){
                    // A user matches by userID, or by thirdId when the event gives a non-empty
                    // third id.
                    if (list[i].user?.userID == eventUid || (!eventThird.isNullOrEmpty() && list[i].user?.thirdId == eventThird)) {
                        list[i].user?.followState = status
                        mDataManager?.updateFeedInDB(it)
                        // Each match saves the feed again. With rows 3 to 7 visible, a feed at
                        // position 9 is redrawn and one at position 5 is not.
                        if (it.runtimeStatus.viewPosition < first!! || it.runtimeStatus.viewPosition > end!!) {
                            mAdapter.notifyItemChanged(it.runtimeStatus.viewPosition)
                        } else {
                            // This is the last statement of the loop body, so the loop goes on
                            // either way.
                            continue
                        }
                    }
                }
            }
        }
    }

    private fun setKOLContentFeedDB(itemData: Any?, uid: String?, eventThird: String?, status: Int) {
        var kol: JSONObject? = null
        val rawJsonObj = (itemData as? FocusKOLContentListItemData)?.rawJsonObj
        // The "_subType" value names the nested object that holds the "kol_content" array; each
        // entry keeps its user under "kol".
        val optString = rawJsonObj?.optString("_subType")
        val optJSONObject = rawJsonObj?.optJSONObject(optString)
        val optJSONArray = optJSONObject?.optJSONArray("kol_content")
        if (optJSONArray != null) {
            for (i in 0 until optJSONArray.length()) {
                val singleObject = optJSONArray.get(i) as? JSONObject
                kol = singleObject?.optJSONObject("kol")
                // Only the JSON is changed here; the caller saves the feed afterwards.
                if ((kol?.optString("buid") == uid || kol?.optString("third_id") == eventThird) && kol != null) {
                    kol.put("follow_status", status)
                }
            }
        }
    }

    private fun setKOLUserData(itemData: Any?, eventUid: String?, eventThird: String?, it:FeedBaseModel, status: Int) {
        val first = (mRecyclerLayoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        val end = (mRecyclerLayoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
        val kol = itemData as? FocusKOLUserListItemData
        kol?.let { data ->
            data.userList?.let { list ->
                for (i in 0 until list.size){
                    if (list[i].userID == eventUid || (!eventThird.isNullOrEmpty() && list[i].thirdId == eventThird)) {
                        list[i].followState = status
                        mDataManager?.updateFeedInDB(it)
                        if (it.runtimeStatus.viewPosition < first!! || it.runtimeStatus.viewPosition > end!!) {
                            mAdapter.notifyItemChanged(it.runtimeStatus.viewPosition)
                        } else {
                            continue
                        }
                    }
                }
            }
        }
    }

    private fun setKOLUserFeedDB(itemData: Any?, eventUid: String?, eventThird: String?, status: Int) {
        var kol: JSONObject? = null
        val rawJsonObj = (itemData as? FocusKOLUserListItemData)?.rawJsonObj
        val optString = rawJsonObj?.optString("_subType")
        val optJSONObject = rawJsonObj?.optJSONObject(optString)
        val optJSONArray = optJSONObject?.optJSONArray("kol_list")
        if (optJSONArray != null) {
            for (i in 0 until optJSONArray.length()) {
                // Here each "kol_list" entry is itself the user object, with no "kol" wrapper.
                kol = optJSONArray.get(i) as? JSONObject
                if ((kol?.optString("buid") == eventUid || kol?.optString("third_id") == eventThird) && kol != null) {
                    kol?.put("follow_status", status)
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCancelFollowEvent(event: UserCancelFollowEvent) {
        // 推荐舆情需在本地删除，并手动触发一次刷新，对应的flowlog: loadtype = 6
        val manualDeleteFeeds = ArrayList<FeedBaseModel>()
        // Feeds to delete are collected first and removed only after this forEach has finished
        // going through the same cache.
        mDataManager.getCachedFeeds().forEach {
            val itemData = it.data
            if (itemData is FocusItemData) {
                val focusItemModel = itemData.itemModel
                if (focusItemModel != null && (focusItemModel.author?.uid == event.uid || (!event.thirdId.isNullOrEmpty() && focusItemModel.author?.thirdId == event.thirdId))) {
                    // Items with feedType 1 are deleted instead of getting followStatus 0.
                    if (focusItemModel.author?.feedType == 1) {
                        // 推荐与舆情，可能会有多个，须在本地删除
                        manualDeleteFeeds.add(it)
                    } else {
                        focusItemModel.author?.followStatus = 0
                        mDataManager.updateFeedInDB(it)
                        if (isPaused()) {
                            // 取关后更新对应item的UI
                            mAdapter.notifyItemChanged(it.runtimeStatus.viewPosition)
                        }
                    }
                }
            } else if (itemData is FocusKOLUserListItemData) {
                // The list is saved inside the helper before its raw JSON is patched, so the save
                // after both helpers is the one that runs with both copies changed.
                setKOLUserData(itemData, event.uid, event.thirdId, it, 0)
                setKOLUserFeedDB(itemData, event.uid, event.thirdId, 0)
                mDataManager.updateFeedInDB(it)
            } else if (itemData is FocusKOLContentListItemData) {
                setKOLContentData(itemData, event.uid, event.thirdId, it, 0)
                setKOLContentFeedDB(itemData, event.uid, event.thirdId, 0)
                mDataManager.updateFeedInDB(it)
            }
        }
        // 删除本地的舆情
        if (manualDeleteFeeds.size != 0) {
            // The feeds are removed from the database and then from the cache. After that the
            // whole list is redrawn, and a refresh with load type "6" is requested.
            mDataManager.deleteFeeds(manualDeleteFeeds)
            mDataManager.getCachedFeeds().removeAll(manualDeleteFeeds)
            mAdapter?.notifyDataSetChanged()
            handleAutoRefresh("6", false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowEvent(event: UserFollowEvent) {
        mDataManager.getCachedFeeds().forEach {
            val itemData = it.data
            if (itemData is FocusItemData) {
                val focusItemModel = itemData.itemModel
                // Unlike unfollowing, feedType is not checked here; every matching item gets
                // followStatus 1.
                if (focusItemModel != null && (focusItemModel.author?.uid == event.uid || (!event.thirdId.isNullOrEmpty() && focusItemModel.author?.thirdId == event.thirdId))) {

                    focusItemModel.author?.followStatus = 1
                    mDataManager.updateFeedInDB(it)
                    if (isPaused()) {
                        mAdapter.notifyItemChanged(it.runtimeStatus.viewPosition)
                    }
                }
            } else if (itemData is FocusKOLUserListItemData) {
                // When the event has neither a uid nor a third id, the user list is not changed,
                // but the feed is still saved.
                if (!(event.uid.isNullOrEmpty() && event.thirdId.isNullOrEmpty())){
                    setKOLUserData(itemData, event.uid, event.thirdId, it, 1)
                    setKOLUserFeedDB(itemData, event.uid, event.thirdId, 1)
                }
                mDataManager.updateFeedInDB(it)
            } else if (itemData is FocusKOLContentListItemData) {
                // Content lists have no such guard and are checked even when both ids are null or
                // empty.
                setKOLContentData(itemData, event.uid, event.thirdId, it, 1)
                setKOLContentFeedDB(itemData, event.uid, event.thirdId, 1)
                mDataManager.updateFeedInDB(it)
            }
        }
    }

    override fun onUserVisibleHint(isVisibleToUser: Boolean) {
        super.onUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Playback starts only when the page becomes visible; this method does nothing when
            // the page is hidden.
            MuteVideoPlayController.getInstance().play(mChannelId)
        }
    }

    override fun onViewResume() {
        super.onViewResume()
        // On resume, playback starts again only if the page is currently visible to the user.
        if(mIsVisibleToUser) {
            MuteVideoPlayController.getInstance().play(mChannelId)
        }
    }

    /** A page whose screen is gone no longer refreshes the follow tab that a new page shows now. */
    override fun onViewDestroy() {
        super.onViewDestroy()
        // Ends the registration made in init, so events are handled from construction until this
        // point.
        EventBus.getDefault().unregister(this)
    }

    init {
        // Registered at construction, so events can arrive before any view callback has run.
        EventBus.getDefault().register(this)
    }
}
