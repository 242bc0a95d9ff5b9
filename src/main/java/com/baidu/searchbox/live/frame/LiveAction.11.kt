package com.baidu.searchbox.live.frame

import android.view.View
import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.api.imx.mode.ImageAudioMsg
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

/**
 * Open, so other action groups can subclass it too. Only the nested sealed groups are closed sets,
 * so a when over one of them needs no else branch.
 */
open class LiveAction : Action {

    //前端室内  行为
    /**
     * danmu相关行为
     */
    sealed class DanMu : LiveAction() {
        /**
         * 弹幕顶部图标点击操作
         */
        object Clicked : DanMu()

        /**
         * 弹幕数据准备好, 通知能否打开隐藏弹幕功能
         */
        data class Enable(val enable: Boolean) : DanMu()

        /**
         * 弹幕开关切换
         */
        data class Switcher(val enable: Boolean) : DanMu()
    }


    /**
     * 返回相关行为
     */
    sealed class BackAction : LiveAction() {
        object CloseBtnClicked : BackAction()
        object Close : BackAction()
        object NormalBack : BackAction()
        object ForceBack : BackAction()
    }

    /**
     * 点赞相关行为
     */
    sealed class LikeAction : LiveAction() {
        /**
         * Two clicks with the same count, orientation and isFirst compare equal. The object
         * actions are singletons, so they compare by identity.
         */
        data class Clicked(val count: Int, val orientation: Int, val isFirst: Boolean) : LikeAction()
        object LikeSync : LikeAction()
        object ShowHeartFlyView : LikeAction()
        data class AddHeartFly(val count: Int) : LikeAction()
        object PraiseCount: LikeAction()
    }

    /**
     * 分享相关行为
     */
    sealed class ShareAction : LiveAction() {
        object Share : ShareAction()
        /**
         * The flag is a var, so a receiver can change it after dispatch, and that also changes
         * this action's equals and hashCode.
         */
        data class ShareSucceedRefreshChat(var isRefreshChat: Boolean) : ShareAction()
    }

    /**
     * 收藏相关行为
     */
    sealed class FavoriteAction : LiveAction() {
        object Favorite : FavoriteAction()
    }

    /**
     * 输入行为
     */
    sealed class InputAction : LiveAction() {

        data class ShowShortcutBubble(val btnShowShortcut: View?) : InputAction()
        object CloseShortcutBubble : InputAction()

        object ShowShortcutPanel : InputAction()
        object CloseShortcutPanel : InputAction()


        /**
         * 发送快捷语
         */
        data class SendShortcut(val shortcut: String?) : InputAction()

        /**
         * 发送Input
         */
        data class SendInput(val inputText: String, val type: Int, val atInfo: LiveMessageBean?, val msg: ImageAudioMsg?) :
                InputAction()

        /**
         * 发送问题消息
         */
        data class SendQuestionInput(val inputText: String, val type: Int, val atInfo: LiveMessageBean?, val msg: ImageAudioMsg?) :
                InputAction()

        /**
         * Compile-time constants are inlined into callers, so changing them means recompiling
         * those callers.
         */
        companion object {
            const val QUICK_SEND_HEIGHT = 38.0f
            const val EDIT_BOX_HEIGHT = 67.0f
        }
    }

}
