package com.baidu.searchbox.live.widget.iosbottomdialog

/**
 * One entry of the bottom sheet: its text, text colour and the key its listener tells it apart by.
 */
data class BottomItemInfo(val text: String, val textColor: Int, val key: String)
