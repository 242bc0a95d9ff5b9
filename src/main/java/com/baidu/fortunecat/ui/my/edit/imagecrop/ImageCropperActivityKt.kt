@file:JvmName("ImageCropperActivityKt")

package com.baidu.fortunecat.ui.my.edit.imagecrop

/**
 * Extra keys: the source path goes in, the cropped image path comes back.
 */
const val MY_CROPPED_IMAGE = "cropped_image"
const val MY_CROP_IMAGE_URI = "crop_image_uri"
