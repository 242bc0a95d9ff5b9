@file:JvmName("DeletedUserDataActivityKt")

package com.baidu.fortunecat.ui.my.setting

/**
 * These codes go to reqDeleteUserPub unchanged, so each must stay distinct.
 */
const val USER_DATE_IDENTIFY_CONTENT_TYPE: Int = 1

const val USER_DATE_VIDEO_CONTENT_TYPE: Int= 2

const val USER_DATE_COMMENT_TYPE: Int= 3
