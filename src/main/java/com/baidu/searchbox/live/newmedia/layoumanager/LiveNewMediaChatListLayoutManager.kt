/*
 * Positions the live chat list view inside the root ConstraintLayout and resizes it as the screen
 * mode, soft keyboard, payment preview tip and pendant state change. Each public handler updates a
 * flag, then re-runs reverseToPortrait or reverseToLandscape depending on whether the screen is
 * HFull. Portrait layout first sets the width and vertical constraints, then turns the list's
 * measured height into a fixed height. When that height is not yet known, it waits on a layout
 * listener that removes itself once the height is positive. Every change is written to the shared
 * constraintSet and applied with applyConstraintSet.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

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
 * The chat list is always addressed by R.id.liveshow_im_list in the constraint set, so each layout
 * step works on the same view that layoutChatListComponent inflates.
 */
class LiveNewMediaChatListLayoutManager(rootContainer: ConstraintLayout,
                                        liveManager: ComponentArchManager,
                                        liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(
        rootContainer,
        liveManager,
        liveShowLayoutManager) {

    /**
     * Top margin used only when the video is landscape in a portrait screen; set in
     * layoutChatListComponent to the player's bottom edge plus 24dp.
     */
    private var layoutTopValue = 0

    /**
     * 保存监听引用，用于在拿到列表高度后移除监听
     */
    private var layoutChangedListener: View.OnLayoutChangeListener? = null
    // 最近一次竖屏布局时的视频方向，供布局监听使用
    private var listenerIsLandscapeLive = false
    /**
     * Measured list height; 0 means not measured yet, which makes internalReverseToPortrait wait
     * for a layout pass instead of applying a height.
     */
    private var chatListHeight = 0
    private var chatListView: View? = null

    /**
     * Set only when the keyboard is shown outside HFull; tells setListHeight to pin the list above
     * the keyboard instead of using the measured height.
     */
    private var softInputShow = false
    //输入框高度
    private var bottomMargin = 0
    //底部预览支付提示是否显示
    private var previewTipShow = false

    // 挂件类型，决定聊天列表宽度
    private var pendantType = 1

    //所有挂件是否隐藏
    private var allPendantHide = false

    /**
     * Keyboard height plus edit box and quick-reply heights plus 7dp, e.g. 800 + 120 + 0 + 21 =
     * 941px at 3x density; any non-input action gives 0.
     */
    private fun getChatLiveBottomMarginWithInput(state: LiveState): Int {
        return when (val action = state.action) {
            is LiveAction.InputAction.OnInputMethodShow -> action.height + action.editHeight + action.quickHeight + DeviceUtil.ScreenInfo.dp2px(context, 7f)
            is LiveAction.InputAction.OnInputEditHeightChanged -> action.height + action.editHeight + action.quickHeight + DeviceUtil.ScreenInfo.dp2px(context, 7f)
            else -> 0
        }
    }

    /**
     * The constraints must be applied before the height is read, because the listener measures the
     * list as laid out by layoutChatList.
     */
    private fun internalReverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        layoutChatList(state, isLandscapeLive)
        // Stored in a field because the listener is created once and reused, so it must read the
        // latest orientation rather than a captured one.
        this.listenerIsLandscapeLive = isLandscapeLive
        if (this.chatListHeight <= 0) {
            if (this.layoutChangedListener == null) {
                this.layoutChangedListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int,
                                                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The height is copied into the field first so that setListHeight, which
                        // reads that field, applies the measured value.
                        this@LiveNewMediaChatListLayoutManager.chatListHeight = this@LiveNewMediaChatListLayoutManager.chatListView!!.height
                        this@LiveNewMediaChatListLayoutManager.setListHeight(this@LiveNewMediaChatListLayoutManager.listenerIsLandscapeLive)
                        // The listener stays attached while the height is still 0, so a later
                        // layout pass can retry.
                        if (this@LiveNewMediaChatListLayoutManager.chatListHeight > 0) {
                            this@LiveNewMediaChatListLayoutManager.chatListView?.removeOnLayoutChangeListener(
                                    this@LiveNewMediaChatListLayoutManager.layoutChangedListener)
                        }
                    }
                }
            }
            this.chatListView?.addOnLayoutChangeListener(this.layoutChangedListener)
            // Forces a layout pass so the listener fires even if nothing else would trigger one.
            this.chatListView?.requestLayout()
        } else {
            this.setListHeight( isLandscapeLive)
        }
    }

    private fun layoutChatList(state: LiveState, isLandscapeLive: Boolean) {
        val set = constraintSet
        // A local 7dp gap to the bottom bar; it shadows the keyboard margin field of the same
        // name.
        val bottomMargin = DeviceUtil.ScreenInfo.dp2px(context, 7f)
        // 竖屏回放时额外留出 35dp
        val chatListBottomMargin = if (state.liveBean?.isPlaybackStatus() == true && !isLandscapeLive) {
            bottomMargin + LiveUIUtils.dp2px(35f)
        } else {
            bottomMargin
        }
        set.connect(R.id.liveshow_im_list, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, chatListBottomMargin)
        if (isLandscapeLive) {
            LiveGiftLog.log("ChatListLayoutManager isLandscapeLive layoutTopValue:"+ layoutTopValue +"")
            // Height 0 is match-constraint, so the list stretches from layoutTopValue below the
            // parent top down to the bottom bar.
            set.constrainHeight(R.id.liveshow_im_list,0)
            set.connect(R.id.liveshow_im_list,ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP, layoutTopValue)
        }else {
            set.clear(R.id.liveshow_im_list, ConstraintSet.TOP)
            // A fixed height of 40% of the display height, e.g. 2340 * 0.4 = 936px.
            set.constrainHeight(R.id.liveshow_im_list, (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * IM_HEIGHT_VFULL_RATIO).toInt())
        }

        if (allPendantHide) {
            // 挂件全部隐藏时聊天列表占满屏宽（留 10dp）
            var width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                // When the screen is not portrait, the display height is used in place of the
                // width; the same holds in every width branch below.
                DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - DeviceUtil.ScreenInfo.dp2px(context, 10f)
            } else {
                DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - DeviceUtil.ScreenInfo.dp2px(context, 10f)
            }
            set.constrainWidth(R.id.liveshow_im_list, width)
            // Both width branches report the pendant type to the store, so other components learn
            // which layout the chat list took.
            liveManager.store?.dispatch(LiveAction.ChatViewLayoutType(pendantType))

        } else {
            var width: Int
            // Default width is 70% of the screen plus 10dp, e.g. 1080 * 0.7 + 30 = 786px; pendant
            // types other than 1 to 4 keep it.
            width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * IM_WIDTH_SCREEN_RATIO).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
            } else {
                (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * IM_WIDTH_SCREEN_RATIO).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
            }

            // 按挂件类型调整聊天列表宽度，其他类型保持默认宽度
            when(pendantType) {
                1 -> {
                    width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f)
                    } else {
                        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f)
                    }
                }
                2 -> {
                    width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * IM_WIDTH_SCREEN_RATIO + LiveUIUtils.dp2px(10f)).toInt()
                    } else {
                        (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * IM_WIDTH_SCREEN_RATIO + LiveUIUtils.dp2px(10f)).toInt()
                    }
                }
                3 -> {
                    width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        // Screen minus 10dp, 10dp and 79dp, e.g. 1080 - 30 - 30 - 237 = 783px at
                        // 3x density.
                        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(79f)
                    } else {
                        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(79f)
                    }
                }
                4 -> {
                    width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
                        // Same as type 3 but leaves 100dp, e.g. 1080 - 60 - 300 = 720px.
                        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(100f)
                    } else {
                        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(100f)
                    }
                }
            }


            set.constrainWidth(R.id.liveshow_im_list, width)
            liveManager.store?.dispatch(LiveAction.ChatViewLayoutType(pendantType))

        }

        applyConstraintSet(set)

    }

    private fun setListHeight(isLandscapeLive : Boolean) {
        val set = constraintSet
        // Clearing TOP removes the match-constraint stretch set for landscape video, so the fixed
        // height below decides the size.
        set.clear(R.id.liveshow_im_list, ConstraintSet.TOP)
        var height = this.chatListHeight
        if (softInputShow) {
            set.connect(R.id.liveshow_im_list, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin)
            // With the keyboard up, the height is recomputed from the screen rather than measured,
            // e.g. 2340 - 941 - 549 = 850px.
            height = DeviceUtil.ScreenInfo.getDisplayHeight(context) - bottomMargin - LiveNewMediaHeightParams.softKeyBoardOpenTopMargin
            if (previewTipShow){
                height -= (payPreviewTipHeight + dp8)
            }
        }else if (isLandscapeLive && previewTipShow){
            // Without the keyboard, the preview tip space is subtracted only for landscape video;
            // portrait video keeps the measured height.
            height -= (payPreviewTipHeight + dp8)
        }
        set.constrainHeight(R.id.liveshow_im_list, height)
        applyConstraintSet(set)
    }

    /**
     * 挂件显示状态变化时重新布局聊天列表
     */
    fun allPendantTipHide(state: LiveState, isAllHide: Boolean,
                          pendantType: Int) {
        // Both values are read by layoutChatList, so they must be set before the relayout below.
        this.allPendantHide = isAllHide
        this.pendantType = pendantType
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false)
        } else {
            reverseToLandscape(state)
        }
    }

    fun layoutChatListComponent(state: LiveState, playerStubBottomTopScreenTop: Int) {
        // Plus 24dp, e.g. a player bottom of 1084px gives 1156px at 3x density.
        layoutTopValue = playerStubBottomTopScreenTop+ DeviceUtil.ScreenInfo.dp2px(context, 24f)
        // Reset so that the next portrait layout measures the new view again.
        chatListHeight = 0
        val view = inflateView("im_list_component", R.id.liveshow_im_list)
        chatListView = view
        if (view != null) {
            addView(view)
        }
        val set = constraintSet
        // Drops every constraint on the list before the left edge and default width are set again.
        set.clear(R.id.liveshow_im_list)
        set.connect(R.id.liveshow_im_list, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        var width = if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
            (DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * IM_WIDTH_SCREEN_RATIO).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
        } else {
            (DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * IM_WIDTH_SCREEN_RATIO).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 10f)
        }

        set.constrainWidth(R.id.liveshow_im_list, width)

        applyConstraintSet(set)

        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            // The preview tip state is read from the live data only on this portrait path.
            previewTipShow = state.liveBean?.isPayServiceOpen?:false
            reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false)
        }
    }

    fun previewTipHide(state: LiveState) {
        previewTipShow = false
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand()?:false)
        } else {
            reverseToLandscape(state)
        }
    }

    fun previewTipShow(state: LiveState) {
        previewTipShow = true
        if (state.screen != Screen.HFull) {
            reverseToPortrait(state, state.liveBean?.isVideoLand()?:false)
        } else {
            reverseToLandscape(state)
        }
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        // GONE hides the list and takes it out of layout in HFull.
        chatListView?.visibility = View.GONE
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait( state ,isLandscapeLive)
        internalReverseToPortrait(state, isLandscapeLive)
        if (state.liveBean?.isChatRoomServiceOpen() == true) {
            chatListView?.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the list in layout, so it can still be measured while
            // hidden.
            chatListView?.visibility = View.INVISIBLE
        }
    }

    override fun softInputHeightChanged(state: LiveState) {
        val chatLiveBottomMargin = getChatLiveBottomMarginWithInput(state)
        // Re-runs the keyboard layout only when the combined input height actually changed.
        if (bottomMargin != chatLiveBottomMargin){
            softInputShow(state)
        }
    }

    override fun softInputHide(state: LiveState) {
        if (state.screen != Screen.HFull) {
            softInputShow = false
            // The flag is cleared first so the portrait relayout goes back to the measured height.
            reverseToPortrait(state, state.liveBean?.isVideoLand()?:false)
        }
    }

    override fun softInputShow(state: LiveState) {
        if (state.screen != Screen.HFull) {
            //输入弹出键盘
            softInputShow = true
            // Stored before the portrait relayout, because setListHeight reads this margin.
            bottomMargin = getChatLiveBottomMarginWithInput(state)
            reverseToPortrait(state, state.liveBean?.isVideoLand() ?: false)

            val set = constraintSet
            val currentScreenHeight = DeviceUtil.ScreenInfo.getDisplayHeight(context)
            val currentBottomMargin = getChatLiveBottomMarginWithInput(state)
            val previewTipHeight = LiveUIUtils.getDimens(R.dimen.sdk_tbds48).toInt()
            set.connect(R.id.liveshow_im_list, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, currentBottomMargin)
            // These constraints override those from reverseToPortrait, using playerStubTopMargin
            // and the sdk_tbds48 tip height, e.g. 2340 - 941 - 477 - 0 = 922px.
            val chatListHeight = currentScreenHeight - currentBottomMargin - LiveNewMediaHeightParams.playerStubTopMargin - if (previewTipShow) previewTipHeight else 0
            LiveGiftLog.log("screenHeight:$currentScreenHeight  bottomMargin:$currentBottomMargin height:$chatListHeight ")
            set.constrainHeight(R.id.liveshow_im_list, chatListHeight)

            applyConstraintSet(set)
        }
    }

    companion object {
        const val IM_HEIGHT_VFULL_RATIO = 0.4f // IM 竖屏下高度 0.4 屏

        const val IM_WIDTH_SCREEN_RATIO = 0.7f //聊天栏宽度占屏幕宽度的比例

        /**
         * Computed once on first use; adds 8dp of spacing to the preview tip height when that
         * space is subtracted.
         */
        private val dp8 by lazy {
            LiveUIUtils.dp2px(8f)
        }

    }
}
