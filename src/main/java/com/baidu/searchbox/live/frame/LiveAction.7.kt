package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

/**
 * Sealed, so every subtype is declared here and a when over LiveAction can be exhaustive. IM
 * results and pushes also implement State, so each works as both action and state; StickMessage is
 * only a request. Result's default hasMore is a new IMHasMore each time: nothing more either way,
 * ids 0.
 */
sealed class LiveAction : Action {

    /** 登录操作 **/
    interface Login : Action

    /** IM **/
    sealed class IMAction : LiveAction() {

        /** 推送房间信息 **/
        data class IMPushRoomNotice(val data: List<LiveMessageBean>) : IMAction(), State

        /** 推送状态消息 **/
        data class IMPushStateMessage(val data: List<LiveMessageBean>, val actionType: IMAction) : IMAction(), State

        /** 推送直播结束 **/
        data class IMPushLiveClose(val data: List<LiveMessageBean>) : IMAction(), State

        /** 查询消息结果 **/
        data class Result(val data: List<LiveMessageBean>, val actionType: IMAction, val hasMore: IMHasMore = IMHasMore()) : IMAction(), State

        /** 是否还有更多新/旧消息，以及对应的边界消息 id **/
        data class IMHasMore(var hasMoreNew: Boolean = false, var newestId: Long = 0L, var hasMoreOld: Boolean = false, var oldestId: Long = 0L)

        /** 显示输入框 **/
        data class ShowInputBox(val type: Int, val replay: LiveMessageBean) : IMAction(), State

        /** 发送登录 **/
        object SendLogin : IMAction(), Login

        /** 置顶消息结果 **/
        data class StickMessageResult(val castId: Long, val operation: Int, val messageBean: LiveMessageBean, val state: Boolean) : IMAction(), State

        /** 置顶消息 **/
        data class StickMessage(val roomId:String, val castId: Long, val messageBean: LiveMessageBean, val operation: Int) : IMAction()

        /** 删除消息结果 **/
        data class DeleteMessageResult(val castId: Long, val msgId: Long, val state: Boolean) : IMAction(), State

    }
}
