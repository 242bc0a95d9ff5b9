/*
 * Positions the live-room chat list (R.id.liveshow_im_list) in the root ConstraintLayout, changing
 * its bottom margin, top, height and width as tips, playback entrances, goods and auction cards,
 * pendants and the soft keyboard appear or go away. layoutChatListComponent inflates and adds the
 * view, resets the per-room flags and runs the first layout. Each show/hide method then stores its
 * flag and calls the private reverseToPortrait, or reverseToLandscape when the screen is HFull. A
 * portrait pass has two steps: layoutChatList sets margins, top or height, and width;
 * setListHeight then fixes an explicit height from chatListHeight, which is measured once by a
 * one-shot layout listener and then cached.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.livegift.stat.LiveGiftLog
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * The layout flags below keep their values between calls. Only layoutChatListComponent and detach
 * reset the entrance, goods and auction flags; the tip, card-size, pendant and soft-input flags
 * are changed only by their own setters.
 */
class ShoppingChatListLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {
    /**
     * Measured chat list height. 0 means not yet measured, which makes reverseToPortrait attach a
     * layout listener. Once it is positive, every later pass reuses it until
     * layoutChatListComponent sets it back to 0.
     */
    private var chatListHeight = 0
    private var chatListView: View? = null
    private var softInputShow = false
    private var previewTipShow = false
    private var shoppingTipShow = false
    private var layoutChangedListener: View.OnLayoutChangeListener? = null
    /**
     * Top offset used for landscape video: the player stub value passed to layoutChatListComponent
     * plus dp2px(24).
     */
    private var layoutTopValue = 0
    private var isQaPlayBackEntranceShowing = false
    private var isGoodsPlayBackEntranceShowing = false
    private var isWelfareWeekShowing = false
    private var isGoodsShowing = false
    private var isAuctionSmallCard = false
    private var auctionViewShow = false
    private var isGoodsSmallCard = false
    private var allPendantHide = false
    /**
     * Decides the chat width in layoutChatList, with cases for 1, 2, 3 and 4 and a default width
     * for any other value. It is also dispatched as LiveAction.ChatViewLayoutType.
     */
    private var pendantType = 1
    /**
     * Keyboard bottom margin recorded by softInputShow. setListHeight pins the list to the parent
     * bottom with it, and softInputHeightChanged compares against it to skip unchanged heights.
     */
    private var bottomMargin = 0
    /**
     * Gap that setListHeight subtracts in front of each tip height.
     */
    private val dp8 by lazy {
        LiveUIUtils.dp2px(8f)
    }

    /**
     * Sets the list up for a room. It stores the top offset, clears the measured height so it is
     * measured again, and resets the entrance, goods and auction flags before inflating the view.
     * A default width is applied first, then the landscape (HFull) or portrait layout runs.
     * Example: with playerStubBottomTopScreenTop 600 and dp2px(24) = 72, layoutTopValue becomes
     * 672.
     */
    fun layoutChatListComponent(state: LiveState, playerStubBottomTopScreenTop: Int) {
        layoutTopValue = playerStubBottomTopScreenTop + DeviceUtil.ScreenInfo.dp2px(context, 24f)
        chatListHeight = 0
        isQaPlayBackEntranceShowing = false
        isGoodsPlayBackEntranceShowing = false
        isGoodsShowing = false
        auctionViewShow = false
        // inflateView returns a nullable view. If it is null, addView is skipped and the later
        // visibility changes do nothing.
        chatListView = inflateView("im_list_component", R.id.liveshow_im_list)
        chatListView?.let {
            addView(it)
        }

        // 默认宽度
        getConstraintSet().run {
            val chatListId = R.id.liveshow_im_list
            // Clearing all constraints drops any left over from an earlier layout before the left
            // edge is attached again.
            clear(chatListId)
            connect(chatListId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            // The default width is 70% of the display width in portrait, or of the display height
            // otherwise, plus 10. Example: 1080 * 0.7 = 756, plus dp2px(10) = 30, gives 786.
            val chatWidth = when {
                DeviceUtil.ScreenInfo.isScreenPortrait() -> {
                    (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
                }
                else -> {
                    (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
                }
            }
            constrainWidth(chatListId, chatWidth)
            applyConstraintSet(this)
        }

        when {
            state.screen == Screen.HFull -> {
                reverseToLandscape(state = state)
            }
            else -> {
                // The pay-preview tip flag is taken from the room data here, while shoppingTipShow
                // keeps its earlier value.
                previewTipShow = state.liveBean?.isPayServiceOpen() ?: false
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)

                // INVISIBLE, rather than GONE, keeps the list taking up its space when the chat
                // room service is off or the room data is missing. Landscape uses GONE instead.
                if (state.liveBean != null && state.liveBean?.isChatRoomServiceOpen() == true) {
                    chatListView?.visibility = View.VISIBLE
                } else {
                    chatListView?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Runs the base landscape layout, then hides the list with GONE. Flags changed while the
     * screen is HFull only take effect on the next portrait pass.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        chatListView?.visibility = View.GONE
    }

    /**
     * 重置各挂件的展示状态
     */
    fun detach(state: LiveState) {
        // Only these four flags are cleared. Tip flags, card sizes, pendant settings and
        // chatListHeight keep their values.
        isQaPlayBackEntranceShowing = false
        isGoodsPlayBackEntranceShowing = false
        isGoodsShowing = false
        auctionViewShow = false
    }

    /**
     * Entry used by the base class. It supplies the stored tip flags and then sets chat visibility
     * again, which the private overload does not do.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        reverseToPortrait(state, isLandscapeLive, previewTipShow, shoppingTipShow)
        if (state.liveBean != null && state.liveBean?.isChatRoomServiceOpen() == true) {
            chatListView?.visibility = View.VISIBLE
        } else {
            chatListView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Core portrait pass: the base layout, then layoutChatList, then a height from setListHeight.
     * With no measured height yet, it swaps in a new listener and requests layout, so
     * setListHeight runs once the view is laid out. Otherwise setListHeight runs at once with the
     * cached chatListHeight.
     */
    private fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean, isPreviewTipShow: Boolean, isShoppingTipShow: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)

        layoutChatList(state, isLandscapeLive)
        if (chatListHeight <= 0) {
            // Removing the earlier listener first keeps only one pending listener on the view.
            chatListView?.removeOnLayoutChangeListener(layoutChangedListener)
            layoutChangedListener = null
            if (layoutChangedListener == null) {
                // The listener is replaced on each call, so it uses the isLandscapeLive and tip
                // flags of the latest call.
                layoutChangedListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // If the height read here is still 0, setListHeight still runs, and the
                        // listener stays attached for the next layout change.
                        chatListHeight = chatListView!!.height
                        setListHeight(isLandscapeLive, isPreviewTipShow, isShoppingTipShow)
                        if (chatListHeight > 0) {
                            // Removing itself after a positive height makes the measurement
                            // one-shot; later passes take the else branch.
                            chatListView?.removeOnLayoutChangeListener(layoutChangedListener)
                        }
                    }
                }
            }
            chatListView?.addOnLayoutChangeListener(layoutChangedListener)
            // Asks for a new layout pass so the listener gets a chance to run.
            chatListView?.requestLayout()
        } else {
            setListHeight(isLandscapeLive, isPreviewTipShow, isShoppingTipShow)
        }
    }

    /**
     * 展示消息tip
     */
    fun previewTipShow(state: LiveState) {
        // Stores the flag and lays the list out again. In HFull only reverseToLandscape runs, so
        // the flag is used on the next portrait pass.
        previewTipShow = true
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * 隐藏消息tip
     */
    fun previewTipHide(state: LiveState) {
        // Same relayout as previewTipShow, with the pay-preview tip flag cleared.
        previewTipShow = false
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * 展示消息tip
     */
    fun shoppingTipShow(state: LiveState) {
        // Sets the shopping tip flag. setListHeight subtracts this tip while the keyboard is up or
        // the video is landscape.
        shoppingTipShow = true
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * 隐藏消息tip
     */
    fun shoppingTipHide(state: LiveState) {
        // Clears the shopping tip flag and lays the list out again in the same way.
        shoppingTipShow = false
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * Portrait only. It records the keyboard margin, runs a full portrait pass, then overrides the
     * bottom and height so the list sits above the input area. Example: height 2000 - 771 - 190
     * (gift tracks) - 48 (sdk_tbds48) = 991. If chatListHeight is still 0, the pending listener
     * may later apply setListHeight's height instead.
     */
    override fun softInputShow(state: LiveState) {
        if (state.screen != Screen.HFull) {
            // Both values are set before the portrait pass so that setListHeight takes its
            // soft-input branch with the new margin.
            softInputShow = true
            bottomMargin = getChatLiveBottomMarginWithInput(state)
            val isLandscapeLive = state.liveBean?.isVideoLand() ?: false
            reverseToPortrait(state, isLandscapeLive, previewTipShow, shoppingTipShow)
            val constraintSet = getConstraintSet()
            val screenHeight = DeviceUtil.ScreenInfo.getDisplayHeight(context)
            // Local value that shadows the field; it is computed from the same state.action, so it
            // equals the stored margin.
            val bottomMargin = getChatLiveBottomMarginWithInput(state)
            val smallGiftHegiht = getSmallGiftHeight()
            val previewBuyHeight = LiveUIUtils.getDimens(R.dimen.sdk_tbds48).toInt()
            constraintSet.connect(
                R.id.liveshow_im_list, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM, bottomMargin
            )
            val height = screenHeight - bottomMargin - smallGiftHegiht - previewBuyHeight
            LiveGiftLog.log("screenHeight:$screenHeight  bottomMargin:$bottomMargin previewBuyHeight:$previewBuyHeight smallGiftHegiht:$smallGiftHegiht height:$height ")
            constraintSet.constrainHeight(R.id.liveshow_im_list, height)
            applyConstraintSet(constraintSet)
        }
    }

    /**
     * Clearing the flag before the pass sends setListHeight back to the cached or landscape
     * height. layoutChatList re-anchors the bottom to the bottom bar.
     */
    override fun softInputHide(state: LiveState) {
        if (state.screen != Screen.HFull) {
            softInputShow = false
            reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
        }
    }

    /**
     * Calls softInputShow only when the margin differs from the stored one, so repeated
     * notifications with equal heights cause no layout. The HFull check happens inside
     * softInputShow.
     */
    override fun softInputHeightChanged(state: LiveState) {
        val newBottomMarin = getChatLiveBottomMarginWithInput(state)
        if (bottomMargin != newBottomMarin) {
            softInputShow(state)
        }
    }

    /**
     * 获取聊天室展示区域的下边距
     */
    private fun getChatLiveBottomMarginWithInput(state: LiveState): Int =
        when {
            // Both input actions give height + editHeight + quickHeight plus dp2px(7). Example:
            // 600 + 100 + 50 + 21 = 771. Any other action gives 0.
            state.action is LiveAction.InputAction.OnInputMethodShow -> {
                val newInputHeight = (state.action as LiveAction.InputAction.OnInputMethodShow).let {
                    it.height + it.editHeight + it.quickHeight
                }
                val inputBottomMargin = DeviceUtil.ScreenInfo.dp2px(context, 7f)
                newInputHeight + inputBottomMargin
            }
            state.action is LiveAction.InputAction.OnInputEditHeightChanged -> {
                val newInputHeight = (state.action as LiveAction.InputAction.OnInputEditHeightChanged).let {
                    it.height + it.editHeight + it.quickHeight
                }
                val inputBottomMargin = DeviceUtil.ScreenInfo.dp2px(context, 7f)
                newInputHeight + inputBottomMargin
            }
            else -> 0
        }

    /**
     * 获取小礼物轨道高度+marginBottom
     */
    private fun getSmallGiftHeight(): Int {
        // Room for two small gift tracks plus the divider and bottom margin. Example: divider 10,
        // margin 20 and track 80 give 10 + 20 + 160 = 190.
        val smallGiftDivider = LiveUIUtils.getDimens(R.dimen.samll_gifts_divider).toInt()
        val smallGiftMarginBottom = LiveUIUtils.getDimens(R.dimen.samll_gift_container_bottommrigin).toInt()
        val smallGiftHeight = LiveUIUtils.getDimens(R.dimen.samll_gift_height).toInt()
        val smallGiftHeights = smallGiftHeight * 2
        return smallGiftDivider + smallGiftMarginBottom + smallGiftHeights
    }

    /**
     * 聊天室展示区域布局
     */
    private fun layoutChatList(state: LiveState, isLandscapeLive: Boolean) {
        // The bottom margin above the bottom bar starts at dp2px(7) and grows with each visible
        // element. The playback and entrance terms apply in every screen; the goods and auction
        // cards count only outside HFull.
        val constraintSet = getConstraintSet()
        // step1 : 设置 contentMarginBottom
        val contentMarginBottom =
            DeviceUtil.ScreenInfo.dp2px(
                context,
                7f
            )
        var marginBottom = contentMarginBottom
        if (state.liveBean != null && state.liveBean?.isPlaybackStatus() == true && !isLandscapeLive) {
            // 回放状态且非横屏视频时，下边距增加
            marginBottom += LiveUIUtils.dp2px(35f)
        }

        // Goods playback entrance adds dp2px(33.1) plus dp2px(7).
        if (isGoodsPlayBackEntranceShowing) {
            marginBottom += LiveUIUtils.dp2px(33.1f) + DeviceUtil.ScreenInfo.dp2px(
                context,
                7f
            )
        }
        // Only one playback entrance is counted: QA adds its height only when the goods entrance
        // is hidden.
        if (isQaPlayBackEntranceShowing && !isGoodsPlayBackEntranceShowing) {
            marginBottom += LiveUIUtils.dp2px(33.06f) + DeviceUtil.ScreenInfo.dp2px(
                context,
                7f
            )
        }
        // Goods card adds 52 (small) or 81 (large) through dp2px, plus a 6 gap. Example: a large
        // card adds 81 + 6 = 87 in dp2px terms.
        if (isGoodsShowing && state.screen != Screen.HFull) {
            val goodsHeight = if (isGoodsSmallCard) {
                LiveUIUtils.dp2px(52f)
            } else {
                LiveUIUtils.dp2px(81f)
            }
            marginBottom += goodsHeight + DeviceUtil.ScreenInfo.dp2px(
                context,
                6f
            )
        }
        // 竞拍组件展示的时候，聊天区域实现机制，marginBottom
        if (auctionViewShow && state.screen != Screen.HFull) {
            // Auction card adds 81 (small) or 96 (large), plus 6.
            val auctionCardHeight = if (isAuctionSmallCard) {
                LiveUIUtils.dp2px(81f)
            } else {
                LiveUIUtils.dp2px(96f)
            }
            marginBottom += auctionCardHeight + DeviceUtil.ScreenInfo.dp2px(
                context,
                6f
            )
        }
        // 横屏 需要适配小礼物
        var topValue = layoutTopValue
        // For VFull rooms with landscape video and the present service open, the top moves down by
        // one gift track plus its margin, minus 16. Example: 672 + 240 + 30 - 48 = 894.
        if (state.liveBean != null &&state.screen == Screen.VFull && state.liveBean?.isVideoLand() == true && state.liveBean?.isPresentServiceOpen() == true) {
            val smallGiftHegiht = LiveUIUtils.getDimens(R.dimen.samll_gift_height).toInt()
            val smallGiftMarginBottom = LiveUIUtils.getDimens(R.dimen.samll_gift_container_bottommrigin).toInt()
            topValue = layoutTopValue + smallGiftHegiht + smallGiftMarginBottom - DeviceUtil.ScreenInfo.dp2px(context, 16f)
            LiveGiftLog.log("ChatListLayoutManager 横半屏，预留礼物轨道高度")
        }
        // This pass always anchors the bottom to the bottom bar's top. softInputShow and
        // setListHeight may later pin it to the parent bottom.
        constraintSet.connect(
            R.id.liveshow_im_list, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar,
            ConstraintSet.TOP, marginBottom
        )
        // Landscape video uses height 0 (match constraint), so the list stretches between topValue
        // and the bottom bar. Otherwise the top is freed and the height is fixed at 27% of the
        // display height, e.g. 2000 * 0.27 = 540.
        if (isLandscapeLive) {
            LiveGiftLog.log("ChatListLayoutManager isLandscapeLive layoutTopValue:$topValue")
            constraintSet.constrainHeight(R.id.liveshow_im_list, 0)
            constraintSet.connect(
                R.id.liveshow_im_list,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                topValue
            )
        } else {
            constraintSet.clear(R.id.liveshow_im_list, ConstraintSet.TOP)
            constraintSet.constrainHeight(R.id.liveshow_im_list, (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.27f).toInt())
        }

        //  设置宽度, 隐藏所有浮层组件时，宽度直接占满全部
        if (allPendantHide) {
            // With all pendants hidden, the width is the full screen edge less 10, and pendantType
            // is still dispatched.
            val chatWidth = when {
                DeviceUtil.ScreenInfo.isScreenPortrait() -> {
                    DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - DeviceUtil.ScreenInfo.dp2px(context, 10f)
                }
                else -> {
                    DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - DeviceUtil.ScreenInfo.dp2px(context, 10f)
                }
            }
            constraintSet.constrainWidth(R.id.liveshow_im_list, chatWidth)
            liveManager.store?.dispatch(LiveAction.ChatViewLayoutType(pendantType))
        } else {
            // 按挂件类型计算聊天区宽度，未知类型使用默认宽度
            val chatWidth = when {
                DeviceUtil.ScreenInfo.isScreenPortrait() -> {
                    (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
                }
                else -> {
                    (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
                }
            }
            // Width per pendant type on a 1080 screen where dp2px(10) = 30: type 1 = 1050, type 2
            // = 786, type 3 = 1080 - 297 = 783, type 4 = 1080 - 360 = 720. Any other type gets the
            // default of 786.
            when (pendantType) {
                1 -> {
                    val topChatWidth = when {
                        DeviceUtil.ScreenInfo.isScreenPortrait() -> {
                            DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f)
                        }
                        else -> {
                            DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f)
                        }
                    }
                    constraintSet.constrainWidth(R.id.liveshow_im_list, topChatWidth)
                }
                2 -> {
                    val bottomChatWidth = when {
                        DeviceUtil.ScreenInfo.isScreenPortrait() -> {
                            (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)).toInt()
                        }
                        else -> {
                            (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)).toInt()
                        }
                    }
                    constraintSet.constrainWidth(R.id.liveshow_im_list, bottomChatWidth)
                }
                3 -> {
                    val cooverChatWidth = when {
                        DeviceUtil.ScreenInfo.isScreenPortrait() -> {
                            DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(79f)
                        }
                        else -> {
                            DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(79f)
                        }
                    }
                    constraintSet.constrainWidth(R.id.liveshow_im_list, cooverChatWidth)
                }
                4 -> {
                    val bottomChatWidth = when {
                        DeviceUtil.ScreenInfo.isScreenPortrait() -> {
                            (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(100f))
                        }
                        else -> {
                            (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(100f))
                        }
                    }
                    constraintSet.constrainWidth(R.id.liveshow_im_list, bottomChatWidth)
                }
                else -> {
                    constraintSet.constrainWidth(R.id.liveshow_im_list, chatWidth)
                }
            }
            // Sent to liveManager.store, when one is present, on every portrait pass, whether or
            // not all pendants are hidden.
            liveManager.store?.dispatch(LiveAction.ChatViewLayoutType(pendantType))
        }
        // Margins, top or height, and width are applied together in one constraint set.
        applyConstraintSet(constraintSet)
    }

    /**
     * Second step, which fixes an explicit height after clearing the top constraint. With the
     * keyboard up, the list is pinned above it and sized from the display height. With landscape
     * video, the cached height is reduced for each visible tip, entrance and card. Otherwise the
     * cached height is applied unchanged.
     */
    private fun setListHeight(isLandscapeLive: Boolean, isPreviewTipShow: Boolean, isShoppingTipShow: Boolean) {
        getConstraintSet().run {
            val imListId = R.id.liveshow_im_list
            // step1 : 清除 top 约束
            clear(imListId, ConstraintSet.TOP)
            // step2 : 计算实际高度，并设置约束
            var imlistHeight = chatListHeight
            if (softInputShow) {
                connect(imListId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin)
                // Example: 2000 - 771 - an imTopMarginWithSoftInputShow of 100 = 1129, before the
                // tip subtractions below.
                imlistHeight = DeviceUtil.ScreenInfo.getDisplayHeight(context) - bottomMargin - AbstractLayoutManager.imTopMarginWithSoftInputShow
                if (previewTipShow) imlistHeight -= dp8 + AbstractLayoutManager.payPreviewTipHeight
                if (shoppingTipShow) imlistHeight -= dp8 + AbstractLayoutManager.shoppingTipHeight
                // An auction card also subtracts dp8 plus shoppingTipHeight.
                if (auctionViewShow) imlistHeight -= dp8 + AbstractLayoutManager.shoppingTipHeight
            } else if (isLandscapeLive) {
                if (previewTipShow) {
                    imlistHeight -= dp8
                    imlistHeight -= AbstractLayoutManager.payPreviewTipHeight
                }
                // Here the goods entrance is skipped when QA shows, so at most one entrance is
                // subtracted.
                if (isGoodsPlayBackEntranceShowing && !isQaPlayBackEntranceShowing) {
                    imlistHeight -= LiveUIUtils.dp2px(33.1f) + DeviceUtil.ScreenInfo.dp2px(
                        context,
                        7f
                    )
                }
                if (isQaPlayBackEntranceShowing) {
                    imlistHeight -= LiveUIUtils.dp2px(33.06f) + DeviceUtil.ScreenInfo.dp2px(
                        context,
                        7f
                    )
                }
                // Goods and auction cards each subtract 52 (small) or 81 (large) plus a 4 gap.
                if (isGoodsShowing) {
                    val goodsHeight = if (isGoodsSmallCard) {
                        LiveUIUtils.dp2px(52f)
                    } else {
                        LiveUIUtils.dp2px(81f)
                    }
                    imlistHeight -= goodsHeight
                    imlistHeight -= DeviceUtil.ScreenInfo.dp2px(context, 4f)
                }
                if (auctionViewShow) {
                    val goodsHeight = if (isAuctionSmallCard) {
                        LiveUIUtils.dp2px(52f)
                    } else {
                        LiveUIUtils.dp2px(81f)
                    }
                    imlistHeight -= goodsHeight
                    imlistHeight -= DeviceUtil.ScreenInfo.dp2px(context, 4f)
                }
                // Uses the passed-in shopping tip value; every caller passes the shoppingTipShow
                // field.
                if (isShoppingTipShow) {
                    imlistHeight -= dp8
                    imlistHeight -= AbstractLayoutManager.shoppingTipHeight
                }
            }
            // For portrait video without the keyboard, imlistHeight is still the cached
            // measurement.
            constrainHeight(imListId, imlistHeight)
            applyConstraintSet(this)
        }
    }

    /**
     * Stores the welfare week flag and lays the list out again, like the other toggles.
     */
    fun isWelfareWeekShowing(state: LiveState, isShow: Boolean) {
        isWelfareWeekShowing = isShow
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * The goods playback entrance changes the bottom margin in layoutChatList and the landscape
     * height in setListHeight.
     */
    fun isGoodsPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        isGoodsPlayBackEntranceShowing = isShow
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * The QA playback entrance has the same effect, with QA taking precedence over goods in
     * setListHeight.
     */
    fun isQaPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        isQaPlayBackEntranceShowing = isShow
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * Card size and visibility are stored together, so a size change alone also triggers a
     * relayout.
     */
    fun isGoodsExplainShowing(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        isGoodsShowing = isShow
        isGoodsSmallCard = isSmallCard
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * Auction visibility and card size. Outside HFull they change the bottom margin, and they also
     * shorten the soft-input and landscape heights.
     */
    fun auctionViewShow(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        auctionViewShow = isShow
        isAuctionSmallCard = isSmallCard
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }

    /**
     * Sets full-width mode and the pendant type before the relayout. In HFull the values wait for
     * the next portrait pass, and the dispatch only happens inside layoutChatList.
     */
    fun allPendantTipHide(state: LiveState, isAllHide: Boolean, pendantType: Int) {
        allPendantHide = isAllHide
        this.pendantType = pendantType
        when {
            state.screen != Screen.HFull -> {
                reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false, previewTipShow, shoppingTipShow)
            }
            else -> {
                reverseToLandscape(state)
            }
        }
    }
}
