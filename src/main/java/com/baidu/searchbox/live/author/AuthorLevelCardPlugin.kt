package com.baidu.searchbox.live.author

import com.baidu.searchbox.live.base.AbsLivePlugin

/**
 * The anchor's level card: a ShowAuthorLevelCard asks for the anchor's level info, and its answer
 * shows (or refreshes) the card popup.
 */
class AuthorLevelCardPlugin : AbsLivePlugin() {

    /** The card on screen, null when none is. */
    var authorLevelPopups: AuthorLevelCardPopups? = null

    override fun onCreate() {
        super.onCreate()
        subscribe(ShowAuthorLevelCardHandler(this))
        subscribe(RequestAuthorLevelInfoSuccessHandler(this))
    }

    override fun onDestroy() {
        authorLevelPopups?.dismiss()
        authorLevelPopups = null
        super.onDestroy()
    }
}
