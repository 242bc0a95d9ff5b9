package com.baidu.searchbox

/**
 * The home tab was tapped again while showing the feed channel tabId; that channel reloads.
 */
data class OnHomeTabClick(val tabId: String?)
