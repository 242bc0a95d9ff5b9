@file:JvmName("PostCropImageActivityKt")

package com.baidu.fortunecat.ui.publisher.post

/**
 * Differs from PIC_LIST_TO_BE_CROPED, the key CropImageActivity reads.
 */
const val PIC_LIST_TO_BE_CROPED_FOR_POST = "pic_list_to_be_croped_for_post"
