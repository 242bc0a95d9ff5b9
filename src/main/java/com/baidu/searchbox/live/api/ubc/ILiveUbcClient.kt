package com.baidu.searchbox.live.api.ubc

import org.json.JSONObject

/**
 * Only getUbcModel has a default; every event hook must be implemented.
 */
interface ILiveUbcClient {

    /**
     * 获取UBC 实体类
     * @return LiveUbcEntity
     */
    fun getUbcModel(): LiveUbcEntity {
        // Builds a fresh entity on each call, with from, page and source set to "unknown" and a
        // new empty ext, so values written into one returned entity never reach the next.
        return LiveUbcEntity.Builder().build()
    }

    /**
     * 入房成功埋点
     * @param roomId String
     * @param castId String
     * @param content JSONObject
     */
    fun onJoin(roomId: String, castId: String, content: JSONObject)

    /**
     * 入房失败埋点
     * @param roomId String
     * @param castId String
     * @param content JSONObject
     */
    fun onJoinFail(roomId: String, castId: String, content: JSONObject)

    /**
     * 退出房间埋点
     * @param roomId String
     * @param castId String
     * @param content JSONObject
     */
    fun onLeave( roomId: String,  castId: String, content: JSONObject)

    /**
     * 退出房间失败埋点
     * @param roomId String
     * @param castId String
     * @param content JSONObject
     */
    fun onLeaveFail( roomId: String,  castId: String, content: JSONObject)

    /**
     * 发送消息成功埋点
     * @param roomId String
     * @param castId String
     * @param content JSONObject
     */
    fun onSendMessage( roomId: String,  castId: String, content: JSONObject)

    /**
     * 发送消息失败埋点
     * @param roomId String
     * @param castId String
     * @param content JSONObject
     */
    fun onSendMessageFail( roomId: String,  castId: String, content: JSONObject)

    /**
     * 用户心跳异常埋点
     * @param roomId String
     * @param castId String
     * @param content JSONObject
     */
    fun onHeartBeatExc( roomId: String,  castId: String, content: JSONObject)
}
