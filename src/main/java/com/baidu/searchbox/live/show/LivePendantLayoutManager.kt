/*
 * Lays out four pendant slots over a live room's ConstraintLayout and keeps their visibility in
 * step with screen mode, soft input, notices, card entrances and section panels. The first call to
 * layoutAllPendantComponent inflates and attaches the slots. It also wraps each slot's pager,
 * indicator and divider in a LivePendantViewPager, hands the four wrappers to a LivePendantManager
 * and registers the pendant components with it. Later calls only refresh the manager and rebuild
 * constraints. Every layout pass runs slots four, three, two, then one on a shared ConstraintSet
 * before applying it, because slots one and two place themselves from what slots three and four
 * show. Actions delivered through subscribe set flags (notice, QA card entrance, canShowPendant)
 * that later layout and refresh calls read.
 */
package com.baidu.searchbox.live.show

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.IPriorityPendant
import com.baidu.searchbox.live.view.IPriorityPendantList
import com.baidu.searchbox.live.view.LivePendantViewPager
import com.baidu.searchbox.live.view.LivePendantViewPagerIndicator
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * The slot views below are inflated without a parent and attached later through addView, which is
 * what the suppressed lint check flags.
 */
@SuppressLint("InflateParams")
class LivePendantLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>) :
    AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager), Subscription<LiveState> {

    /**
     * Created in layoutAllPendantComponent. Until then it is null, so addPendantView registers
     * nothing, resetPendant and detach do nothing, and a reloading pendantRefresh returns at once.
     */
    private var pendantManager: LivePendantManager? = null
    /**
     * Pager wrappers for slots one to four, null until layoutAllPendantComponent builds them.
     * Every call on them goes through ?., so layout before that point only touches the slot views
     * and constraints. A null wrapper makes both the isVisibility == true and the isVisibility ==
     * false checks fail.
     */
    private var pendantFirst: LivePendantViewPager? = null
    private var pendantSecond: LivePendantViewPager? = null
    private var pendantThree: LivePendantViewPager? = null
    private var pendantFour: LivePendantViewPager? = null

    /**
     * Guards the one-time attach and wrapper setup in layoutAllPendantComponent.
     */
    private var layoutInit = false
    /**
     * Set true only when the soft keyboard opens in vertical full screen with a non-landscape
     * video. While it is true, pendantRefresh keeps slots one and three INVISIBLE.
     */
    private var isSoftInputShow = false
    /**
     * isNoticeShow and isNoticeFold change only through NoticeViewShow in vertical full screen. A
     * notice that is shown and unfolded hides slot three; a notice that is shown and folded keeps
     * slot three but moves it 32dp lower.
     */
    private var isNoticeShow = false
    private var isNoticeFold = false
    /**
     * Set by ShowCardEntranceDone. While it is true, every layout outside HFull adds dp2px(44f) to
     * the slots' bottom margins.
     */
    private var isQaCardEntrance = false
    /**
     * Cleared when a goods or ask-answer section panel opens or HidePendant arrives. Set again
     * when a panel closes, or on ShowPendant or Detach. pendantRefresh reads it to decide which
     * slot views stay shown.
     */
    private var canShowPendant = true

    // 第一个挂件位
    private val pendantViewFirst: View by lazy {
        // Inflated on first access with no parent, so the XML root's layout params are not applied
        // until addView attaches it. The other three slots are built the same way.
        val pendantViewFirst = LayoutInflater.from(context).inflate(R.layout.liveshow_pendant_number1, null)
        // The layout methods address this slot in the ConstraintSet only through this id, so it
        // must match the id they clear and connect.
        pendantViewFirst.id = R.id.liveshow_pendant_number1
        pendantViewFirst
    }

    // 第二个挂件位
    private val pendantViewSecond: View by lazy {
        val pendantViewSecond = LayoutInflater.from(context).inflate(R.layout.liveshow_pendant_number2, null)
        pendantViewSecond.id = R.id.liveshow_pendant_number2
        pendantViewSecond
    }

    // 第三个挂件位
    private val pendantViewThree: View by lazy {
        val pendantViewThree = LayoutInflater.from(context).inflate(R.layout.liveshow_pendant_number3, null)
        pendantViewThree.id = R.id.liveshow_pendant_number3
        pendantViewThree
    }

    // 第四个挂件位
    private val pendantViewFour: View by lazy {
        val pendantViewFour = LayoutInflater.from(context).inflate(R.layout.liveshow_pendant_number4, null)
        pendantViewFour.id = R.id.liveshow_pendant_number4
        pendantViewFour
    }

    /**
     * Subscribes once at construction. If the store is null, subscribe is never called, so the
     * notice, card and panel flags keep their defaults.
     */
    init {
        componentManager.store?.subscribe(this)
    }

    /**
     * Inflates the component view matched to filterId through the base inflateView and registers
     * it with pendantManager. An IPriorityPendant is registered as itself, an IPriorityPendantList
     * has each listed pendant registered, and a view that is both gets both. A null view or a null
     * pendantManager registers nothing.
     */
    private fun addPendantView(filterId: String, viewId: Int) {
        val view = this.inflateView(filterId, viewId)
        if (LiveSdkRuntime.isDebug()) {
            val message = "addPendantView: $view    $pendantManager"
        }
        if (view != null) {
            if (view is IPriorityPendant) {
                pendantManager?.run {
                    this@LivePendantLayoutManager.pendantManager?.registerPendant(view as IPriorityPendant)
                }
            }
            if (view is IPriorityPendantList) {
                if (pendantManager != null) {
                    view.getPriorityPendantList().forEach {
                        pendantManager?.registerPendant(it)
                    }
                }
            }
        }
    }

    /**
     * Sets every slot to GONE and hides each pager before a layout pass, so each slot method
     * starts from the same state and re-shows only what it lays out.
     */
    private fun hideAllPendant() {
        pendantViewFirst.visibility = View.GONE
        pendantViewSecond.visibility = View.GONE
        pendantViewThree.visibility = View.GONE
        pendantViewFour.visibility = View.GONE
        pendantFirst?.hideViewPagerView()
        pendantSecond?.hideViewPagerView()
        pendantThree?.hideViewPagerView()
        pendantFour?.hideViewPagerView()
    }

    /**
     * 横屏挂件布局
     */
    private fun layoutLand(state: LiveState) {
        // Takes the base class's ConstraintSet. Each slot method clears and reconnects only its
        // own id on it, and applyConstraintSet commits all four at once.
        val constraintSet = constraintSet
        hideAllPendant()

        // Order matters: the methods for slots two and one branch on pendantThree and pendantFour
        // isVisibility, which they read after the slot three and four methods have called
        // showViewPagerView or hideViewPagerView.
        layoutPendantViewFourContainer(constraintSet, state)
        layoutPendantViewThreeContainer(constraintSet, state)
        layoutPendantViewSecondContainer(constraintSet, state)
        layoutPendantViewFirstContainer(constraintSet, state)

        applyConstraintSet(constraintSet)
    }

    /**
     * 布局挂件布局
     */
    private fun layoutPendantArea(state: LiveState) {
        // HFull goes to layoutLand. Every other screen goes to layoutPortrait, with a null
        // liveBean treated as not video-landscape.
        if (state.screen is Screen.HFull) {
            layoutLand(state)
        } else {
            layoutPortrait(state, state.liveBean?.isVideoLand ?: false)
        }
    }

    /**
     * Positions slot one. In vertical full screen with a non-landscape video it sits at the top
     * right, 70dp wide, below the parent top by the pendant margin dimen plus 74.5dp for consult
     * lives or 75dp otherwise. In other modes it stacks above the bottom bar, and its bottom
     * margin grows with whatever sits below it.
     */
    private fun layoutPendantViewFirstContainer(constraintSet: ConstraintSet, state: LiveState) {
        pendantViewFirst.visibility = View.VISIBLE
        pendantFirst?.showViewPagerView()

        // Clearing all earlier constraints for this id first keeps anchors from a previous mode,
        // such as the TOP anchor used in vertical full screen, from lingering next to the BOTTOM
        // anchor set below.
        constraintSet.clear(R.id.liveshow_pendant_number1)
        if (state.screen == Screen.VFull && state.liveBean?.isVideoLand != true) {
            val bottomMargin = LiveUIUtils.getDimens(R.dimen.liveshow_pendant_margin).toInt()
            constraintSet.constrainWidth(R.id.liveshow_pendant_number1, LiveUIUtils.dp2px(70f))
            constraintSet.connect(R.id.liveshow_pendant_number1, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            val topMargin = bottomMargin + if (state.liveBean?.isConsultLive == true) LiveUIUtils.dp2px(74.5f) else LiveUIUtils.dp2px(75f)
            constraintSet.connect(R.id.liveshow_pendant_number1, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                    topMargin
            )
            return
        }
        // When neither slot three nor slot four is showing its pager, slot one goes right above
        // the bottom bar, lifted past slot two when slot two is showing. With both wrappers null,
        // neither this branch nor the next matches, and the slot keeps only the cleared
        // constraints.
        if (pendantThree?.isVisibility == false && pendantFour?.isVisibility == false) {
            var margin = LiveUIUtils.dp2px(3f)
            constraintSet.constrainWidth(R.id.liveshow_pendant_number1, LiveUIUtils.dp2px(70f))
            constraintSet.connect(R.id.liveshow_pendant_number1, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            // 第二个挂件位可见时，加上其高度
            if (pendantSecond?.isVisibility == true) {
                // measuredHeight comes from the last measure pass and is 0 until slot two has been
                // measured. Example: with a QA entrance in portrait and slot two showing, the
                // margin is dp2px(3) + slot two's measured height + dp2px(44).
                margin += (pendantViewSecond.measuredHeight)
                if (isQaCardEntrance && state.screen !is Screen.HFull) {
                    margin += LiveUIUtils.dp2px(44f)
                }
            } else {
                // Without slot two, the QA offset and the divider rule exclude each other: the
                // divider is hidden for consult or shopping lives only when no QA entrance is
                // showing.
                if (isQaCardEntrance && state.screen !is Screen.HFull) {
                    margin += LiveUIUtils.dp2px(44f)
                } else if (state.liveBean?.isConsultLive == true || state.liveBean?.isShoppingLive == true) {
                    // 咨询直播或带货直播时隐藏分割线
                    pendantFirst?.hideDivider()
                }
            }

            // Playback in HFull lifts slot one by a further 35dp.
            if (state.liveBean?.isPlaybackStatus == true && state.screen == Screen.HFull) {
                margin += LiveUIUtils.dp2px(35f)
            }

            constraintSet.connect(R.id.liveshow_pendant_number1,
                ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin
            )

        } else if (pendantThree?.isVisibility == true || pendantFour?.isVisibility == true) {
            if (state.screen == Screen.HFull) {
                pendantFirst?.hideViewPagerView()
            } else {
                if (pendantFirst?.isVisibility == true) {
                    pendantSecond?.hideViewPagerView()
                    var margin = LiveUIUtils.dp2px(3f)
                    constraintSet.constrainWidth(R.id.liveshow_pendant_number1, LiveUIUtils.dp2px(70f))
                    constraintSet.connect(R.id.liveshow_pendant_number1, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    if (state.liveBean?.isPlaybackStatus == true && state.screen == Screen.HFull) {
                        margin += LiveUIUtils.dp2px(35f)
                    }
                    if (isQaCardEntrance && state.screen !is Screen.HFull) {
                        margin += LiveUIUtils.dp2px(44f)
                    }
                    // 计算挂件出栈高度
                    if (pendantFour?.isVisibility == true) {
                        // Clears the stack below: 136dp over slot four, or 142dp over slot three
                        // when slot four is not showing. Example: slot four showing with a QA
                        // entrance gives 3 + 44 + 136 = 183dp.
                        margin += LiveUIUtils.dp2px(136f)
                    } else if (pendantThree?.isVisibility == true) {
                        margin += LiveUIUtils.dp2px(142f)
                    }
                    constraintSet.connect(R.id.liveshow_pendant_number1,
                        ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin
                    )
                }
            }
        }
    }

    /**
     * 第四个挂件位布局
     */
    private fun layoutPendantViewFourContainer(
        constraintSet: ConstraintSet,
        state: LiveState
    ) {
        // Slot four is shown in every mode and anchored 100dp wide to the right edge, inset by the
        // pendant margin dimen, and above the bottom bar from a 3dp base. The two branches differ
        // only in when playback adds 35dp: any playback in vertical full screen with a
        // non-landscape video, otherwise only playback in HFull.
        pendantViewFour.visibility = View.VISIBLE
        pendantFour?.showViewPagerView()

        constraintSet.clear(R.id.liveshow_pendant_number4)
        if (state.screen == Screen.VFull && state.liveBean?.isVideoLand != true) {
            var margin = LiveUIUtils.dp2px(3f)
            val bottomMargin = LiveUIUtils.getDimens(R.dimen.liveshow_pendant_margin).toInt()
            constraintSet.constrainWidth(R.id.liveshow_pendant_number4, LiveUIUtils.dp2px(100f))
            constraintSet.connect(R.id.liveshow_pendant_number4, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, bottomMargin)
            // isVideoLand is already known not to be true here, so any playback adds 35dp.
            // Example: playback with a QA entrance gives 3 + 35 + 44 = 82dp.
            if (state.liveBean?.isPlaybackStatus == true && (!(state.liveBean?.isVideoLand == true))) {
                margin += LiveUIUtils.dp2px(35f)
            }
            // As in the other slots, the QA offset and the divider hiding exclude each other.
            if (isQaCardEntrance && state.screen !is Screen.HFull) {
                margin += LiveUIUtils.dp2px(44f)
            } else if (state.liveBean?.isConsultLive == true || state.liveBean?.isShoppingLive == true) {
                // 咨询直播或带货直播时隐藏分割线
                pendantFour?.hideDivider()
            }
            constraintSet.connect(R.id.liveshow_pendant_number4,
                    ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin
            )

        } else {
            var margin = LiveUIUtils.dp2px(3f)
            val bottomMargin = LiveUIUtils.getDimens(R.dimen.liveshow_pendant_margin).toInt()
            constraintSet.constrainWidth(R.id.liveshow_pendant_number4, LiveUIUtils.dp2px(100f))
            constraintSet.connect(R.id.liveshow_pendant_number4, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, bottomMargin)
            if (state.liveBean?.isPlaybackStatus == true && state.screen == Screen.HFull) {
                margin += LiveUIUtils.dp2px(35f)
            }
            if (isQaCardEntrance && state.screen !is Screen.HFull) {
                margin += LiveUIUtils.dp2px(44f)
            } else if (state.liveBean?.isConsultLive == true || state.liveBean?.isShoppingLive == true) {
                // 咨询直播或带货直播时隐藏分割线
                pendantFour?.hideDivider()
            }
            constraintSet.connect(R.id.liveshow_pendant_number4,
                ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin
            )
        }
    }

    /**
     * 第二个挂件位布局
     */
    private fun layoutPendantViewSecondContainer(
        constraintSet: ConstraintSet,
        state: LiveState
    ) {
        // Showing slot two also turns slot one's view and pager back on, even though slot one's
        // own method runs afterwards.
        pendantViewSecond.visibility = View.VISIBLE
        pendantViewFirst.visibility = View.VISIBLE
        pendantFirst?.showViewPagerView()
        pendantSecond?.showViewPagerView()

        constraintSet.clear(R.id.liveshow_pendant_number2)
        // In vertical full screen with a non-landscape video, slot two stacks above the bottom
        // bar, over slot four when slot four is showing. Example: playback, slot four showing and
        // a QA entrance give 3 + 35 + 136 + 44 = 218dp. While slot four is showing, the divider is
        // not hidden.
        if (state.screen == Screen.VFull && state.liveBean?.isVideoLand != true) {
            var margin = LiveUIUtils.dp2px(3f)
            constraintSet.constrainWidth(R.id.liveshow_pendant_number2, LiveUIUtils.dp2px(70f))
            constraintSet.connect(R.id.liveshow_pendant_number2, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            if (state.liveBean?.isPlaybackStatus == true && (!(state.liveBean?.isVideoLand == true))) {
                margin += LiveUIUtils.dp2px(35f)
            }
            // 计算挂件出栈高度
            if (pendantFour?.isVisibility == true) {
                margin += LiveUIUtils.dp2px(136f)
                if (isQaCardEntrance && state.screen !is Screen.HFull) {
                    margin += LiveUIUtils.dp2px(44f)
                }
            } else if (isQaCardEntrance && state.screen !is Screen.HFull) {
                margin += LiveUIUtils.dp2px(44f)
            } else if (state.liveBean?.isConsultLive == true || state.liveBean?.isShoppingLive == true) {
                // 咨询直播或带货直播时隐藏分割线
                pendantSecond?.hideDivider()
            }
            constraintSet.connect(R.id.liveshow_pendant_number2,
                    ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin

            )

            return
        }
        // In other modes, with slots three and four not showing, slot two sits directly above the
        // bottom bar. Slot one then stacks on top of it using slot two's measured height.
        if (pendantThree?.isVisibility == false && pendantFour?.isVisibility == false) {
            var margin = LiveUIUtils.dp2px(3f)
            constraintSet.constrainWidth(R.id.liveshow_pendant_number2, LiveUIUtils.dp2px(70f))
            constraintSet.connect(R.id.liveshow_pendant_number2, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            if (state.liveBean?.isPlaybackStatus == true && state.screen == Screen.HFull) {
                margin += LiveUIUtils.dp2px(35f)
            }
            if (isQaCardEntrance && state.screen !is Screen.HFull) {
                margin += LiveUIUtils.dp2px(44f)
            } else if (state.liveBean?.isConsultLive == true || state.liveBean?.isShoppingLive == true) {
                // 咨询直播或带货直播时隐藏分割线
                pendantSecond?.hideDivider()
            }
            constraintSet.connect(R.id.liveshow_pendant_number2,
                ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin
            )

        } else if (pendantThree?.isVisibility == true || pendantFour?.isVisibility == true) {
            // Slot three or four is showing. In HFull, slot two's pager is hidden. Otherwise slot
            // two is hidden if slot one's pager reports visible, and only when it does not does
            // slot two move up above the stack.
            if (state.screen == Screen.HFull) {
                pendantSecond?.hideViewPagerView()
            } else {
                if (pendantFirst?.isVisibility == true) {
                    pendantSecond?.hideViewPagerView()
                } else {
                    var margin = LiveUIUtils.dp2px(3f)
                    constraintSet.constrainWidth(R.id.liveshow_pendant_number2, LiveUIUtils.dp2px(70f))
                    constraintSet.connect(R.id.liveshow_pendant_number2, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    if (state.liveBean?.isPlaybackStatus == true && state.screen == Screen.HFull) {
                        margin += LiveUIUtils.dp2px(35f)
                    }
                    // 计算挂件出栈高度
                    if (pendantFour?.isVisibility == true) {
                        margin += LiveUIUtils.dp2px(136f)
                    } else if (pendantThree?.isVisibility == true) {
                        margin += LiveUIUtils.dp2px(142f)
                    }
                    // Here the QA offset is added after the stack height, with no divider rule.
                    // Example: slot three showing alone with a QA entrance gives 3 + 142 + 44 =
                    // 189dp.
                    if (isQaCardEntrance && state.screen !is Screen.HFull) {
                        margin += LiveUIUtils.dp2px(44f)
                    }
                    constraintSet.connect(R.id.liveshow_pendant_number2,
                            ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin

                    )
                }
            }
        }
    }

    /**
     * 第三个挂件位布局
     */
    private fun layoutPendantViewThreeContainer(
        constraintSet: ConstraintSet,
        state: LiveState
    ) {

        // Slot three gives way to an expanded notice: a notice that is shown and unfolded hides
        // it, and any other notice state shows it. This check runs in every screen mode, though
        // the flags change only in vertical full screen.
        if (isNoticeShow && !isNoticeFold) {
            pendantViewThree.visibility = View.GONE
            pendantThree?.hideViewPagerView()
        } else {
            pendantViewThree.visibility = View.VISIBLE
            pendantThree?.showViewPagerView()
        }

        constraintSet.clear(R.id.liveshow_pendant_number3)
        // In vertical full screen with a non-landscape video, slot three sits 79dp wide at the top
        // left, below the top bar, inset by the pendant margin dimen on the left and top. A folded
        // notice pushes it a further 32dp down.
        if (state.screen == Screen.VFull && state.liveBean?.isVideoLand != true) {
            val topMargin = LiveUIUtils.getDimens(R.dimen.liveshow_pendant_margin).toInt()
            val leftMargin = LiveUIUtils.getDimens(R.dimen.liveshow_pendant_margin).toInt()
            constraintSet.constrainWidth(R.id.liveshow_pendant_number3, LiveUIUtils.dp2px(79f))
            constraintSet.connect(R.id.liveshow_pendant_number3, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, leftMargin)

            if (isNoticeShow && isNoticeFold) {
                constraintSet.connect(R.id.liveshow_pendant_number3,
                        ConstraintSet.TOP, R.id.liveshow_top_bar, ConstraintSet.BOTTOM, topMargin + LiveUIUtils.dp2px(32f)
                )
            } else {
                constraintSet.connect(R.id.liveshow_pendant_number3,
                        ConstraintSet.TOP, R.id.liveshow_top_bar, ConstraintSet.BOTTOM, topMargin
                )
            }
            return
        }
        // In other modes, slot three is laid out only when slot four is not showing, taking the
        // same right-edge, above-bottom-bar spot. Otherwise its pager is hidden and its
        // constraints stay cleared.
        if (pendantFour?.isVisibility == true) {
            pendantThree?.hideViewPagerView()
        } else {
            var margin = LiveUIUtils.dp2px(3f)
            val bottomMargin = LiveUIUtils.getDimens(R.dimen.liveshow_pendant_margin).toInt()

            constraintSet.constrainWidth(R.id.liveshow_pendant_number3, LiveUIUtils.dp2px(79f))
            constraintSet.connect(R.id.liveshow_pendant_number3, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, bottomMargin)

            if (state.liveBean?.isPlaybackStatus == true && state.screen == Screen.HFull) {
                margin += LiveUIUtils.dp2px(35f)
            }
            if (isQaCardEntrance && state.screen !is Screen.HFull) {
                margin += LiveUIUtils.dp2px(44f)
            } else if (state.liveBean?.isConsultLive == true || state.liveBean?.isShoppingLive == true) {
                // 咨询直播或带货直播时隐藏分割线
                pendantThree?.hideDivider()
            }
            constraintSet.connect(R.id.liveshow_pendant_number3,
                ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, margin
            )
        }
    }

    /**
     * 竖直时候布局挂件
     */
    private fun layoutPortrait(state: LiveState, isVideoLand: Boolean) {
        val constraintSet = constraintSet
        hideAllPendant()

        // Same sequence as layoutLand. The screen-specific choices are made inside each slot
        // method from state.screen.
        layoutPendantViewFourContainer(constraintSet, state)
        layoutPendantViewThreeContainer(constraintSet, state)
        layoutPendantViewSecondContainer(constraintSet, state)
        layoutPendantViewFirstContainer(constraintSet, state)

        applyConstraintSet(constraintSet)

    }

    /**
     * Registers each pendant component with pendantManager by filter id and view id, in the order
     * listed. It needs pendantManager to exist, so it runs after the manager is built, and
     * pendantRefresh runs it again after clearPendant.
     */
    private fun registerPendant() {
        // 语音动画组件
        addPendantView("voice_banner_component", R.id.liveshow_voice_banner)
        // 福利任务组件
        addPendantView("welfare_widget_component", R.id.liveshow_welfare_task)
        // 活动浮层组件1
        addPendantView("active_banner_component", R.id.liveshow_active_banner)
        // 宝箱组件
        addPendantView("treasure_chest_pendent_component", R.id.liveshow_treasure_chest_pendant)
        // 投票
        addPendantView("vote_entrance_cmp", R.id.liveshow_cmp_voting_entrance)
        // 任务入口
        addPendantView("task_entry_component", R.id.liveshow_cmp_task_entry)
        // 活动浮层组件2
        addPendantView("active_first_charge_banner_component", R.id.liveshow_active_first_charge_banner)
        // 直播间优惠券挂件
        addPendantView("guochao_coupon_live_component", R.id.liveshow_guochao_coupon_show)
        // 顾问券挂件
        addPendantView("consult_coupon_pendant_component", R.id.liveshow_consult_coupon_pendant_view)
        // 商品券挂件
        addPendantView("live_coupon_pendant_component", R.id.liveshow_coupon_pendant)
    }

    /**
     * Passes the state and the base liveManager to the manager. Every layout entry point in this
     * class calls it before laying out.
     */
    private fun resetPendant(state: LiveState) {
        pendantManager?.notifyDataSetChanged(state, liveManager)
    }

    /**
     * Forwards to the manager. It does nothing before layoutAllPendantComponent has created the
     * manager.
     */
    fun detach(state: LiveState) {
        pendantManager?.detach(state)
    }

    /**
     * Entry point for the first layout. The first call attaches the four slot views, builds a
     * pager wrapper for each slot from its ViewPager, indicator and divider, creates the manager
     * and registers the components, and layoutInit keeps that setup from repeating. Every call
     * then refreshes the manager and lays out for the state.
     */
    fun layoutAllPendantComponent(state: LiveState) {
        if (!layoutInit) {
            this.addView(pendantViewFour)
            this.addView(pendantViewThree)
            this.addView(pendantViewFirst)
            this.addView(pendantViewSecond)

            layoutInit = true
            val vpFour = pendantViewFour.findViewById<ViewPager>(R.id.liveshow_pendant_vp_number4)
            val indicatorFour = pendantViewFour.findViewById<LivePendantViewPagerIndicator>(R.id.liveshow_pendant_indicator_number4)
            val dividerFour = pendantViewFour.findViewById<View>(R.id.liveshow_pendant_divider_number4)
            val vpThree = pendantViewThree.findViewById<ViewPager>(R.id.liveshow_pendant_vp_number3)
            val indicatorThree = pendantViewThree.findViewById<LivePendantViewPagerIndicator>(R.id.liveshow_pendant_indicator_number3)
            val dividerThree = pendantViewThree.findViewById<View>(R.id.liveshow_pendant_divider_number3)
            pendantThree = LivePendantViewPager(vpThree, indicatorThree, dividerThree)
            pendantFour = LivePendantViewPager(vpFour, indicatorFour, dividerFour)
            val vpFirst = pendantViewFirst.findViewById<ViewPager>(R.id.liveshow_pendant_vp_number1)
            val indicatorFirst = pendantViewFirst.findViewById<LivePendantViewPagerIndicator>(R.id.liveshow_pendant_indicator_number1)
            val dividerFirst = pendantViewFirst.findViewById<View>(R.id.liveshow_pendant_divider_number1)
            pendantFirst = LivePendantViewPager(vpFirst, indicatorFirst, dividerFirst)
            val vpSecond = pendantViewSecond.findViewById<ViewPager>(R.id.liveshow_pendant_vp_number2)
            val indicatorSecond = pendantViewSecond.findViewById<LivePendantViewPagerIndicator>(R.id.liveshow_pendant_indicator_number2)
            val dividerSecond = pendantViewSecond.findViewById<View>(R.id.liveshow_pendant_divider_number2)
            pendantSecond = LivePendantViewPager(vpSecond, indicatorSecond, dividerSecond)

            // The wrappers must exist before the manager is created, and the manager before
            // registerPendant, because addPendantView skips registration while pendantManager is
            // null.
            pendantManager = LivePendantManager(pendantFirst, pendantSecond, pendantThree, pendantFour)

            registerPendant()
        }
        resetPendant(state)
        layoutPendantArea(state)
    }

    /**
     * Lays out again for the current screen, then reapplies the visibility rules from
     * canShowPendant and the soft keyboard. With reload, the manager's pendants are cleared and
     * the components registered again. If the manager does not exist yet, a reloading call returns
     * without laying anything out.
     */
    fun pendantRefresh(state: LiveState, landscapeLive: Boolean, reload: Boolean) {
        if (reload) {
            val manager = pendantManager ?: return
            manager.clearPendant()
            registerPendant()
        }
        // reverseToLandscape and reverseToPortrait each refresh the manager and rebuild
        // constraints, which resets slot visibility, so the checks below must come after them.
        if (state.screen == Screen.HFull) {
            reverseToLandscape(state)
        } else {
            reverseToPortrait(state, landscapeLive)
        }
        // In vertical full screen with a non-landscape video, only slots two and four follow
        // canShowPendant, and slots one and three keep what the layout gave them. In other modes
        // all four follow it.
        if (canShowPendant) {
            if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
                pendantViewSecond.visibility = View.VISIBLE
                pendantViewFour.visibility = View.VISIBLE
            } else {
                pendantViewFirst.visibility = View.VISIBLE
                pendantViewFour.visibility = View.VISIBLE
                pendantViewSecond.visibility = View.VISIBLE
                pendantViewThree.visibility = View.VISIBLE
            }
        } else {
            if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
                pendantViewSecond.visibility = View.GONE
                pendantViewFour.visibility = View.GONE
            } else {
                pendantViewFirst.visibility = View.GONE
                pendantViewSecond.visibility = View.GONE
                pendantViewThree.visibility = View.GONE
                pendantViewFour.visibility = View.GONE
            }
        }

        // An open keyboard in this mode hides slots one and three with INVISIBLE, which, unlike
        // GONE, keeps their space in the layout.
        if (isSoftInputShow && state.screen == Screen.VFull) {
            if (!(state.liveBean?.isVideoLand == true)) {
                pendantViewFirst.visibility = View.INVISIBLE
                pendantViewThree.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Runs the base handling first, then refreshes the manager and rebuilds the landscape
     * constraints.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        resetPendant(state)
        layoutLand(state)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        resetPendant(state)
        layoutPortrait(state, isLandscapeLive)
    }

    /**
     * Clears the keyboard flag in every mode, but restores slots one and three only in vertical
     * full screen with a non-landscape video, where softInputShow hid them. Slot three stays GONE
     * while the notice is expanded.
     */
    override fun softInputHide(state: LiveState) {
        super.softInputHide(state)
        isSoftInputShow = false
        if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
            pendantViewFirst.visibility = View.VISIBLE
            if (isNoticeShow && !isNoticeFold) {
                pendantViewThree.visibility = View.GONE
            } else {
                pendantViewThree.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only vertical full screen with a non-landscape video reacts here. In other modes the flag
     * stays as it was and no slot changes.
     */
    override fun softInputShow(state: LiveState) {
        super.softInputShow(state)
        if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
            isSoftInputShow = true
            pendantViewFirst.visibility = View.INVISIBLE
            pendantViewThree.visibility = View.INVISIBLE
        }
    }

    /**
     * Store callback that branches on the action carried by the state. Most branches change only
     * the slot views, not the pagers or constraints. ShowCardEntranceDone is the exception and
     * runs a full layout.
     */
    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.NoticeAction.NoticeViewShow -> {
                // The notice flags change only in vertical full screen with a non-landscape video.
                // In other modes the action is ignored.
                if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
                    isNoticeShow = action.isShow
                    isNoticeFold = action.isFold
                    if (isNoticeShow && !isNoticeFold) {
                        pendantViewThree.visibility = View.GONE
                    } else {
                        pendantViewThree.visibility = View.VISIBLE
                    }
                }
            }
            is LiveAction.ShowCardEntranceDone -> if (action.isShow) {
                // Both outcomes of ShowCardEntranceDone refresh the manager and run a full layout,
                // so the 44dp QA offsets take effect at once.
                isQaCardEntrance = true
                resetPendant(state)
                if (state.screen is Screen.HFull) {
                    layoutLand(state)
                } else {
                    layoutPortrait(state, state.liveBean?.isVideoLand ?: false)
                }
            } else {
                isQaCardEntrance = false
                resetPendant(state)
                if (state.screen is Screen.HFull) {
                    layoutLand(state)
                } else {
                    layoutPortrait(state, state.liveBean?.isVideoLand ?: false)
                }
            }
            is LiveAction.GoodsCardSection.ShowSectionPanelDone -> if (action.isShow) {
                // Opening the panel hides the slots visible in this mode and sets canShowPendant
                // to false, so a later pendantRefresh keeps them hidden. Closing it reverses both.
                // The ask-answer panel below follows the same rules.
                if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
                    pendantViewSecond.visibility = View.GONE
                    pendantViewFour.visibility = View.GONE
                } else {
                    pendantViewFirst.visibility = View.GONE
                    pendantViewSecond.visibility = View.GONE
                    pendantViewThree.visibility = View.GONE
                    pendantViewFour.visibility = View.GONE
                }
                canShowPendant = false
            } else {
                if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
                    pendantViewSecond.visibility = View.VISIBLE
                    pendantViewFour.visibility = View.VISIBLE
                } else {
                    pendantViewFirst.visibility = View.VISIBLE
                    pendantViewFour.visibility = View.VISIBLE
                    pendantViewSecond.visibility = View.VISIBLE
                    pendantViewThree.visibility = View.VISIBLE
                }
                canShowPendant = true
            }
            is LiveAction.AskAnswerSection.ShowSectionPanelDone -> if (action.isShow) {
                if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
                    pendantViewSecond.visibility = View.GONE
                    pendantViewFour.visibility = View.GONE
                } else {
                    pendantViewFirst.visibility = View.GONE
                    pendantViewSecond.visibility = View.GONE
                    pendantViewThree.visibility = View.GONE
                    pendantViewFour.visibility = View.GONE
                }
                canShowPendant = false
            } else {
                if (state.screen == Screen.VFull && !(state.liveBean?.isVideoLand == true)) {
                    pendantViewSecond.visibility = View.VISIBLE
                    pendantViewFour.visibility = View.VISIBLE
                } else {
                    pendantViewFirst.visibility = View.VISIBLE
                    pendantViewFour.visibility = View.VISIBLE
                    pendantViewSecond.visibility = View.VISIBLE
                    pendantViewThree.visibility = View.VISIBLE
                }
                canShowPendant = true
            }
            is LiveAction.PendantAction.ShowPendant -> {
                pendantViewFirst.visibility = View.VISIBLE
                pendantViewFour.visibility = View.VISIBLE
                // ShowPendant shows every slot, except slot three while the notice is expanded.
                if (!isNoticeShow || isNoticeFold) {
                    pendantViewThree.visibility = View.VISIBLE
                }
                pendantViewSecond.visibility = View.VISIBLE
                canShowPendant = true
            }
            is LiveAction.PendantAction.HidePendant -> {
                pendantViewFirst.visibility = View.GONE
                pendantViewFour.visibility = View.GONE
                pendantViewSecond.visibility = View.GONE
                pendantViewThree.visibility = View.GONE
                // HidePendant hides all four slots in every mode and keeps pendantRefresh from
                // showing them until a show event or Detach sets canShowPendant back to true.
                canShowPendant = false
            }
            is LiveAction.CoreAction.Detach -> canShowPendant = true
            else -> {
            }
        }
    }
}
