/*
 * Declares a service exposing the answering and waiting consult lists, which may be null, an
 * audio-chat order id and four status checks.
 */
package com.baidu.searchbox.live.consult

import com.baidu.live.arch.api.IService

import java.util.ArrayList

interface IConsultList : IService {

    fun getAnsweringList(): ArrayList<LiveConsultListItemInfo>?

    fun getWaitingList(): ArrayList<LiveConsultListItemInfo>?

    fun getAudioChatOrderId(): String?

    fun hasWaitAnswer(): Boolean
    fun hasWaitConnect(): Boolean
    fun hasAnswering(): Boolean
    fun hasConnecting(): Boolean
}
