package com.baidu.fortunecat.share

/**
 * 微博分享数据. [status] 文本内容，[images] 图片
 */
data class WeiboShareStatus(val status: String, val images: ArrayList<String>)
