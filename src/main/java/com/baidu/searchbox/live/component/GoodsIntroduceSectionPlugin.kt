/*
 * Tracks which goods item a replay video is currently presenting and reports it to the live store,
 * using section data fetched through store actions and the player's progress callbacks. A resource
 * success clears the cached list and dispatches a fetch request. The first result is dispatched
 * whole, and later results contribute only items with new shopIds. The progress listener, attached
 * when the player is created, matches the live start time plus playback progress against each
 * item's time window and dispatches the matching item or a deselection. The list, the introducing
 * shopId and the replay flag are shared between store actions and player callbacks, and Detach
 * resets all three.
 */
package com.baidu.searchbox.live.component

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.goods.data.GoodsParams
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import org.json.JSONObject

class GoodsIntroduceSectionPlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null
    private var liveBean: LiveBean? = null
    /**
     * Cached sections already sent to the store; when empty, the next fetch result is treated as a
     * full list rather than an insertion.
     */
    private var shoppingItemList : MutableList<LiveShoppingItemDate>? = ArrayList()
    /**
     * Main-looper handler used only for delayed refetches, so its pending runnables are dropped on
     * destroy and on detach.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * shopId of the item shown as introducing, or null for none; the progress listener compares
     * against it so it does not dispatch the same item twice.
     */
    private var currentIntroducingGid: String? = null
    /**
     * Set by ClickReplay and cleared by BackToLive and Detach; IM pushes schedule a refetch only
     * while it is true.
     */
    private var isReplaying = false

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending delayed fetches are removed before unsubscribing, so none can dispatch to the
        // store afterwards.
        mHandler.removeCallbacksAndMessages(null)
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        when (action) {
            is LiveAction.PlayerAction.Created -> {
                liveBean = state.liveBean
                // On a replay with the answer section open and at least one QA card, this case
                // returns before the progress listener is attached, so no introducing item is ever
                // tracked.
                if (liveBean != null && liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO && liveBean?.isAnswerSectionOpen() == true) {
                    val questions = liveBean?.liveQaCardInfoBeans
                    if (questions != null && questions.isNotEmpty()) {
                        return@subscribe
                    }
                }
                if (liveBean != null && liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO && liveBean?.isLiveExplainOpen() == true) {
                    if (liveBean?.hasExplainData() == true) {
                        // The listener is attached only here, so a player created before explain
                        // data exists is never tracked.
                        manager.getService(LivePlayerService::class.java)?.player?.addProgressListener(progressListener)
                    }
                }
            }

            is LiveAction.CoreAction.ResSuccess -> {
                liveBean = state.liveBean
                if (liveBean != null && liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO && liveBean?.isAnswerSectionOpen() == true) {
                    val questions = liveBean?.liveQaCardInfoBeans
                    if (questions != null && questions.isNotEmpty()) {
                        return@subscribe
                    }
                }
                if (liveBean != null && liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO && liveBean?.isLiveExplainOpen() == true) {
                    if (liveBean?.hasExplainData() == true) {
                        // Clearing first makes the result handler dispatch the next result as
                        // RequestGoodsIntroduceSuccess instead of an insertion.
                        shoppingItemList?.clear()
                        store?.let {
                            val fetchGoodsIntroduceSectionInfo = GoodsParams.FetchGoodsIntroduceSectionInfo(liveBean?.roomId, it.state?.getIntent()?.model?.ext?.toString() ?: "")
                            it.dispatch(LiveAction.RequestAction(fetchGoodsIntroduceSectionInfo))
                        }
                    }
                }
            }

            is GoodsAction.GoodsIntroduceSectionResultSuccess -> {
                // An empty cache means a full-list result; a null result list leaves the cache
                // unchanged.
                if (shoppingItemList?.isEmpty() == true) {
                    action.goodsListModel?.shoppingItemList?.let { newList ->
                        store?.dispatch(LiveAction.GoodsCardSection.RequestGoodsIntroduceSuccess(newList))
                        shoppingItemList?.addAll(newList)
                    }
                } else {
                    // insert list data
                    val insertList = ArrayList<LiveShoppingItemDate>()
                    action.goodsListModel?.shoppingItemList?.let { m ->
                        m.forEach { newDate->
                            if (shoppingItemList != null && shoppingItemList?.isNotEmpty() == true) {
                                // Items are matched only by shopId against the cache: a cache of
                                // A,B and a result of A,B,C yields an insertion of C alone.
                                if (!shoppingItemList!!.any { oldData-> newDate.shopId == oldData.shopId }) {
                                    insertList.add(newDate)
                                }
                            }
                        }
                        if (insertList.size > 0) {
                            store?.dispatch(LiveAction.GoodsCardSection.InsertGoodsIntroduce(insertList))
                            shoppingItemList?.addAll(insertList)
                        }
                    }
                }
            }

            is LiveAction.GoodsCardSection.BackToLive -> {
                isReplaying = false
            }

            is LiveAction.CoreAction.Detach -> {
                manager.getService(LivePlayerService::class.java)?.player?.removeProgressListener(progressListener)
                mHandler.removeCallbacksAndMessages(null)
                shoppingItemList?.clear()
                currentIntroducingGid = null
                isReplaying = false
            }

            is LiveAction.GoodsCardSection.ClickSectionItem -> {
                // A click makes the clicked item current, so the listener skips redispatching it
                // while playback stays inside its window.
                currentIntroducingGid = action.item?.shopId
            }

            is LiveAction.GoodsCardSection.ClickReplay -> {
                currentIntroducingGid = action.item?.shopId
                isReplaying = true
            }

            is LiveAction.IMAction.IMPushServer -> {
                for (bean in (state.action as LiveAction.IMAction.IMPushServer).data) {
                    if (bean == null) continue

                    // Only entries whose type equals the string "107", whose serviceType is 400
                    // and that carry taskServiceInfo reach the checks below; other entries are
                    // skipped.
                    if (TextUtils.equals(107.toString(), bean.type)) {
                        val pushServerData = bean.data
                        if (pushServerData == null || pushServerData.serviceType != 400) continue
                        if (pushServerData.taskServiceInfo == null) continue

                        // A push delivered as part of the first-message fetch ends handling of the
                        // whole batch.
                        if (action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                            return@subscribe
                        }

                        // The same QA-card rule as on player creation also stops push handling.
                        if (liveBean != null && liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO && liveBean?.isAnswerSectionOpen() == true) {
                            val questions = liveBean?.liveQaCardInfoBeans
                            if (questions != null && questions.isNotEmpty()) {
                                return@subscribe
                            }
                        }

                        if (liveBean != null && liveBean?.isLiveExplainOpen() == true) {
                            // Outside live, or when the user is not replaying, the rest of the
                            // batch is ignored rather than skipped entry by entry.
                            if (liveBean?.isInLive() != true) {
                                return@subscribe
                            }
                            if (!isReplaying) {
                                return@subscribe
                            }
                            try {
                                // A parse failure lands in the catch below, and an invalid model
                                // skips only this entry.
                                val jsonObject = JSONObject(pushServerData.taskServiceInfo)
                                val liveGoodsPopModel = LiveGoodsPopModel.parseFromImToModel(jsonObject)
                                if (!LiveGoodsPopModel.checkValidate(liveGoodsPopModel)) {
                                    continue
                                }

                                // Each qualifying entry schedules its own request 15000 ms later,
                                // so several pushes cause several fetches; the result is merged by
                                // shopId.
                                mHandler.postDelayed(object : Runnable {
                                    override fun run() {
                                        store?.let {
                                            val fetchGoodsIntroduceSectionInfo = GoodsParams.FetchGoodsIntroduceSectionInfo(liveBean?.roomId ?: "", it.state?.getIntent()?.model?.ext?.toString() ?: "")
                                            it.dispatch(LiveAction.RequestAction(fetchGoodsIntroduceSectionInfo))
                                        }
                                    }

                                }, 15*1000L)
                            } catch (e :Exception) {
                                // malformed push data is skipped
                            }
                            continue
                        }
                        // A qualifying entry when the explain feature is closed stops processing
                        // the remaining entries.
                        return@subscribe
                    }
                }
            }
        }
    }

    private var progressListener = object : LivePlayer.OnProgressChangeListener {
        override fun onUpdateProgress(progress: Int, buffer: Int, max: Int) {
            shoppingItemList?.let { list->
                var isFind = false
                // A missing start time counts as 0, so the comparison then uses progress alone.
                val startLiveTs = liveBean?.liveRoomDetailInfo?.liveStartTime
                loop@for (date in list) {
                    // Window bounds are exclusive: a start of 1000 and progress 500 give 1500,
                    // which matches an item spanning 1200 to 1800 but not one starting at 1500.
                    if ((startLiveTs ?: 0L) + progress > date.startTimeTs && (startLiveTs ?: 0L) + progress < date.endTimeTs) {
                        isFind = true
                        // The loop breaks only after a new item is dispatched; if the match is
                        // already current, it keeps scanning, with isFind already true.
                        if (currentIntroducingGid == null || currentIntroducingGid != date.shopId) {
                            currentIntroducingGid = date.shopId
                            store?.dispatch(LiveAction.GoodsCardSection.UpdateIntroducingItem(date))
                            break@loop
                        }
                    }
                }
                // Without a match, the selection is cleared only before the earliest start: with
                // items starting at 1200 and 2000, position 1100 clears it, while 1900 in a gap
                // keeps the previous item.
                if (!isFind && currentIntroducingGid != null) {
                    // With an empty list the minimum stays Long.MAX_VALUE, so any position clears
                    // a remaining selection.
                    var firstItem = Long.MAX_VALUE
                    for (date in list) {
                       firstItem = Math.min(date.startTimeTs, firstItem)
                    }
                    if ((startLiveTs ?: 0L) + progress < firstItem) {
                        currentIntroducingGid = null
                        store?.dispatch(LiveAction.GoodsCardSection.NoSelectIntroducingItem)
                    }
                }
            }
        }
    }
}
