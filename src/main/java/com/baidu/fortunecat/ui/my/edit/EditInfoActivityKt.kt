@file:JvmName("EditInfoActivityKt")

package com.baidu.fortunecat.ui.my.edit

/**
 * Request code for the cropper result; it must differ from the album's 1001.
 */
const val CROP_PORTRAIT = 7003
