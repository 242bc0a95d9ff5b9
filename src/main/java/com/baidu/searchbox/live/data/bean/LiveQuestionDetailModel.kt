package com.baidu.searchbox.live.data.bean

import org.json.JSONObject

/**
 * The answer of the question detail request: the viewer's question (data.question_detail) with its
 * content and status (1 waiting for its answer).
 */
class LiveQuestionDetailModel(json: JSONObject) {

    class QuestionDetail(val content: String, val status: Int)

    val questionDetail: QuestionDetail? =
        json.optJSONObject("data")?.optJSONObject("question_detail")?.let {
            QuestionDetail(it.optString("content"), it.optInt("status"))
        }
}
