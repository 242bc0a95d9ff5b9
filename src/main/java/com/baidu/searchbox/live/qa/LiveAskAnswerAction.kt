/*
 * Defines the results of question-and-answer list loads. Each nested class is both a LiveAction
 * and a State, so a store can dispatch it and hand it to subscribers as the current action.
 */
package com.baidu.searchbox.live.qa

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.qa.data.LiveAskAnswerListModel
import com.baidu.searchbox.live.qa.data.LiveAskQuestionListModel

/**
 * The private constructor keeps this class from being built or subclassed elsewhere. It only
 * groups the nested types, which extend LiveAction directly.
 */
abstract class LiveAskAnswerAction private constructor() : LiveAction() {

    data class AskAnswerListResultSuccess(val liveAskAnswerListModel: LiveAskAnswerListModel, val isToBottom: Boolean) : LiveAction(), State
    /**
     * Carries the page that failed to load, so a handler can tell which page failed.
     */
    data class AskAnswerListResultError(val page: Int) : LiveAction(), State
    data class AskQuestionListResultSuccess(val liveQuestionListModel: LiveAskQuestionListModel) : LiveAction(), State
    data class AskQuestionListResultError(val isError: Boolean = true) : LiveAction(), State
    data class AnsweredQuestionListResultSuccess(val liveQuestionListModel: LiveAskQuestionListModel) : LiveAction(), State
    data class AnsweredQuestionListResultError(val isError: Boolean = true) : LiveAction(), State
}
