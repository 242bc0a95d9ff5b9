/*
 * Holds the request parameter types that the consult-list middleware switches on. The nested types
 * extend BaseParams rather than LiveConsultListParams, so the sealed class serves only as a
 * namespace.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.model

import com.baidu.searchbox.live.data.BaseParams

sealed class LiveConsultListParams {
    data class ConsultListParams(
        val roomId: String,
        val source: String,
        val useCache: Int = 0
    ) : BaseParams()
    data class AskCancelConsultParams(
        val roomId: String,
        val order_id: String,
        val ask_id: String
    ) : BaseParams()

    data class ChatCancelConsultParams(
        val roomId: String,
        val order_id: String
    ) : BaseParams()

    data class ExculsiveConsultListParams(
        val roomId: String,
        val tag: String?
    ) : BaseParams()
}
