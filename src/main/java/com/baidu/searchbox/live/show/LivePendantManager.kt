/*
 * Collects registered pendants and sorts the ones that should show for a given state into four
 * position buckets, highest priority first. It then pushes the resulting views into up to four
 * pager slots. Callers register pendants, then call notifyDataSetChanged whenever the state
 * changes; each call rebuilds every bucket from scratch. After updating the pagers it dispatches
 * hide actions through the manager's store. detach only forwards the state to the pagers and keeps
 * the registered pendants.
 */
package com.baidu.searchbox.live.show

import android.view.View
import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.view.IPriorityPendant
import com.baidu.searchbox.live.view.LivePendantViewPager
import java.util.PriorityQueue

/**
 * Any pager may be null; its updates and detach are then skipped, but hide actions are still
 * computed from the view lists.
 */
class LivePendantManager(
    private val pendantFirst: LivePendantViewPager?,
    private val pendantSecond: LivePendantViewPager?,
    private val pendantThree: LivePendantViewPager?,
    private val pendantFour: LivePendantViewPager?
) {

    /**
     * Registered pendants in registration order; registerPendant rejects duplicates by equals.
     */
    private val pendantList by lazy {
        ArrayList<IPriorityPendant>()
    }

    /**
     * One queue per position, created on first use and cleared at the start of each
     * notifyDataSetChanged.
     */
    private val priorityFirst by lazy {
        getPriorityQueue()
    }

    private val prioritySecond by lazy {
        getPriorityQueue()
    }

    private val priorityThree by lazy {
        getPriorityQueue()
    }

    private val priorityFour by lazy {
        getPriorityQueue()
    }

    /**
     * Orders higher getPriority first, so poll returns the highest-priority pendant. Equal
     * priorities compare as 0, and the queue does not fix their relative order. The 10 is only the
     * initial capacity.
     */
    private fun getPriorityQueue(): PriorityQueue<IPriorityPendant> {
        return PriorityQueue<IPriorityPendant>(10, Comparator { o1, o2 ->
            when {
                o1 == null || o2 == null -> {
                    1
                }
                o1.getPriority() > o2.getPriority() -> {
                    -1
                }
                o1.getPriority() == o2.getPriority() -> {
                    0
                }
                else -> {
                    1
                }
            }
        })
    }

    /**
     * The linear contains check means registering the same pendant twice keeps a single entry.
     */
    fun registerPendant(pendant: IPriorityPendant) {
        if (!pendantList.contains(pendant)) {
            pendantList.add(pendant)
        }
    }

    /**
     * Only forgets the pendants; the pagers keep their current views until the next
     * notifyDataSetChanged.
     */
    fun clearPendant() {
        pendantList.clear()
    }

    fun detach(state: LiveState) {
        pendantFirst?.detach(state)
        pendantSecond?.detach(state)
        pendantThree?.detach(state)
        pendantFour?.detach(state)
    }

    /**
     * Drains the queue completely, appending each pendant's views in poll order. Example: pendant
     * A (priority 5, views a1, a2) and pendant B (priority 3, view b1) give [a1, a2, b1] and leave
     * the queue empty.
     */
    private fun getViewList(queue: PriorityQueue<IPriorityPendant>): List<View> {
        val viewList = ArrayList<View>()
        if (queue.isNotEmpty()) {
            val size = queue.size
            // size is read once before polling, because each poll shrinks the queue.
            for (i in 0 until size) {
                val poll = queue.poll()
                if (LiveSdkRuntime.isDebug()) {
                    for (pendant in pendantList) {
                        if (LiveSdkRuntime.isDebug()) {
                            val message = "getViewList: $poll"
                        }
                    }
                }
                if (poll != null) {
                    viewList.addAll(poll.getView())
                }
            }
        }
        return viewList
    }

    fun notifyDataSetChanged(state: LiveState, manager: ComponentArchManager) {
        priorityFirst.clear()
        prioritySecond.clear()
        priorityThree.clear()
        priorityFour.clear()
        // A pendant goes into the one bucket matching its getPosition, and only when needShow is
        // true for this state.
        for (pendant in pendantList) {
            if (pendant.needShow(state)) {
                when (pendant.getPosition()) {
                    IPriorityPendant.PendantPosition.FIRST -> {
                        priorityFirst.offer(pendant)
                    }
                    IPriorityPendant.PendantPosition.SECOND -> {
                        prioritySecond.offer(pendant)
                    }
                    IPriorityPendant.PendantPosition.THREE -> {
                        priorityThree.offer(pendant)
                    }
                    IPriorityPendant.PendantPosition.FOUR -> {
                        priorityFour.offer(pendant)
                    }
                }
            }
        }
        // All four lists are built before any pager update, because the hide logic below reads
        // every list whichever branch runs.
        val listFour = getViewList(priorityFour)
        val listThree = getViewList(priorityThree)
        val listFirst = getViewList(priorityFirst)
        val listSecond = getViewList(prioritySecond)
        // A refresh action updates only the pager at the action's position; the other pagers keep
        // what they already show.
        if (state.action is LiveAction.PendantAction.PendantRefresh) {
            when (state.action.position) {
                is IPriorityPendant.PendantPosition.FIRST -> {
                    pendantFirst?.updateViewList(listFirst, true)
                }
                is IPriorityPendant.PendantPosition.SECOND -> {
                    pendantSecond?.updateViewList(listSecond, true)
                }
                is IPriorityPendant.PendantPosition.THREE -> {
                    // Slots three and four show at most the first view of their list, which is the
                    // first view of the highest-priority pendant there. Slots one and two get the
                    // whole list.
                    if (listThree.size > 0) {
                        pendantThree?.updateViewList(listThree.subList(0, 1))
                    } else {
                        pendantThree?.updateViewList(listThree)
                    }
                }
                is IPriorityPendant.PendantPosition.FOUR -> {
                    if (listFour.size > 0) {
                        pendantFour?.updateViewList(listFour.subList(0, 1))
                    } else {
                        pendantFour?.updateViewList(listFour)
                    }
                }
            }
        } else {
            // Any other action refreshes all four pagers, using the same per-slot rules as the
            // refresh branch.
            if (listFour.size > 0) {
                pendantFour?.updateViewList(listFour.subList(0, 1))
            } else {
                pendantFour?.updateViewList(listFour)
            }
            if (listThree.size > 0) {
                pendantThree?.updateViewList(listThree.subList(0, 1))
            } else {
                pendantThree?.updateViewList(listThree)
            }
            pendantFirst?.updateViewList(listFirst, true)
            pendantSecond?.updateViewList(listSecond, true)
        }
        // In VFull with no live bean or a non-landscape video, the first and third slots report
        // their own hide flags. The overall flag then looks only at the second and fourth lists,
        // and the method returns early. Example: only listFirst non-empty gives
        // FirstPendantHide(false), ThreePendantHide(true) and AllPendantHide(true,
        // PENDANT_TYPE_NULL).
        if (state.screen == Screen.VFull) {
            val liveBean = state.liveBean
            if (liveBean == null || liveBean.isVideoLand.not()) {

                if (listFirst.isNotEmpty()) {
                    manager.store?.dispatch(LiveAction.FirstPendantHide(false))
                } else {
                    manager.store?.dispatch(LiveAction.FirstPendantHide(true))
                }


                if (listThree.isNotEmpty()) {
                    manager.store?.dispatch(LiveAction.ThreePendantHide(false))
                } else {
                    manager.store?.dispatch(LiveAction.ThreePendantHide(true))
                }

                if (listSecond.isEmpty() && listFour.isEmpty()) {
                    manager.store?.dispatch(
                        LiveAction.AllPendantHide(
                            true,
                            PENDANT_TYPE_NULL
                        )
                    )
                } else {
                    if (listFour.isNotEmpty()) {
                        manager.store?.dispatch(
                            LiveAction.AllPendantHide(
                                false,
                                PENDANT_TYPE_HAS_FOUR
                            )
                        )
                    } else {
                        manager.store?.dispatch(
                            LiveAction.AllPendantHide(
                                false,
                                PENDANT_TYPE_HAS_ONE_OR_TWO
                            )
                        )
                    }
                }

                return
            }
        }
        // In all other cases the overall flag covers all four lists, and the type names the
        // highest filled slot: four, then three, then one or two. Example: only listFirst
        // non-empty gives AllPendantHide(false, PENDANT_TYPE_HAS_ONE_OR_TWO). A null store skips
        // every dispatch.
        if (listFirst.isEmpty() && listSecond.isEmpty() && listThree.isEmpty() && listFour.isEmpty()) {
            manager.store?.dispatch(
                LiveAction.AllPendantHide(
                    true,
                    PENDANT_TYPE_NULL
                )
            )
        } else {
            if (listFour.isNotEmpty()) {
                manager.store?.dispatch(
                    LiveAction.AllPendantHide(
                        false,
                        PENDANT_TYPE_HAS_FOUR
                    )
                )
            } else if (listThree.isNotEmpty()) {
                manager.store?.dispatch(
                    LiveAction.AllPendantHide(
                        false,
                        PENDANT_TYPE_HAS_THREE
                    )
                )
            } else {
                manager.store?.dispatch(
                    LiveAction.AllPendantHide(
                        false,
                        PENDANT_TYPE_HAS_ONE_OR_TWO
                    )
                )
            }
        }

    }

    /**
     * Type codes sent as the second argument of AllPendantHide.
     */
    companion object {
        // 没有挂件
        const val PENDANT_TYPE_NULL = 1

        // 有第一或第二挂件
        const val PENDANT_TYPE_HAS_ONE_OR_TWO = 2

        // 有第三挂件
        const val PENDANT_TYPE_HAS_THREE = 3

        // 有第四挂件
        const val PENDANT_TYPE_HAS_FOUR = 4
    }
}
