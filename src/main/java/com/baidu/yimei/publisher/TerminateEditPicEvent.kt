package com.baidu.yimei.publisher

/**
 * Carries a list of picture paths; as a data class it compares by that list's contents.
 */
internal data class TerminateEditPicEvent(val picList: ArrayList<String>)
