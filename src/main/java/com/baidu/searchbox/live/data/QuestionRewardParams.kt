/*
 * Adds question_id and room_id as extra parameters, then returns the map built by BaseParams.
 */
package com.baidu.searchbox.live.data

data class QuestionRewardParams(
    val questionId: String,
    val roomId: String
) : BaseParams() {
    override fun toMap(): Map<String, String> {
        addExtParams("question_id", questionId)
        addExtParams("room_id", roomId)
        return super.toMap()
    }
}
