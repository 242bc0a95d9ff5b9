/*
 * Sizes and positions the live room's chat list inside a ConstraintLayout, based on which overlays
 * are showing: playback entrances, goods and auction cards, preview and shopping tips, and the
 * soft keyboard. Each public toggle stores a flag, then relayouts through one of two paths. In
 * HFull the landscape path hides the list. Otherwise the portrait path runs the base layout, then
 * layoutChatList (bottom gap, top and height, width by pendantType, with ChatViewLayoutType
 * dispatched to the store), then setListHeight, which subtracts overlay space from the measured
 * height. layoutChatListComponent must run first, because it inflates the view and resets the
 * flags and the cached height.
 */
package com.baidu.searchbox.live.show

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.livegift.stat.LiveGiftLog
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * All entry points take the current LiveState and read state.screen to choose the landscape path
 * (HFull) or the portrait path, so the flags below persist across calls and every relayout is
 * rebuilt from them.
 */
class ChatListLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) :
    AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {
    /**
     * Computed once on first use; setListHeight adds it as spacing after each tip's height.
     */
    private val dp8 by lazy { LiveUIUtils.dp2px(8f) }
    /**
     * Stays null until layoutChatListComponent inflates it, so calls made earlier change only
     * constraints. The layout listener is the one place that dereferences it with !!.
     */
    private var chatListView: View? = null
    /**
     * Set by layoutChatListComponent to the player stub's bottom plus 24dp. It is the base top
     * offset used only when the video is landscape.
     */
    private var layoutTopValue = 0
    /**
     * Cached measured list height. Zero means it has not been measured, which sends
     * reverseToPortrait through the layout-listener path. layoutChatListComponent resets it.
     */
    private var chatListHeight = 0
    /**
     * Keyboard-derived margin saved by softInputShow. softInputHeightChanged compares against it
     * to skip relayouts when nothing moved.
     */
    private var bottomMargin = 0
    /**
     * True from softInputShow until softInputHide in a non-HFull screen. While set, setListHeight
     * takes the keyboard branch before any other.
     */
    private var softInputShow = false

    /**
     * allPendantHide是否隐藏所有展示在viewPager上方的浮层
     * pendantType 聊天区宽度的类型，布局时同步分发给store
     */
    private var allPendantHide = false
    /**
     * Width type: 1 is full width minus 10dp, 3 and 4 subtract a further 89dp and 110dp from that,
     * and 2 or any other value gives 70% plus 10dp. When allPendantHide is set, the width is
     * always full minus 10dp, but this type is still dispatched.
     */
    private var pendantType = 1


    /**
     * 浮窗tip是否显示
     */
    private var previewTipShow = false
    /**
     * Both tip flags are passed into the private reverseToPortrait. setListHeight reads
     * previewTipShow from the field but, in its landscape branch, reads the shopping tip from its
     * parameter, which a pending listener captured when it was created.
     */
    private var shoppingTipShow = false

    /**
     * qa回放展示状态
     */
    private var isQaPlayBackEntranceShowing = false

    /**
     * 商品回放入口展示状态
     */
    private var isGoodsPlayBackEntranceShowing = false

    /**
     * 卡片浮层状态
     */
    private var isGoodsShowing = false

    /**
     * 商品卡片尺寸类型
     */
    private var isGoodsSmallCard = false

    /**
     * 福利周展示状态
     */
    private var isWelfareWeekShowing = false

    /**
     * 竞拍展示状态
     */
    private var auctionViewShow = false

    /**
     * 竞拍尺寸类型
     */
    private var isAuctionSmallCard = false

    /**
     * Kept so the previous listener can be removed before a new one is attached, and so the
     * listener can detach itself.
     */
    private var layoutChangedListener: View.OnLayoutChangeListener? = null


    /**
     * Sums keyboard height, edit box height and quick-reply row height, plus 7dp. Example at 3x
     * density: 800 + 120 + 0 + 21 = 941px. Any other action yields 0, so calling this outside an
     * input action clears the margin.
     */
    private fun getChatLiveBottomMarginWithInput(state: LiveState): Int {
        when (val action = state.action) {
            is LiveAction.InputAction.OnInputMethodShow -> return action.height + action.editHeight + action.quickHeight + DeviceUtil.ScreenInfo.dp2px(
                    context,
                    7f
                )
            is LiveAction.InputAction.OnInputEditHeightChanged -> return action.height + action.editHeight + action.quickHeight + DeviceUtil.ScreenInfo.dp2px(
                    context,
                    7f
                )
            else -> return 0
        }
    }

    /**
     * Vertical space for two stacked small-gift tracks: twice the track height, plus the divider,
     * plus the container's bottom margin.
     */
    private fun getSmallGiftHeight(): Int {
        val samllGiftsDivider =
            LiveUIUtils.getDimens(R.dimen.samll_gifts_divider).toInt()
        val samllGiftContainerBottommrigin =
            LiveUIUtils.getDimens(R.dimen.samll_gift_container_bottommrigin).toInt()
        return samllGiftsDivider + samllGiftContainerBottommrigin + LiveUIUtils.getDimens(R.dimen.samll_gift_height).toInt() * 2
    }

    /**
     * topMargin is really the gap between the list's bottom edge and the bottom bar's top. It
     * starts at 7dp, and each visible overlay adds its height plus spacing, which pushes the list
     * upward.
     */
    private fun layoutChatList(state: LiveState, isLandscapeLive: Boolean) {
        with(constraintSet) {
            var topMargin = DeviceUtil.ScreenInfo.dp2px(context, 7f)
            // A playback shown with portrait video adds 35dp.
            if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
                topMargin += LiveUIUtils.dp2px(35f)
            }
            if (isGoodsPlayBackEntranceShowing) {
                topMargin += LiveUIUtils.dp2px(33.1f) + DeviceUtil.ScreenInfo.dp2px(context, 7f)
            }
            // The QA entrance counts only when the goods entrance is hidden, so the two entrances
            // never stack here.
            if (isQaPlayBackEntranceShowing && !isGoodsPlayBackEntranceShowing) {
                topMargin += LiveUIUtils.dp2px(33.06f) + DeviceUtil.ScreenInfo.dp2px(context, 7f)
            }
            // Card space is reserved only outside HFull: 52dp for a small card or 81dp for a large
            // one, plus 13dp. Example at 3x: small card gives 156 + 39 = 195px.
            if (isGoodsShowing && state.screen != Screen.HFull) {
                topMargin += (if (isGoodsSmallCard) LiveUIUtils.dp2px(52F) else LiveUIUtils.dp2px(
                        81F
                )) + DeviceUtil.ScreenInfo.dp2px(
                        context,
                        13f
                )
            }
            // The auction card adds 81dp when small or 90dp when large, plus 6dp.
            if (auctionViewShow && state.screen != Screen.HFull) {
                topMargin += (if (isAuctionSmallCard) LiveUIUtils.dp2px(81F) else LiveUIUtils.dp2px(
                        90F
                )) + DeviceUtil.ScreenInfo.dp2px(
                        context,
                        6f
                )
            }
            // topValue is used only by the landscape-video branch below.
            var topValue = layoutTopValue
            // In VFull with landscape video and the present service open, the top moves down by
            // one gift-track height plus container margin, minus 16dp, to leave room for a gift
            // track.
            if (state.liveBean != null && state.screen == Screen.VFull && state.liveBean.isVideoLand && state.liveBean.isPresentServiceOpen) {
                topValue =
                    layoutTopValue + LiveUIUtils.getDimens(R.dimen.samll_gift_height).toInt() +
                            LiveUIUtils.getDimens(R.dimen.samll_gift_container_bottommrigin).toInt() -
                            DeviceUtil.ScreenInfo.dp2px(context, 16f)
                LiveGiftLog.log("ChatListLayoutManager 横半屏，预留礼物轨道高度")
            }
            connect(R.id.liveshow_im_list, BOTTOM, R.id.liveshow_bottom_bar, TOP, topMargin)
            // Landscape video: height 0 means match-constraints, so the list stretches from
            // topValue down to the bottom anchor. Portrait video: the top is cleared and the
            // height is fixed at 27% of display height (2400px gives 648px).
            if (isLandscapeLive) {
                LiveGiftLog.log("ChatListLayoutManager isLandscapeLive layoutTopValue:${topValue}")
                constrainHeight(R.id.liveshow_im_list, 0)
                connect(R.id.liveshow_im_list, TOP, PARENT_ID, TOP, topValue)
            } else {
                clear(R.id.liveshow_im_list, TOP)
                constrainHeight(
                    R.id.liveshow_im_list,
                    (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.27f).toInt()
                )
            }

            // Whatever the type, the width is the portrait width or the landscape height, minus
            // 10dp. The same pendantType is dispatched either way.
            if (allPendantHide) {
                val listWidth =
                    if (DeviceUtil.ScreenInfo.isScreenPortrait()) DeviceUtil.ScreenInfo.getDisplayWidth(
                            LiveSdkRuntime.getAppContext()
                    ) - DeviceUtil.ScreenInfo.dp2px(
                            context,
                            10f
                    ) else DeviceUtil.ScreenInfo.getDisplayHeight(
                            LiveSdkRuntime.getAppContext()
                    ) - DeviceUtil.ScreenInfo.dp2px(
                            context,
                            10f
                    )
                constrainWidth(R.id.liveshow_im_list, listWidth)
                liveManager.getStore<LiveState>()?.dispatch(LiveAction.ChatViewLayoutType(pendantType))
            } else {
                // Example for type 2 on a 1080px-wide portrait screen at 3x: 756 + 30 = 786px.
                val listWidth = when (pendantType) {
                    1 -> if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(
                            LiveSdkRuntime.getAppContext()
                        )) - LiveUIUtils.dp2px(10f)
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(
                            LiveSdkRuntime.getAppContext()
                        )) - LiveUIUtils.dp2px(10f)
                    }
                    2 -> (if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(
                            LiveSdkRuntime.getAppContext()
                        ) * 0.7f) + LiveUIUtils.dp2px(10f)
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(
                            LiveSdkRuntime.getAppContext()
                        ) * 0.7f) + LiveUIUtils.dp2px(10f)
                    }).toInt()
                    // Type 3 example at 1080px and 3x: 1080 − 30 − 30 − 237 = 783px.
                    3 -> if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(
                            LiveSdkRuntime.getAppContext()
                        )) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                10f
                        ) - LiveUIUtils.dp2px(79f)
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(
                            LiveSdkRuntime.getAppContext()
                        )) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                10f
                        ) - LiveUIUtils.dp2px(79f)
                    }
                    // Type 4 is like type 3 but reserves 100dp instead of 79dp; at 3x this gives
                    // 720px.
                    4 -> if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(
                            LiveSdkRuntime.getAppContext()
                        )) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                10f
                        ) - LiveUIUtils.dp2px(100f)
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(
                            LiveSdkRuntime.getAppContext()
                        )) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                10f
                        ) - LiveUIUtils.dp2px(100f)
                    }
                    else -> if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(
                            LiveSdkRuntime.getAppContext()
                        ) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(
                            LiveSdkRuntime.getAppContext()
                        ) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
                    }
                }
                constrainWidth(R.id.liveshow_im_list, listWidth)
                liveManager.getStore<LiveState>()?.dispatch(LiveAction.ChatViewLayoutType(pendantType))
            }
            // Margin, height and width edits are applied together here. Anything set after this
            // call would need another apply.
            applyConstraintSet(this)
        }
    }

    /**
     * 设置是否隐藏所有浮层及聊天区宽度类型，并重新布局
     */
    fun allPendantTipHide(state: LiveState, isAllHide: Boolean, pendantType: Int) {
        // Both fields must be stored before relaying out, because layoutChatList reads them rather
        // than the arguments.
        this.allPendantHide = isAllHide
        this.pendantType = pendantType
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * Same pattern as the other toggles: record the flag, then rebuild for the current screen.
     */
    fun auctionViewShow(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        auctionViewShow = isShow
        isAuctionSmallCard = isSmallCard
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * Clears only the entrance, goods and auction flags, with no relayout. Tips, small-card sizes
     * and the welfare flag keep their values for the next layout.
     */
    fun detach(state: LiveState) {
        isQaPlayBackEntranceShowing = false
        isGoodsPlayBackEntranceShowing = false
        isGoodsShowing = false
        auctionViewShow = false
    }

    /**
     * The small-card flag changes the reserved height in both layoutChatList and setListHeight.
     */
    fun isGoodsExplainShowing(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        isGoodsShowing = isShow
        isGoodsSmallCard = isSmallCard
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * The goods entrance takes precedence over the QA entrance in layoutChatList, but yields to it
     * in setListHeight.
     */
    fun isGoodsPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        isGoodsPlayBackEntranceShowing = isShow
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 问答回放标签是否已经展示，影响liveshow_im_list的位置和高度
     */
    fun isQaPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        // Store first, because the relayout reads only the field.
        isQaPlayBackEntranceShowing = isShow
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * Stored and then relaid out, but no layout calculation here reads this flag.
     */
    fun isWelfareWeekShowing(state: LiveState, isShow: Boolean) {
        isWelfareWeekShowing = isShow
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 聊天区
     */
    fun layoutChatListComponent(state: LiveState, playerStubBottomTopScreenTop: Int) {
        // Example: stub bottom at 600px plus 24dp at 3x gives a top offset of 672px.
        layoutTopValue = playerStubBottomTopScreenTop + DeviceUtil.ScreenInfo.dp2px(context, 24f)
        // Zeroing forces the next portrait relayout to measure again through the layout listener.
        chatListHeight = 0
        isQaPlayBackEntranceShowing = false
        isGoodsPlayBackEntranceShowing = false
        isGoodsShowing = false
        auctionViewShow = false
        // Overlay flags were reset above, so the first layout reserves no space for overlays.
        chatListView = inflateView("im_list_component", R.id.liveshow_im_list)
        chatListView?.let { addView(it) }
        // Matches the default width for types other than 1, 3 and 4; layoutChatList overwrites it
        // on the next portrait relayout.
        val listWidth =
            if (DeviceUtil.ScreenInfo.isScreenPortrait()) (DeviceUtil.ScreenInfo.getDisplayWidth(
                LiveSdkRuntime.getAppContext()
            ) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f) else (DeviceUtil.ScreenInfo.getDisplayHeight(
                LiveSdkRuntime.getAppContext()
            ) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
        with(constraintSet) {
            // Removes every old constraint on the list before pinning its left edge, so stale
            // anchors from an earlier room do not remain.
            clear(R.id.liveshow_im_list)
            connect(R.id.liveshow_im_list, LEFT, PARENT_ID, LEFT)
            constrainWidth(R.id.liveshow_im_list, listWidth)
            applyConstraintSet(this)
        }
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            // The preview tip starts from whether the pay service is open, while shoppingTipShow
            // keeps its previous value.
            previewTipShow = state.liveBean?.isPayServiceOpen ?: false
            reverseToPortrait(
                state,
                state.liveBean?.isVideoLand ?: false,
                previewTipShow,
                shoppingTipShow
            )
            // INVISIBLE still takes up layout space, so the list can be measured and the height
            // listener still gets a positive value.
            if (state.liveBean != null && state.liveBean.isChatRoomServiceOpen) {
                chatListView?.visibility = View.VISIBLE
            } else {
                chatListView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 预览tip隐藏
     */
    fun previewTipHide(state: LiveState) {
        previewTipShow = false
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 预览tip展示
     */
    fun previewTipShow(state: LiveState) {
        previewTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * The base handles landscape constraints first; the list is then removed from layout with
     * GONE.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        chatListView?.visibility = View.GONE
    }

    /**
     * The base's two-argument hook is routed to the private overload with the current tip flags,
     * then visibility follows the chat-room service flag.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        reverseToPortrait(state, isLandscapeLive, previewTipShow, shoppingTipShow)
        if (state.liveBean != null && state.liveBean.isChatRoomServiceOpen) {
            chatListView?.visibility = View.VISIBLE
        } else {
            chatListView?.visibility = View.INVISIBLE
        }
    }

    /**
     * 购物tip隐藏
     */
    fun shoppingTipHide(state: LiveState) {
        shoppingTipShow = false
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 购物tip展示
     */
    fun shoppingTipShow(state: LiveState) {
        shoppingTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * Relayouts only when the margin changed, for example when the edit box grows.
     */
    override fun softInputHeightChanged(state: LiveState) {
        val currentMargin = getChatLiveBottomMarginWithInput(state)
        if (bottomMargin != currentMargin) {
            softInputShow(state)
        }
    }

    /**
     * In HFull nothing happens and softInputShow stays as it was.
     */
    override fun softInputHide(state: LiveState) {
        if (state.screen != Screen.HFull) {
            softInputShow = false
            reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        }
    }

    /**
     * The flag and margin are set first so the portrait relayout takes setListHeight's keyboard
     * branch. The block below then re-anchors and sets the height again. If chatListHeight is
     * still 0, the listener's later setListHeight call replaces this height.
     */
    override fun softInputShow(state: LiveState) {
        if (state.screen == Screen.HFull) return
        softInputShow = true
        bottomMargin = getChatLiveBottomMarginWithInput(state)
        reverseToPortrait(state, state.liveBean?.isVideoLand ?: false, previewTipShow, shoppingTipShow)
        with(constraintSet) {
            val display = DeviceUtil.ScreenInfo.getDisplayHeight(context)
            val bottomMargin = getChatLiveBottomMarginWithInput(state)
            val smallGiftlist = getSmallGiftHeight()
            val previewBuyHeight = LiveUIUtils.getDimens(R.dimen.sdk_tbds48).toInt()
            // The bottom is tied to the parent's bottom rather than the bottom bar, so the list
            // sits on top of the keyboard area.
            connect(R.id.liveshow_im_list, BOTTOM, PARENT_ID, BOTTOM, bottomMargin)
            // Example: 2400 − 941 − 300 − 48 = 1111px, given a 300px gift area and a 48px
            // preview-buy dimension.
            val height =
                display - bottomMargin - smallGiftlist - previewBuyHeight
            LiveGiftLog.log(
                "screenHeight:" + display +
                        "  bottomMargin:" + bottomMargin +
                        " previewBuyHeight:" + previewBuyHeight +
                        " smallGiftHegiht:" + smallGiftlist +
                        " height:" + height + " "
            )
            constrainHeight(R.id.liveshow_im_list, height)
            applyConstraintSet(this)
        }
    }

    /**
     * Rebuilds portrait constraints and then sets the list height. While chatListHeight is not
     * positive, the height is taken from the next layout pass instead. The listener is replaced
     * on each call and stays attached until a pass reports a positive height.
     */
    private fun reverseToPortrait(
        state: LiveState,
        isLandscapeLive: Boolean,
        isPreviewTipShow: Boolean,
        isShoppingTipShow: Boolean
    ) {
        // The base must run first; layoutChatList then overrides the list's own constraints.
        super.reverseToPortrait(state, isLandscapeLive)
        layoutChatList(state, isLandscapeLive)
        // No cached height yet, so the old listener is dropped and a new one is built that
        // captures this call's arguments. The null check right after resetting always passes.
        if (chatListHeight <= 0) {
            chatListView?.removeOnLayoutChangeListener(layoutChangedListener)
            layoutChangedListener = null
            if (layoutChangedListener == null) {
                // Fires on every layout of the list. It caches the height and applies
                // setListHeight, which applies constraints and can cause another pass. It removes
                // itself only once the height is positive, so a zero height leaves it attached.
                layoutChangedListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    chatListHeight = chatListView!!.height
                    setListHeight(isLandscapeLive, isPreviewTipShow, isShoppingTipShow)
                    if (chatListHeight > 0) {
                        chatListView?.removeOnLayoutChangeListener(layoutChangedListener)
                    }
                }
            }
            chatListView?.addOnLayoutChangeListener(layoutChangedListener)
            // Forces a layout pass so the listener fires even when nothing else changed.
            chatListView?.requestLayout()
        } else {
            // The height is already known, so it is applied immediately without waiting for
            // layout.
            setListHeight(isLandscapeLive, isPreviewTipShow, isShoppingTipShow)
        }
    }

    /**
     * Starts from the cached height. The keyboard branch replaces it, the landscape-video branch
     * subtracts overlay space, and in any other case the measured height is kept.
     */
    private fun setListHeight(
        isLandscapeLive: Boolean,
        isPreviewTipShow: Boolean,
        isShoppingTipShow: Boolean
    ) {
        with(constraintSet) {
            // 让height自适应
            clear(R.id.liveshow_im_list, TOP)
            // Top is cleared above, so the height set here, together with the bottom anchor, fully
            // positions the list.
            var height = chatListHeight
            when {
                softInputShow -> {
                    connect(R.id.liveshow_im_list, BOTTOM, PARENT_ID, BOTTOM, bottomMargin)
                    val screenHeight = DeviceUtil.ScreenInfo.getDisplayHeight(context)
                    // Example: 2400 − 941 − the top-margin constant. Each visible tip then
                    // subtracts its height plus 8dp, and a visible auction subtracts the
                    // shopping-tip height plus 8dp.
                    height = screenHeight - bottomMargin - AbstractLayoutManager.imTopMarginWithSoftInputShow
                    if (previewTipShow) {
                        height -= (AbstractLayoutManager.payPreviewTipHeight + dp8)
                    }
                    if (shoppingTipShow) {
                        height -= (AbstractLayoutManager.shoppingTipHeight + dp8)
                    }
                    if (auctionViewShow) {
                        height -= (AbstractLayoutManager.shoppingTipHeight + dp8)
                    }
                }
                isLandscapeLive -> {
                    if (previewTipShow) {
                        height -= (AbstractLayoutManager.payPreviewTipHeight + dp8)
                    }

                    // Here the QA entrance wins: the goods entrance is subtracted only when the QA
                    // entrance is hidden, the reverse of layoutChatList.
                    if (isGoodsPlayBackEntranceShowing && !isQaPlayBackEntranceShowing) {
                        height = height - LiveUIUtils.dp2px(33.1f) - DeviceUtil.ScreenInfo.dp2px(
                            context,
                            7f
                        )
                    }

                    if (isQaPlayBackEntranceShowing) {
                        height = height - LiveUIUtils.dp2px(33.06f) - DeviceUtil.ScreenInfo.dp2px(
                            context,
                            7f
                        )
                    }

                    // Card height only, with no spacing; small cards are 52dp and large cards
                    // 81dp.
                    if (isGoodsShowing) {
                        height -= if (isGoodsSmallCard) LiveUIUtils.dp2px(52F) else LiveUIUtils.dp2px(
                            81F
                        )
                    }

                    // Auction uses the same 52dp and 81dp sizes, plus 4dp of spacing.
                    if (auctionViewShow) {
                        height -= if (isAuctionSmallCard) LiveUIUtils.dp2px(52F) else LiveUIUtils.dp2px(
                            81F
                        )
                        height -= DeviceUtil.ScreenInfo.dp2px(context, 4f)
                    }

                    // Reads the parameter, not the field; the other tip checks in this method use
                    // fields.
                    if (isShoppingTipShow) {
                        height -= (AbstractLayoutManager.shoppingTipHeight + dp8)
                    }
                }
                else -> {
                    // noop
                }
            }
            // The computed value is applied as is, with no lower bound.
            constrainHeight(R.id.liveshow_im_list, height)
            applyConstraintSet(this)
        }
    }
}
