/*
 * Plain Int and String constants for publish types, album modes and aspect-ratio keys, compared by
 * value rather than through an enum.
 */
package com.baidu.yimei.publisher

const val PUB_TYPE_DIARY = 0
const val PUB_TYPE_DIARY_BOOK = 1
const val PUB_TYPE_QUESTION = 2
const val PUB_TYPE_ANSWER = 3
const val PUB_TYPE_POST = 4

const val INTENT_PARAM_ALBUM_TYPE = "album_type"
const val ALBUM_TYPE_PHOTO = 0
const val ALBUM_TYPE_VIDEO = 1
const val ALBUM_TYPE_ALL = 2
const val ALBUM_TYPE_TAKE_PHOTO = 3


const val KEY_RATE_1_1 = "rate_1_1"
const val KEY_RATE_4_3 = "rate_4_3"
