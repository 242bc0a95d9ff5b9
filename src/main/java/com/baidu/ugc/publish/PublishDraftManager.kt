package com.baidu.ugc.publish

import com.baidu.fortunecat.db.table.DraftEntity

/**
 * What the publish screens share while a post or video is being written: the draft picked to go on
 * with (null for new content) and the text typed before leaving the editor.
 */
object PublishDraftManager {
    @set:JvmName("assignCurrentSelectedDraft")
    var currentSelectedDraft: DraftEntity? = null

    fun setCurrentSelectedDraft(draft: DraftEntity?) {
        currentSelectedDraft = draft
    }

    @set:JvmName("assignCurrentInputText")
    var currentInputText: String? = null

    fun setCurrentInputText(text: String?) {
        currentInputText = text
    }
}
