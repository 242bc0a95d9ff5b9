/*
 * Request parameter types for the live Q&A calls, grouped as nested data classes. Each one extends
 * BaseParams and carries its request fields as constructor properties. AnsweredQuestionListParams
 * is the only one that changes how its map is built.
 */
package com.baidu.searchbox.live.qa.data

import com.baidu.searchbox.live.data.BaseParams

/**
 * Abstract with a private constructor, so it is never instantiated and serves only as a namespace
 * for the nested classes.
 */
abstract class LiveAskAnswerParams private constructor() : BaseParams() {

    data class FetchAskQuestionListInfoParams(val roomId:String) : BaseParams(){

    }

    data class ConsultQaListParams(val roomId:String) : BaseParams(){

    }

    data class FetchAskAnswerListInfoParams(val roomId:String,val room_status:Int,val query_status:Int,val page:Int,val count:Int,val isToBottom:Boolean):
            BaseParams(){

    }

    data class AnsweredQuestionListParams(val roomId:String) : BaseParams() {
        /**
         * Adds room_id through addExtParams before calling super.toMap(), so the key is in place
         * when the base class builds the map.
         */
        override fun toMap(): MutableMap<String, String> {
            addExtParams("room_id",roomId)
            return super.toMap()
        }
    }

    data class QuestioningParams(val roomId: String, val content: String, val source: String,val openAggr: String? = null): BaseParams() {

    }

    data class AskAnswerLikeParams(val roomId: String, val questionId: String, val status: Int):
            BaseParams(){

    }

    data class AddAnswerViewNumParams(val id: String, val roomId: String? = ""):
            BaseParams(){

    }

}
