/*
 * Builds a question-list result from a JSON response. The companion parser first copies errno,
 * errmsg and logid, then fills the three lists by passing each object element to
 * LiveAskQuestionItemInfo.parseJson. When "data" is an object, its "my_questions" and
 * "hot_questions" arrays feed the first two lists. When "data" is an array, its elements go to the
 * answered list. A null root yields a fresh model with errno and logid 0.
 */
package com.baidu.searchbox.live.qa.data

import org.json.JSONObject

class LiveAskQuestionListModel {

    var errno : Int? = 0
    var errmsg = ""
    var logid : Int? = 0
    var myQuestions = ArrayList<LiveAskQuestionItemInfo>()
    var hotQuestions = ArrayList<LiveAskQuestionItemInfo>()
    var answeredQuestionList = ArrayList<LiveAskQuestionItemInfo>()

    companion object {
        // Array entries that are not objects are skipped, because optJSONObject returns null for
        // them. So a three-element array holding one number adds two items.
        fun toModel(root: JSONObject?): LiveAskQuestionListModel {

            var model = LiveAskQuestionListModel()
            if (root == null) {
                return model
            }
            model.errno = root.optInt("errno")
            model.errmsg = root.optString("errmsg")
            model.logid = root.optInt("logid")

            var ydata = root.optJSONObject("data")
            if (ydata != null) {
                var myQuestionArray  = ydata?.optJSONArray("my_questions")
                if (myQuestionArray != null) {
                    for (i in 0 until myQuestionArray!!.length()) {
                        var myQuestionObj = myQuestionArray.optJSONObject(i)
                        if (myQuestionObj != null) {
                            var myQuestionInfo = LiveAskQuestionItemInfo.parseJson(myQuestionObj);
                            model.myQuestions.add(myQuestionInfo);
                        }
                    }
                }
                var hotQuestionArray = ydata?.optJSONArray("hot_questions")
                if (hotQuestionArray != null) {
                    for (i in 0 until hotQuestionArray!!.length()) {
                        var hotQuestionObj = hotQuestionArray.optJSONObject(i)
                        if (hotQuestionObj != null ) {
                            model.hotQuestions.add(LiveAskQuestionItemInfo.parseJson(hotQuestionObj))
                        }
                    }
                }
            }

            // "data" may instead be a plain array holding the answered questions
            var dataArray = root?.optJSONArray("data")
            // At most one of the two "data" branches fills lists. optJSONObject and optJSONArray
            // each return null when the value has the other type.
            if (dataArray != null) {
                for (i in 0 until dataArray!!.length()) {
                    var answeredObj = dataArray.optJSONObject(i)
                    if (answeredObj != null) {
                        model.answeredQuestionList.add(LiveAskQuestionItemInfo.parseJson(answeredObj))
                    }
                }
            }

            return model
        }
    }

}
