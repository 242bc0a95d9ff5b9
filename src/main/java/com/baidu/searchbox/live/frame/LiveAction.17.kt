package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action

/**
 * Open root for live-room actions. The nested sealed groups make a when over one group exhaustive,
 * but a subclass that extends LiveAction directly is matched only through LiveAction itself.
 */
open class LiveAction : Action {

    /**
     * 问答浮层组件相关事件
     */
    sealed class LiveAskAnswerPageAction : LiveAction() {

        //问答栏点击
        object BarClicked : LiveAskAnswerPageAction()

        //拉起问答列表页
        data class RequestShowAskAnswerPage(val id: String) : LiveAction.LiveAskAnswerPageAction()

        //在输入框中点击发送问题按钮事件
        object ClickSendQuestionButton : LiveAskAnswerPageAction()

        //打开问答组件
        object OpenAskAnswer : LiveAskAnswerPageAction()

        //关闭问答组件
        object CloseAskAnswer : LiveAskAnswerPageAction()

        // 刷新问题列表
        object RefreshQuestionList : LiveAskAnswerPageAction()

        /**
         * Carries no payload, so one shared instance serves every dispatch.
         */
        object QuestionBackToLiveClick : LiveAskAnswerPageAction()

        /**
         * Data class, so two replay clicks with the same jumpUrl and startTime compare equal.
         */
        data class QuestionReplayClick(val jumpUrl: String, val startTime: Int) :
            LiveAskAnswerPageAction()

        /**
         * questionId is a var, and reassigning it changes equals and hashCode, so an instance
         * stored in a hash-based set or map can no longer be found.
         */
        data class ChatClickOpenQuestionPage(var questionId: Int) : LiveAskAnswerPageAction()

    }

    /**
     * 主播贡献榜和花费榜
     */
    sealed class LiveRankAction : LiveAction() {
        /**
         * 头顶贡献榜入口点击
         */
        object TopAnchorRankEntranceClicked : LiveRankAction()

        /**
         * 头顶问大夫榜入口点击
         */
        object ConsultTopAnchorRankEntranceClicked : LiveRankAction()

        /**
         * 头顶花费榜入口点击
         */
        object TopShopRankEntranceClicked : LiveRankAction()

        /**
         * 头顶观众人数点击
         */
        object TopbarViewerNumberClicked : LiveRankAction()


        /**
         * 传递用户榜单信息
         */
        data class TransmitAuthorWindowData(val rank: Int, val duValue: String?, val rankType: String) :
            LiveRankAction()

        /**
         * 贡献榜，花费榜介绍点击事件
         */
        data class RankIntroductionClicked(val rankRuleUrl: String) :
            LiveRankAction()

        /**
         * 关闭贡献榜，花费榜窗口
         */
        object CloseRankWindow : LiveRankAction()

        /**
         * 展现打赏面板
         */
        object ShowGiftPanel : LiveRankAction()

        /**
         * 带有引导语的弹出礼物栏
         */

        data class ShowGiftPanelWithGuide(val guideText: String) : LiveRankAction()


        /**
         * 正在赠送礼物
         */

        object SendingGiftInGiftPanel : LiveRankAction()


        /**
         * 拿到数据拉起入口
         */
        object ShowUserRankEntrance : LiveRankAction()

        /**
         * 用户点击"我,排名档"，打开贡献榜，花费榜
         */
        object ClickUserRankEntrance : LiveRankAction()

        /**
         * 直播榜单查看点击
         */
        data class LiveRankItemClick(val roomId: String?, val clickTime: Long,var clickFrom:String) : LiveAction()
    }
}
