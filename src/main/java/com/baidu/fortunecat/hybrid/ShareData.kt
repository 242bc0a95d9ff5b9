/*
 * Values for a share: id, type, link, title, description and image.
 */
package com.baidu.fortunecat.hybrid

data class ShareData(
    val id: String,
    val type: String,
    val shareUrl: String,
    val title: String, //标题
    val desc: String, //描述
    val img: String //图片
)
