package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action

open class LiveAction : Action {

    /**
     * Sealed, so a when expression over PlayerAction without an else branch must list every
     * subclass declared here, and adding one breaks such expressions until they handle it.
     */
    sealed class PlayerAction : LiveAction() {
        data class Created(val isLive: Boolean) : PlayerAction()

        object Error : PlayerAction()
        data class ToHFull(val reverse: Boolean) : PlayerAction()
        object ToVFull : PlayerAction()
        object ToNormal : PlayerAction()
        object Refresh : PlayerAction()

        data class Lock(val isLock: Boolean) : PlayerAction()

        object ClickMenu : PlayerAction()
        object SingleTap : PlayerAction()
        /**
         * x and y are var, so mutating an instance changes its data-class equals and hashCode; one
         * already held as a set element or map key can no longer be found.
         */
        data class DoubleTap(var x: Float, var y: Float) : PlayerAction()
        object GestureStart : PlayerAction()
        object GestureEnd : PlayerAction()

        object HideLivingLayer : PlayerAction()

        data class Mute(val isMute: Boolean) : PlayerAction()

        object LiveEnd : PlayerAction()

        /** 播放器内核发生错误 */
        data class OnError(val what: Int, val extra: Int, val info: String?) : PlayerAction()

        data class OnPlayTipInfo(val what: Int, val extra: Int, val info: Any?) : PlayerAction()

        object ControlClicked : PlayerAction()

        object FirstDisplay : PlayerAction()
        object BufferStart : PlayerAction()
        object BufferEnd : PlayerAction()

        object Start : PlayerAction()
        object Pause : PlayerAction()
        object Resume : PlayerAction()
        object OnEnd : PlayerAction()

        object PreviewTimeout : PlayerAction()

        data class OnSyncProgress(val position: Int, val duration: Int, val buffer: Int) : PlayerAction()
        object OnStartDragProgress : PlayerAction()
        data class OnDragProgress(val position: Int) : PlayerAction()
    }

}
