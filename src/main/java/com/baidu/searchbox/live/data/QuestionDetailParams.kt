/*
 * Request parameters that always include room_id, and include question_id only when questionId is
 * neither null nor empty.
 */
package com.baidu.searchbox.live.data

data class QuestionDetailParams(
    val roomId: String,
    val questionId: String? = null
) : BaseParams() {
    override fun toMap(): Map<String, String> {
        addExtParams("room_id", roomId)
        if (!questionId.isNullOrEmpty()) {
            addExtParams("question_id", questionId)
        }
        return super.toMap()
    }
}
