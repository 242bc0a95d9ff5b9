/*
 * Positions and sizes the live room's chat list view inside the root ConstraintLayout, reacting to
 * orientation, the soft keyboard and a set of on-screen tips, entrances and pendants. Each public
 * toggle stores its flag and then reruns the whole portrait layout, or calls reverseToLandscape
 * when the screen is HFull. The portrait pass has two steps that share state. layoutChatList sets
 * the bottom anchor, the width and a provisional height. setListHeight then replaces that height
 * with the measured height, minus room for the visible tips. layoutChatListComponent must run
 * first, since it inflates and adds the view and resets the measured height.
 */
package com.baidu.searchbox.live.consult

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
 * im_list 及融合方案layoutcomponent
 *
 */
class ConsultChatListLayoutManager(
    rootContainer: ConstraintLayout,
    liveManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(rootContainer, liveManager, liveShowLayoutManager) {
    /**
     * Inflated list view; it stays null until layoutChatListComponent runs, or if inflation
     * returns null.
     */
    private var chatListView: View? = null
    /**
     * Top offset in pixels for the landscape-video layout. It is recomputed as the player stub
     * bottom plus 48dp before each layoutChatList call, and layoutChatList may add the gift track
     * to it. E.g. a stub bottom of 600px at 3px per dp gives 600 + 72 + 72 = 744.
     */
    private var layoutTopValue = 0
    /**
     * Measured list height cached after the first layout. 0 means not yet measured, which makes
     * reverseToPortrait wait for a layout pass; it is reset to 0 only in layoutChatListComponent.
     */
    private var chatListHeight = 0
    /**
     * Distance from the parent bottom to the list while the keyboard is up. softInputShow sets it;
     * setListHeight and softInputHeightChanged read it.
     */
    private var bottomMargin = 0
    /**
     * Listener waiting for the first measured layout; at most one is attached, because the old one
     * is removed before a new one is added.
     */
    private var layoutChangedListener: View.OnLayoutChangeListener? = null
    /**
     * Each visible tip takes its tip height plus 8dp off the list height in setListHeight.
     */
    private var previewTipShow = false
    private var shoppingTipShow = false
    private var consultTipShow = false
    private var isWelfareWeekShowing = false
    private var isGoodsShowing = false
    private var isQaPlayBackEntranceShowing = false
    private var isGoodsPlayBackEntranceShowing = false
    /**
     * True between softInputShow and softInputHide; it makes setListHeight pin the list to the
     * parent bottom.
     */
    private var softInputShow = false
    /**
     * When true, the width is the screen size minus 10dp whatever pendantType is, and pendantType
     * is still dispatched.
     */
    private var allPendantHide = false
    private var pendantType = 1//1 全量  2 倒计时秒杀  3 API秒杀   4 倒计时统计
    /**
     * 8dp in pixels, computed on first use; it is the gap added above each visible tip.
     */
    private val dp8 by lazy {
        LiveUIUtils.dp2px(8f)
    }

    /**
     * Returns the bottom margin needed for the keyboard. For a show or edit-height-change action
     * it is the quick bar, edit box and keyboard heights plus 7dp; any other action gives 0. E.g.
     * 120 + 150 + 800 + 21 (7dp at 3px per dp) = 1091px.
     */
    private fun getChatLiveBottomMarginWithInput(state: LiveState): Int {
        return when (val action = state.action) {
            is LiveAction.InputAction.OnInputMethodShow -> {
                action.quickHeight + action.editHeight + action.height + DeviceUtil.ScreenInfo.dp2px(
                    context,
                    7f
                )
            }

            is LiveAction.InputAction.OnInputEditHeightChanged -> {
                action.quickHeight + action.editHeight + action.height + DeviceUtil.ScreenInfo.dp2px(
                    context,
                    7f
                )
            }

            else -> {
                0
            }
        }
    }

    /**
     * Height reserved for the small gift area: the divider and container bottom margin plus two
     * gift item heights.
     */
    private fun getSmallGiftHeight(): Int {
        return LiveUIUtils.getDimens(R.dimen.samll_gifts_divider).toInt() +
                LiveUIUtils.getDimens(R.dimen.samll_gift_container_bottommrigin).toInt() +
                LiveUIUtils.getDimens(R.dimen.samll_gift_height).toInt() * 2
    }

    /**
     * First portrait step: ties the list bottom to the top of the bottom bar, with a margin that
     * grows for playback and for visible entrances, and sets a width that follows the pendant
     * state.
     */
    private fun layoutChatList(state: LiveState, isLandscapeLive: Boolean) {
        val constraintSet = getConstraintSet()
        // Base margin is 3dp. E.g. portrait playback with the goods entrance shown gives 3 + 35 +
        // 33.1 + 10 = 81.1dp; the QA entrance adds 44 + 10dp while live and 33.06 + 10dp
        // otherwise.
        var margin = DeviceUtil.ScreenInfo.dp2px(context, 3f)
        if (state.liveBean?.isPlaybackStatus == true && !isLandscapeLive) {
            margin += LiveUIUtils.dp2px(35f)
        }
        if (isGoodsPlayBackEntranceShowing) {
            margin += LiveUIUtils.dp2px(33.1f) + DeviceUtil.ScreenInfo.dp2px(context, 10f)
        }
        if (isQaPlayBackEntranceShowing) {
            margin += (if (state.liveBean?.isInLive == true) {
                LiveUIUtils.dp2px(44f)
            } else {
                LiveUIUtils.dp2px(33.06f)
            }) + DeviceUtil.ScreenInfo.dp2px(context, 10f)
        }
        // In VFull with a landscape video and the gift service on, the top moves down by the gift
        // height plus its container margin minus 16dp. reverseToPortrait resets layoutTopValue
        // before each call, so this is added once per pass.
        state.liveBean?.let {
            if (state.screen == Screen.VFull && it.isVideoLand && it.isPresentServiceOpen) {
                layoutTopValue += (LiveUIUtils.getDimens(R.dimen.samll_gift_height).toInt() +
                        LiveUIUtils.getDimens(R.dimen.samll_gift_container_bottommrigin).toInt()
                        - DeviceUtil.ScreenInfo.dp2px(context, 16f))
                LiveGiftLog.log("ChatListLayoutManager 横半屏，预留礼物轨道高度")
            }
        }
        constraintSet.connect(
            R.id.liveshow_im_list,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            margin
        )
        // For a landscape video, height 0 lets the list stretch from layoutTopValue down to the
        // bottom bar; setListHeight later clears this top link and fixes the measured span.
        if (isLandscapeLive) {
            LiveGiftLog.log("ChatListLayoutManager isLandscapeLive layoutTopValue:$layoutTopValue")
            constraintSet.constrainHeight(R.id.liveshow_im_list, 0)
            constraintSet.connect(
                R.id.liveshow_im_list,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                layoutTopValue
            )
        } else {
            // Otherwise the list has no top anchor and a fixed height of 27% of the display
            // height.
            constraintSet.clear(R.id.liveshow_im_list, ConstraintSet.TOP)
            constraintSet.constrainHeight(
                R.id.liveshow_im_list,
                (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.appContext) * 0.27f).toInt()
            )
        }
        // Widths are measured against the display width in portrait and against the display height
        // otherwise.
        if (allPendantHide) {
            val width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext) -
                        DeviceUtil.ScreenInfo.dp2px(context, 10f)
            } else {
                DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.appContext) -
                        DeviceUtil.ScreenInfo.dp2px(context, 10f)
            }
            constraintSet.constrainWidth(R.id.liveshow_im_list, width)
            liveManager.store?.dispatch(LiveAction.ChatViewLayoutType(pendantType))
        } else { //固定左右留白10DP
            //ChatListWith的是屏幕宽度*(343/490)
            var chatListWith = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext) * 0.7f).toInt() +
                        DeviceUtil.ScreenInfo.dp2px(context, 10f)
            } else {
                (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.appContext) * 0.7f).toInt() +
                        DeviceUtil.ScreenInfo.dp2px(context, 10f)
            }
            // Types 1 to 4 replace the default width; any other value keeps it. On a 1080px
            // portrait width at 3px per dp: type 1 gives 1050, type 2 786, type 3 1080 - 60 - 237
            // = 783 and type 4 1080 - 60 - 300 = 720.
            when (pendantType) {
                1 -> {
                    chatListWith = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext) -
                                LiveUIUtils.dp2px(10f)
                    } else {
                        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.appContext) -
                                LiveUIUtils.dp2px(10f)
                    }
                }

                2 -> {
                    // Same value as the default, but rounded once after adding 10dp instead of
                    // rounding the 70% part first.
                    chatListWith = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext) * 0.7f +
                                LiveUIUtils.dp2px(10f)).toInt()
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.appContext) * 0.7f +
                                LiveUIUtils.dp2px(10f)).toInt()
                    }
                }

                3 -> { //固定左右留白10DP，全量屏幕宽度-秒杀组件宽度79DP
                    chatListWith = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext) -
                                LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(79f)
                    } else {
                        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.appContext) -
                                LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(79f)
                    }
                }

                4 -> { //固定左右留白10DP，全量屏幕宽度-倒计时统计组件宽度100DP
                    chatListWith = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext) -
                                LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(100f)
                    } else {
                        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.appContext) -
                                LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(100f)
                    }
                }
            }
            constraintSet.constrainWidth(R.id.liveshow_im_list, chatListWith)
            liveManager.store?.dispatch(LiveAction.ChatViewLayoutType(pendantType))

        }
        applyConstraintSet(constraintSet)
    }

    /**
     * Second layout step: replaces the provisional height with chatListHeight adjusted for the
     * keyboard and the visible tips. The preview and consult tips are read from the fields. The
     * shopping tip is read from the field while the keyboard is up and from isShoppingTipShow
     * otherwise.
     */
    private fun setListHeight(
        state: LiveState,
        isLandscapeLive: Boolean,
        isPreviewTipShow: Boolean,
        isShoppingTipShow: Boolean
    ) {
        val constraintSet = getConstraintSet()
        // Dropping the top link turns the stretched landscape span into a fixed height anchored
        // only at the bottom.
        constraintSet.clear(R.id.liveshow_im_list, ConstraintSet.TOP)
        var listHeight = chatListHeight
        if (softInputShow) {
            constraintSet.connect(
                R.id.liveshow_im_list,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                bottomMargin
            )
            // With the keyboard up the measured height is ignored: the list runs from the fixed
            // top margin down to bottomMargin, e.g. 2340 - 1091 - top margin, less 8dp plus each
            // visible tip.
            listHeight = (DeviceUtil.ScreenInfo.getDisplayHeight(context) -
                    bottomMargin - AbstractLayoutManager.Companion.imTopMarginWithSoftInputShow)
            if (previewTipShow) {
                listHeight -= dp8 + payPreviewTipHeight
            }
            if (shoppingTipShow) {
                listHeight -= dp8 + shoppingTipHeight
            }
            // The consult tip takes the shopping tip height here.
            if (consultTipShow) {
                listHeight -= dp8 + shoppingTipHeight
            }
        } else if (isLandscapeLive) {
            // For a landscape video without the keyboard, the same tips are subtracted, plus, for
            // the QA entrance, the amount layoutChatList added to the margin; plain portrait keeps
            // chatListHeight unchanged.
            if (previewTipShow) {
                listHeight -= (dp8 + payPreviewTipHeight)
            }
            if (isShoppingTipShow) {
                listHeight -= (dp8 + shoppingTipHeight)
            }
            if (consultTipShow) {
                listHeight -= (dp8 + shoppingTipHeight)
            }
            if (isQaPlayBackEntranceShowing) {
                val extraHeight = (if (state.liveBean?.isInLive == true) {
                    LiveUIUtils.dp2px(44f)
                } else {
                    LiveUIUtils.dp2px(33.06f)
                }) + DeviceUtil.ScreenInfo.dp2px(context, 10f)
                listHeight -= extraHeight
            }
        }
        constraintSet.constrainHeight(R.id.liveshow_im_list, listHeight)
        applyConstraintSet(constraintSet)
    }

    /**
     * Runs the base landscape layout, then hides the list with GONE; only the portrait override
     * and layoutChatListComponent make it visible again.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        chatListView?.visibility = View.GONE
    }

    /**
     * Runs the portrait layout with the stored tip flags, then shows the list only if the chat
     * room service is open; INVISIBLE keeps its space in the layout.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        reverseToPortrait(state, isLandscapeLive, previewTipShow, shoppingTipShow)
        if (state.liveBean?.isChatRoomServiceOpen == true) {
            chatListView?.visibility = View.VISIBLE
        } else {
            chatListView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Overload with four arguments, used by every internal caller; unlike the override, it never
     * changes visibility.
     */
    private fun reverseToPortrait(
        state: LiveState,
        isLandscapeLive: Boolean,
        isPreviewTipShow: Boolean,
        isShoppingTipShow: Boolean
    ) {
        super.reverseToPortrait(state, isLandscapeLive)
        // Reads the inherited playerStubBottomTopScreenTop, so this overwrites the value
        // layoutChatListComponent derived from its parameter.
        layoutTopValue = (playerStubBottomTopScreenTop + DeviceUtil.ScreenInfo.dp2px(context, 24f) +
                DeviceUtil.ScreenInfo.dp2px(context, 24f))

        // Must come before setListHeight, because the measured height comes from the constraints
        // set here.
        layoutChatList(state, isLandscapeLive)
        // Until the list has a measured height, a layout listener waits for the first layout and
        // then sizes the list from it; later calls size it directly. The listener is replaced on
        // each call, so it uses the state and flags of the latest call.
        if (chatListHeight <= 0) {
            // Removes any listener left by an earlier call, so only one is attached.
            chatListView?.removeOnLayoutChangeListener(layoutChangedListener)
            layoutChangedListener = null
            if (layoutChangedListener == null) {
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
                        chatListHeight = chatListView!!.height
                        setListHeight(state, isLandscapeLive, isPreviewTipShow, isShoppingTipShow)
                        // A zero height keeps the listener attached, so it tries again on the next
                        // layout.
                        if (chatListHeight > 0) {
                            chatListView?.removeOnLayoutChangeListener(layoutChangedListener)
                        }
                    }
                }
            }
            chatListView?.addOnLayoutChangeListener(layoutChangedListener)
            // Forces a layout pass, so the listener fires even when nothing else would trigger
            // one.
            chatListView?.requestLayout()
        } else {
            setListHeight(state, isLandscapeLive, isPreviewTipShow, isShoppingTipShow)
        }
    }

    /**
     * Does nothing in HFull. Otherwise it stores the keyboard margin, reruns the portrait layout
     * and then applies its own bottom link and height. Its height replaces the one setListHeight
     * set directly, but a pending layout listener will apply its own height afterwards.
     */
    override fun softInputShow(state: LiveState) {
        if (state.screen != Screen.HFull) {
            softInputShow = true
            bottomMargin = getChatLiveBottomMarginWithInput(state)
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
            val constraintSet = getConstraintSet()
            val sH = DeviceUtil.ScreenInfo.getDisplayHeight(context)
            val bottomMargin = getChatLiveBottomMarginWithInput(state)
            val smallGiftHegiht = getSmallGiftHeight()
            val previewBuyHeight = LiveUIUtils.getDimens(R.dimen.sdk_tbds48).toInt()
            constraintSet.connect(
                R.id.liveshow_im_list,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                bottomMargin
            )
            // E.g. 2340 - 1091 - gift area - preview height; unlike setListHeight, this ignores
            // the tips and chatListHeight.
            val height = sH - bottomMargin - smallGiftHegiht - previewBuyHeight
            LiveGiftLog.log(
                "screenHeight:" + sH + "  bottomMargin:" + bottomMargin + " previewBuyHeight:" +
                        previewBuyHeight + " smallGiftHegiht:" + smallGiftHegiht + " height:" + height + " "
            )
            constraintSet.constrainHeight(R.id.liveshow_im_list, height)
            applyConstraintSet(constraintSet)
        }
    }

    override fun softInputHide(state: LiveState) {
        if (state.screen != Screen.HFull) {
            // Clears the keyboard flag first, so setListHeight takes the branch without the
            // keyboard.
            softInputShow = false
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        }
    }

    /**
     * Relayouts only when the computed margin differs from the stored one; softInputShow then does
     * its own HFull check.
     */
    override fun softInputHeightChanged(state: LiveState) {
        val marginBottomWithInput = getChatLiveBottomMarginWithInput(state)
        if (bottomMargin != marginBottomWithInput) {
            softInputShow(state)
        }
    }

    /**
     * Entry point: inflates and adds the list, anchors it to the left edge and gives it a default
     * width of 70% of the screen size plus 10dp. It then runs the portrait or landscape layout.
     */
    fun layoutChatListComponent(state: LiveState, playerStubBottomTopScreenTop: Int) {
        layoutTopValue = (playerStubBottomTopScreenTop + DeviceUtil.ScreenInfo.dp2px(context, 24f) +
                DeviceUtil.ScreenInfo.dp2px(context, 24f))
        // Forces a new measurement on the next portrait pass.
        chatListHeight = 0
        val view = inflateView("im_list_component", R.id.liveshow_im_list)
        chatListView = view
        if (view != null) {
            addView(view)
        }
        val constraintSet = getConstraintSet()
        // Clears every constraint of the list, so no links from an earlier layout remain.
        constraintSet.clear(R.id.liveshow_im_list)
        constraintSet.connect(R.id.liveshow_im_list, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        val chatListWith = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
            (DeviceUtil.ScreenInfo.getDisplayWidth(
                LiveSdkRuntime.appContext
            ) * 0.7f).toInt() +
                    DeviceUtil.ScreenInfo.dp2px(context, 10f)
        } else {
            (DeviceUtil.ScreenInfo.getDisplayHeight(
                LiveSdkRuntime.appContext
            ) * 0.7f).toInt() +
                    DeviceUtil.ScreenInfo.dp2px(context, 10f)
        }
        constraintSet.constrainWidth(R.id.liveshow_im_list, chatListWith)
        applyConstraintSet(constraintSet)
        if (state.screen != Screen.HFull) {
            // The preview tip starts out shown when the pay service is open.
            previewTipShow = state.liveBean?.isPayServiceOpen == true
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
            if (state.liveBean?.isChatRoomServiceOpen == true) {
                chatListView?.visibility = View.VISIBLE
            } else {
                chatListView?.visibility = View.INVISIBLE
            }
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 福利吧显示
     */
    fun isWelfareWeekShowing(state: LiveState, isShow: Boolean) {
        // Stores the flag and reruns the layout for the current screen, the pattern that all the
        // toggles below follow.
        isWelfareWeekShowing = isShow
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 商详组件显示
     */
    fun isGoodsExplainShowing(state: LiveState, isShow: Boolean) {
        isGoodsShowing = isShow
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun isQaPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        // The relayout adds or drops the QA entrance space in the bottom margin and, for a
        // landscape video, in the list height.
        isQaPlayBackEntranceShowing = isShow
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun consultTipShow(state: LiveState) {
        // This flag is cleared only by consultTipHide.
        consultTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun consultTipHide(state: LiveState) {
        consultTipShow = false
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    fun isGoodsPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        isGoodsPlayBackEntranceShowing = isShow
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 左下角组件隐藏之后滑动到边界处
     */
    fun allPendantTipHide(state: LiveState, isAllHide: Boolean, pendantType: Int) {
        // Both values are stored before the relayout, so layoutChatList sees them together.
        allPendantHide = isAllHide
        this.pendantType = pendantType
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 贴片展示
     */
    fun previewTipShow(state: LiveState) {
        // The field is set before the call, so the argument passed matches it.
        previewTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 贴片隐藏
     */
    fun previewTipHide(state: LiveState) {
        previewTipShow = false
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * 购物车显示
     */
    fun shoppingTipShow(state: LiveState) {
        shoppingTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }

    /**
     * Resets only the two playback entrance flags and does not relayout; their space is dropped on
     * the next layout pass.
     */
    fun detach(state: LiveState) {
        isQaPlayBackEntranceShowing = false
        isGoodsPlayBackEntranceShowing = false
    }

    fun shoppingTipHide(state: LiveState) {
        // A relayout with the shopping tip off gives the tip height plus 8dp back to the list.
        shoppingTipShow = false
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand == true, previewTipShow, shoppingTipShow)
        } else {
            reverseToLandscape(state)
        }
    }


}
