/*
 * Callback for a tapped report row: its position, its text, and the feedback flag.
 */
package com.baidu.fortunecat.share

interface ReportItemClickListener {
    fun onItemClick(position: Int, report: String, ufo: Boolean)
}
