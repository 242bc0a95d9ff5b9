package com.baidu.fortunecat.hybrid

/**
 * 选择照片的请求码
 */
const val CHOOSE_PHOTO_REQ = 1000
