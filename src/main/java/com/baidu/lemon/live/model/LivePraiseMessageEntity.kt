package com.baidu.lemon.live.model

/**
 * 【直播点赞】消息类
 *   消息：代表有观众点赞
 *
 * @param msgType IM消息类型
 * @param userInfo 用户信息
 */
class LivePraiseMessageEntity(
        msgType: Int = 1,
        userInfo: LiveUserInfoEntity?
) : LiveMessageEntity(msgType, userInfo)
