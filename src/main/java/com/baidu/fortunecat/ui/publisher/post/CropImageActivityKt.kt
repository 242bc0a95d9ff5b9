@file:JvmName("CropImageActivityKt")

package com.baidu.fortunecat.ui.publisher.post

/**
 * Extra key for the list of image paths read in getData.
 */
val PIC_LIST_TO_BE_CROPED = "pic_list_to_be_croped"
