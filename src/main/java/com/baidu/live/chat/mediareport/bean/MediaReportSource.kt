/*
 * Tags which media side sends a report, each with its own integer code.
 */
package com.baidu.live.chat.mediareport.bean

enum class MediaReportSource(val source: Int) {
    Anchor(1), // 媒体端主播
    User(2), // 媒体端观众
}
