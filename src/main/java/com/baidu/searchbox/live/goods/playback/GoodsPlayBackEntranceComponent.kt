/*
 * Shows and hides a goods playback entrance in the live room by reacting to actions from a shared
 * LiveState store. onCreate subscribes, and onDestroy releases the subscription. subscribe
 * dispatches on the action type. List actions fill shoppingItemList. Item actions set
 * playingShoppingItem and switch the view between its titled fold container and its fast
 * container. Replay, back-to-live and detach hide the view. Outside the HFull screen, each show or
 * hide is announced through GoodsPlayBackEntranceShow. A per-install counter in shared
 * preferences, compared with maxNum, limits how often the replay toast appears.
 */
package com.baidu.searchbox.live.goods.playback

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.Unsubscribe
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.ubc.LiveGoodsCardUbc
import com.baidu.searchbox.live.goods.view.GoodsPlayBackEntranceView
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.utils.ToastUtils

/**
 * @Description:
 * 商品回放入口组件
 */
class GoodsPlayBackEntranceComponent : UiComponent(), Subscription<LiveState> {
    companion object {
        private const val KEY_SHOW_GOODS_PLAYBACK_TOAST_MAX_TIME = "show_goods_playback_toast_max_time"
        private const val SHOW_GOODS_PLAYBACK_TOAST_MAX_TIME = 1
    }

    /**
     * The view is built lazily on first access (createView), so onEntranceClickListener, declared
     * below, is already initialized when it is assigned here.
     */
    private val view: GoodsPlayBackEntranceView by lazy { GoodsPlayBackEntranceView(context).apply {
        listener = onEntranceClickListener
    } }

    private val onEntranceClickListener = object : GoodsPlayBackEntranceView.OnEntranceClickListener {

        // A click in HFull does nothing. Otherwise it marks the entrance hidden, opens the section
        // panel with an empty argument and reports the click.
        override fun unFoldEntrance() {
            if (store?.state?.screen != Screen.HFull) {
                store?.dispatch(LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow(false))
                store?.dispatch(LiveAction.GoodsCardSection.ShowSectionPanel(""))
                LiveGoodsCardUbc.reportGoodsCardFoldClick("open_playback")
            }
        }
    }

    /**
     * Null until onCreate runs, so every store?.dispatch before that is a no-op.
     */
    var store: Store<LiveState>? = null

    private var unSubscribe: Unsubscribe? = null

    /**
     * Set by ClickSectionItem, HideSectionPanel and UpdateIntroducingItem, and cleared by Detach
     * and NoSelectIntroducingItem.
     */
    var playingShoppingItem: LiveShoppingItemDate? = null

    /**
     * Only appended to, with no duplicate check, and emptied only on Detach; the Orientation
     * branch shows the entrance only when it is non-empty.
     */
    var shoppingItemList: MutableList<LiveShoppingItemDate> = mutableListOf()

    /**
     * Overwritten from explainData.times on each ClickReplay that carries explain data.
     */
    var maxNum = 1

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return com.baidu.searchbox.live.business.R.id.liveshow_goods_playback_entrance
    }

    override fun onCreate() {
        store = manager.store?.apply { unSubscribe = subscribe(this@GoodsPlayBackEntranceComponent) }
    }

    override fun onDestroy() {
        super.onDestroy()
        unSubscribe?.unsubscribe()
    }

    /**
     * The counter read defaults to 0 and is incremented as a side effect, e.g. with maxNum 2 calls
     * return true, true, then false. If the preference store is null nothing persists, so the
     * result is true whenever maxNum is above 0.
     */
    private fun needShowToast(): Boolean {

        val toastShowTime = LiveSdkRuntime.getLiveContext().liveSharedPreference?.getInt(KEY_SHOW_GOODS_PLAYBACK_TOAST_MAX_TIME, 0) ?: 0
        if (toastShowTime < maxNum) {
            LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_SHOW_GOODS_PLAYBACK_TOAST_MAX_TIME, toastShowTime + 1)
            return true
        }
        return false
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.GoodsCardSection.RequestGoodsIntroduceSuccess) {
            // Null or empty lists are ignored.
            action.list?.takeIf { it.isNotEmpty() }?.let {
                shoppingItemList.addAll(it)
            }
        } else if (action is LiveAction.GoodsCardSection.ClickSectionItem) {//点击列表更新文案
            val item = action.item
            playingShoppingItem = item
            if (item != null) {
                // A non-null item whose title is null or empty leaves the view unchanged; only a
                // null item switches to the fast container.
                item.title?.takeIf { !TextUtils.isEmpty(it) }?.let {
                    view.setTitle(it)
                    view.showFoldContainer()
                }
            } else {
                view.showFastContainer()
            }

        } else if (action is LiveAction.GoodsCardSection.ClickReplay) { //点击回放
            action.list?.let { list ->
                shoppingItemList.addAll(list)
            }
            // The view is hidden in every screen mode, but the hidden state is dispatched only
            // outside HFull.
            view.visibility = View.GONE

            val screen = store?.state?.screen
            if (screen != Screen.HFull) {
                store?.dispatch(LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow(false))
            }

            // toast 展示次数上限取自 explainData.times
            state.liveBean?.explainData?.let { liveExplain ->
                maxNum = liveExplain.times
                // Because needShowToast consumes one count, it must be checked once per replay.
                if (needShowToast()) {
                    ToastUtils.show(liveExplain.content)
                }
            }
        } else if (action is LiveAction.GoodsCardSection.BackToLive) {
            view.visibility = View.GONE
            val screen = store?.state?.screen
            if (screen != Screen.HFull) {
                store?.dispatch(LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow(false))
            }

        } else if (action is LiveAction.CoreAction.Detach) {
            // Detach resets all per-room data, so the next room starts with an empty list.
            playingShoppingItem = null
            shoppingItemList.clear()
            view.visibility = View.GONE
        } else if (action is LiveAction.GoodsCardSection.HideSectionPanel) {
            val shopItem = action.shopItem
            playingShoppingItem = shopItem
            // The entrance is shown only outside HFull. A titled item uses the fold container and
            // a null item the fast one. An item with an empty title shows nothing but is still
            // stored as playingShoppingItem.
            if (shopItem != null) {
                shopItem.title?.takeIf { !TextUtils.isEmpty(it) }?.let { title ->
                    if (store?.state?.screen != Screen.HFull) {
                        view.visibility = View.VISIBLE
                        view.showFoldContainer()
                        view.setTitle(title)
                        LiveGoodsCardUbc.reportGoodsCardFoldShow("open_playback")
                        store?.dispatch(LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow(true))
                    }
                }
            } else {
                if (store?.state?.screen != Screen.HFull) {
                    view.visibility = View.VISIBLE
                    view.showFastContainer()
                    store?.dispatch(LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow(true))
                    LiveGoodsCardUbc.reportGoodsCardFoldShow("open_playback")
                }
            }
        } else if (action is LiveAction.GoodsCardSection.UpdateIntroducingItem) {//宣讲项目数据更新
            val item = action.item
            playingShoppingItem = item
            if (item != null) {
                item.title?.takeIf { !TextUtils.isEmpty(it) }?.let {
                    view.setTitle(it)
                    view.showFoldContainer()
                }
            } else {
                view.showFastContainer()
            }

        } else if (action is LiveAction.GoodsCardSection.NoSelectIntroducingItem) {//宣讲项目无选中文案
            // Clearing the item and showing the fast container matches the null-item case of
            // UpdateIntroducingItem.
            playingShoppingItem = null
            view.showFastContainer()
        } else if (action is LiveAction.GoodsCardSection.InsertGoodsIntroduce) {//宣讲数据更新
            action.list?.let { list ->
                shoppingItemList.addAll(list)
            }
        } else if (action is LiveAction.Orientation) {//全屏切换
            val bean = state.liveBean
            // All four bean conditions and a status of 3 must hold before the entrance can
            // reappear.
            if (bean != null && bean.status == 3 && bean.isLiveExplainOpen && bean.hasExplainData() && !bean.isAnswerSectionOpen) {
                // The entrance is shown only when ori is 1 and items are loaded; other
                // orientations leave visibility as it was.
                if (shoppingItemList.size > 0 && action.ori == 1) {
                    view.visibility = View.VISIBLE
                    store?.dispatch(LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow(true))
                    LiveGoodsCardUbc.reportGoodsCardFoldShow("open_playback")
                }
            }
        }
    }

}
