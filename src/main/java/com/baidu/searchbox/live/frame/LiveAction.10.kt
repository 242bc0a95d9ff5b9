package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.component.PrePlayerComponent

open class LiveAction : Action {
    sealed class BackToLive : LiveAction() {
        // 隐藏返回直播
        object HIDE : BackToLive()

        // 显示返回直播
        object SHOW : BackToLive()
    }

    /**
     * Sealed, so a when over its subtypes can be exhaustive without an else branch.
     */
    sealed class PrePlayerAction: LiveAction() {
        object FirstDisplay : PrePlayerAction()

        /**
         * Inside PrePlayerAction this name resolves to this object, not the outer
         * LiveAction.BackToLive, so qualify the outer one where both are in scope.
         */
        object BackToLive : PrePlayerAction()

        object ResSuccess : PrePlayerAction()

        data class Created(val inLive: Boolean) : PrePlayerAction()

        object Error : PrePlayerAction()

        // 界面控制播放器播放
        data class PlayAction(
            val playerBean: PrePlayerComponent.LivePlayerBean
        ) : PrePlayerAction()

        /**
         * Unlike PlayAction, the bean here may be null, so handlers must accept a missing bean.
         */
        data class LayoutPlayerAction(
            val playerBean: PrePlayerComponent.LivePlayerBean?
        ) : PrePlayerAction()

        // viewpager 滑动事件
        data class PageScrolledAction(val position: Int, val isUp: Boolean, val isScrollAway: Boolean) : PrePlayerAction()

        // 切换直播源
        data class ChangePlayUrl(val playUrl: String) : PrePlayerAction()

        // 切换回看源
        data class ChangePlayBackUrl(val playUrl: String) : PrePlayerAction()

        // 回看 seekTo
        data class SeekTs(val seekTs: Long) : PrePlayerAction()

        // 回看 seekTo
        data class SeekByUrl(val url: String) : PrePlayerAction()
    }

    data class Orientation(val ori: Int) : LiveAction()

    sealed class SpeedAction : LiveAction() {

        // 播放速度点击
        object Clicked : SpeedAction()

        /**
         * Data class, so actions with equal speed compare equal.
         */
        data class SetPlaySpeed(val speed: Float) : SpeedAction()

        // 倍速切换
        data class OnPlaySpeedChange(val speed: Float, val needShow: Boolean = true) : SpeedAction()
    }

    sealed class StickerAction : LiveAction() {
        // 显示代表表情按钮
        data class ChangeStickerAction(val show: Boolean) : StickerAction()
    }
}
