/*
 * Shared request parameter values: add and cancel operations, profile update field names, and
 * integer codes, each starting at 0, for live-list and publish-type choices.
 */
package com.baidu.fortunecat.core.presenter

const val PARAM_OP_ADD = "add"
const val PARAM_OP_CANCEL = "cancel"
const val PARAM_UPDATE_NAME = "name"
const val PARAM_UPDATE_BRIEF = "brief"
const val PARAM_UPDATE_AVATAR = "avatar"
const val PARAM_LIVE_NORMAL = 0
const val PARAM_LIVE_PERSONAL = 1
const val PARAM_LIVE_ATTENTION_PAGE = 2
const val PARAM_LIVE_TAB = 3
const val PARAM_PUB_ALL = 0
const val PARAM_PUB_VIDEO = 1
const val PARAM_PUB_ARTICLE = 2
const val PARAM_PUB_LIVE = 3
