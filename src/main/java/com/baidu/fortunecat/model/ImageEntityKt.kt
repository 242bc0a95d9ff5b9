package com.baidu.fortunecat.model

/**
 * 0, the default of ImageEntity.format, is neither of these values.
 */
const val IMAGE_TYPE_NORMAL = 1
const val IMAGE_TYPE_GIF = 2
