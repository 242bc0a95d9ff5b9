// Stand-in for the live SDK's popup exclusion manager (not served by any registry): per scene, at
// most one popup shows at a time; others wait their turn or are broken off by priority.
package com.baidu.live.exclusion

class PopupExclusionManagerMap private constructor() {

    enum class ExclusionType {
        LIVE_HOME_PANEL,
        LIVE_HOME_MID_INSERT_POP,
        LIVE_HOME_SEND_GIFT,
        LIVE_HOME_SEND_GIFT_GUIDE_BUBBLE,
        LIVE_HOME_FREE_GIFT_GUID_BUBBLE,
        LIVE_HOME_HEALTH_BAR_GUIDE_BUBBLE,
        LIVE_HOME_FOLLOW_GUIDE,
        LIVE_HOME_SWIPE_TO_VIEW_MORE,
        LIVE_HOME_PAY_CHAT_AUDIO_GUIDE,
        LIVE_HOME_ASK_ANSWER_GUIDE,
        LIVE_HOME_CONSULT_FOLLOW_GUIDE,
        LIVE_HOME_CONSULT_NOVICE_GUIDE,
        LIVE_HOME_CONSULT_ENDLIVE_REMIND
    }

    /**
     * A popup asking to show. A smaller priority wins; needWait queues it behind the one showing,
     * canBeBroken lets a winning popup break it off, canBreakOther lets it break off the one showing.
     */
    abstract class Operation(
        val type: ExclusionType,
        val priority: Int,
        val needWait: Boolean,
        val canBeBroken: Boolean,
        val canBreakOther: Boolean,
        val time: Long
    ) {
        abstract fun onShow(haveWaited: Boolean)

        open fun onBreaked() {
        }
    }

    private val showing = HashMap<String, Operation>()
    private val waiting = HashMap<String, MutableList<Operation>>()

    fun display(scene: String, operation: Operation) {
        val current = showing[scene]
        when {
            current == null -> {
                showing[scene] = operation
                operation.onShow(false)
            }
            operation.priority < current.priority && operation.canBreakOther && current.canBeBroken -> {
                showing[scene] = operation
                current.onBreaked()
                operation.onShow(false)
            }
            operation.needWait -> waiting.getOrPut(scene) { ArrayList() }.add(operation)
            else -> operation.onBreaked()
        }
    }

    fun unDisplay(scene: String, type: ExclusionType) {
        if (showing[scene]?.type != type) {
            waiting[scene]?.removeAll { it.type == type }
            return
        }
        showing.remove(scene)
        val queue = waiting[scene] ?: return
        val next = queue.minWithOrNull(compareBy<Operation> { it.priority }.thenBy { it.time }) ?: return
        queue.remove(next)
        showing[scene] = next
        next.onShow(true)
    }

    companion object {
        private val manager by lazy { PopupExclusionManagerMap() }

        @JvmStatic
        fun getInstance(): PopupExclusionManagerMap = manager
    }
}
