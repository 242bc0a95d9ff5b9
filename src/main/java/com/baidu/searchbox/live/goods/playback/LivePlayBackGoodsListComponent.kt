/*
 * Shows and hides the playback shopping-list panel at the bottom of the page, driven by actions
 * read from the live store. Once onCreate subscribes, subscribe() handles each action. A loaded
 * list fills shoppingItemList and shows the panel with a five-second auto-hide. A replay click or
 * an item update changes playingShoppingItem and the highlighted card, and Detach clears
 * everything. The panel's own touch, click and fold callbacks cancel the pending hide message, and
 * showing or hiding is skipped whenever the screen is HFull.
 */
package com.baidu.searchbox.live.goods.playback

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.Unsubscribe
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.playback.view.LivePlayBackShoppingSectionContainer
import com.baidu.searchbox.live.goods.ubc.LiveGoodsCardUbc
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate

/**
 * 页面底部购物车布局
 */
class LivePlayBackGoodsListComponent : UiComponent() , Subscription<LiveState> {

    companion object {
        // 回放购物车选品区域弹窗弹出时的无操作自动消失延时
        const val DELAY_HIDE = 5 * 1000L

        /**
         * The only message mHandler handles; removeMessages before each send keeps at most one
         * auto-hide pending.
         */
        const val MSG_HIDE_PANEL = 1

    }

    /**
     * Item whose card is highlighted; set by card clicks, ClickReplay and UpdateIntroducingItem,
     * cleared by NoSelectIntroducingItem and Detach, and sent with HideSectionPanel.
     */
    var playingShoppingItem: LiveShoppingItemDate ?= null

    /**
     * Created on first use, either by createView or by any action that touches the panel.
     */
    private val shoppingSectionContainer: LivePlayBackShoppingSectionContainer by lazy {
        LivePlayBackShoppingSectionContainer(context).apply {

            // 开始适配 LivePlayBackShoppingSectionContainer 内部的依赖
            goodsSelectionHandler = object :
                LivePlayBackShoppingSectionContainer.IGoodsSelectionHandlerProxy {
                // Only ACTION_DOWN cancels the timer and nothing restarts it, so a touched panel
                // stays open until it is folded or hidden by an action.
                override fun onTouch(event: MotionEvent?) {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        mHandler.removeMessages(MSG_HIDE_PANEL)
                    }
                }

                override fun onShoppingItemClick(date: LiveShoppingItemDate, clickType: Int) {
                    // Click type 1 also dispatches a router action for the item's cmd before the
                    // selection is updated.
                    if (clickType == 1) { // clickViewCard  会依赖，该路由依赖 store
                        store?.dispatch(LiveAction.RouterAction(date.cmd))
                    }
                    playingShoppingItem = date
                    // this@apply is the container, so the tapped card becomes the highlighted one.
                    this@apply.handleShoppingCardSelected(playingShoppingItem?.index)
                    //回放购物车，不需要跳转到讲解状态  dispatch 购物车列表的点击action
                    store?.dispatch(LiveAction.GoodsCardSection.ClickSectionItem(date))
                    LiveGoodsCardUbc.reportGoodsCardSectionClick(date, clickType, "other_areas")
                    mHandler.removeMessages(MSG_HIDE_PANEL)
                }

                override fun onHideArrowClick() {
                    // Fold only when visible, so a repeat click neither hides nor reports again.
                    if (visibility == View.VISIBLE) {
                        hideGoodsSelection()
                        mHandler.removeMessages(MSG_HIDE_PANEL)
                        LiveGoodsCardUbc.reportGoodsCardFoldClick("close_playback")
                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreate; while null, dispatches are skipped and the screen reads as null, which
     * counts as not HFull.
     */
    var store: Store<LiveState>? = null

    private var unSubscribe: Unsubscribe? = null

    /**
     * Ordered item list shared by every action; InsertGoodsIntroduce appends to its tail.
     */
    var shoppingItemList: MutableList<LiveShoppingItemDate> = mutableListOf()

    /**
     * Runs on the main looper, so the auto-hide touches the view on the UI thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")

    object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_HIDE_PANEL) {
                hideGoodsSelection()
                LiveGoodsCardUbc.reportGoodsCardFoldClick("close_playback")
            }
        }
    }

    /**
     * In HFull nothing changes; otherwise HideSectionPanel goes out before the view is set to
     * GONE, then ShowSectionPanelDone(false) reports the new state.
     */
    private fun hideGoodsSelection() {
        val screen = store?.state?.screen
        if (screen != Screen.HFull) {
            store?.dispatch(LiveAction.GoodsCardSection.HideSectionPanel(playingShoppingItem))
            shoppingSectionContainer.visibility = View.GONE
            store?.dispatch(LiveAction.GoodsCardSection.ShowSectionPanelDone(false))
        }
    }

    /**
     * 刷新购物车列表
     */
    private fun showGoodsSelection(
        mShoppingSection: List<LiveShoppingItemDate>,
        selectIndex: Int?,
        animation: Boolean = false
    ) {
        // Data is bound even in HFull, so the list is current although the panel is not shown.
        shoppingSectionContainer.bindDataList(mShoppingSection, selectIndex)
        val screen = store?.state?.screen
        if (screen != Screen.HFull) {
            store?.dispatch(LiveAction.GoodsCardSection.ShowSectionPanelDone(true))
            if (animation) {
                shoppingSectionContainer.showWithAnimation(300)
            } else {
                shoppingSectionContainer.visibility = View.VISIBLE
            }
            LiveGoodsCardUbc.reportGoodsCardFoldShow("close_playback")
        }
    }

    override fun createView(): View {
        return shoppingSectionContainer
    }

    override fun getViewId(): Int {
        return R.id.liveshow_playback_shopping_intor
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        unSubscribe = manager.store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the pending message stops a delayed hide from running after destroy.
        unSubscribe?.unsubscribe()
        mHandler.removeMessages(MSG_HIDE_PANEL)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        when (action) {
            // 回放请求购物车列表，成功，更新面板数据
            is LiveAction.GoodsCardSection.RequestGoodsIntroduceSuccess -> {
                // A null or empty result leaves the old list and panel untouched.
                val shoppingEntryList = action.list ?: return
                if (!shoppingEntryList.isNullOrEmpty()) {
                    shoppingItemList.clear()
                    shoppingItemList.addAll(shoppingEntryList)
                    showGoodsSelection(shoppingItemList, null)

                    // A fresh load restarts the five-second auto-hide, removing any earlier one
                    // first.
                    val screen = store?.state?.screen
                    if (screen != Screen.HFull) {
                        mHandler.removeMessages(MSG_HIDE_PANEL)
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, DELAY_HIDE)
                    }
                }
            }
            is LiveAction.GoodsCardSection.ClickReplay -> {
                val screen = state.screen
                if (screen != Screen.HFull) {
                    // With a null list the old items are kept and only the selection is updated;
                    // the panel is not shown.
                    val list = action.list
                    if (list != null) {
                        shoppingItemList.clear()
                        shoppingItemList.addAll(list)
                    }
                    playingShoppingItem =
                        shoppingItemList.find { it.index == action.item.index }
                    if (action.list != null) {
                        showGoodsSelection(
                            shoppingItemList,
                            playingShoppingItem?.index,
                            true
                        )
                        // The timer is cancelled but not rescheduled, so a panel opened by replay
                        // does not auto-hide.
                        mHandler.removeMessages(MSG_HIDE_PANEL)
                    }
                }
            }
            is LiveAction.GoodsCardSection.ShowSectionPanel -> {
                //购物车面板上点击显示按钮
                if (shoppingItemList.isNotEmpty()) {
                    // Manual show cancels the auto-hide without scheduling a new one.
                    mHandler.removeMessages(MSG_HIDE_PANEL)
                    showGoodsSelection(shoppingItemList, playingShoppingItem?.index, true)
                }
            }
            is LiveAction.GoodsCardSection.BackToLive -> {
                // The panel is hidden on every screen, but ShowSectionPanelDone(false) is only
                // dispatched outside HFull.
                shoppingSectionContainer.visibility = View.GONE
                mHandler.removeMessages(MSG_HIDE_PANEL)
                val screen = state.screen
                if (screen != Screen.HFull) {
                    store?.dispatch(LiveAction.GoodsCardSection.ShowSectionPanelDone(false))
                }
            }
            is LiveAction.GoodsCardSection.UpdateIntroducingItem -> {
                val item = action.item

                // Same index means nothing to do; e.g. playing index 3 and update index 3 returns
                // at once, as does a null item with no playing item.
                if (playingShoppingItem?.index == item?.index) {
                    return
                }
                // A null item with a selection present also returns, keeping the current
                // highlight.
                item ?: return
                playingShoppingItem =
                    shoppingItemList.find { it?.index == item.index }

                //设置购物车卡片为选状态，是否显示讲解动画
                shoppingSectionContainer.handleShoppingCardSelected(playingShoppingItem?.index)
            }
            is LiveAction.GoodsCardSection.NoSelectIntroducingItem -> {
                playingShoppingItem = null
                // Drops the highlight without hiding the panel.
                shoppingSectionContainer.handleQACardUnSelected()
            }
            is LiveAction.CoreAction.Detach -> {
                playingShoppingItem = null
                shoppingItemList.clear()
                shoppingSectionContainer.visibility = View.GONE
            }
            is LiveAction.GoodsCardSection.InsertGoodsIntroduce -> {
                val list = action.list
                // Size before appending: with 4 items and 2 new ones, notifyTailInsert gets 3 and
                // 2.
                val startIndex = shoppingItemList.size

                list?.forEach {
                    shoppingItemList.add(it)
                }
                if (list != null) {
                    shoppingSectionContainer.notifyTailInsert(startIndex - 1, list.size)
                }
            }
        }
    }

}
