/*
 * Request parameter holders for paid consultation: one carries a question's room, content, source,
 * type, payment fields and anonymity as strings; the other carries nullable, mutable comment
 * fields.
 */
package com.baidu.searchbox.live.consult.paylink.data

import com.baidu.searchbox.live.data.BaseParams

/**
 * The private constructor blocks instances and outside subclasses; the nested classes extend
 * BaseParams directly, so this class only groups them.
 */
abstract class LiveConsultParams private constructor() : BaseParams() {
    data class QuestioningWordParams(
        val roomId: String,
        val content: String,
        val askSource: String,
        val type: String,
        val pay_model: String,
        val pay_money: String,
        val anonymity: String
    ) : BaseParams()

    data class FetchConsultCommentParams(
        var toUid: String?,
        var fromUid: String?,
        var orderId: String?,
        var orderType: Int?,
        var roomId: String?,
        var star: Int?,
        var tag: String?
    ) : BaseParams()

}
