/*
 * Declares file-private defaults: two hex color strings and a false visibility flag.
 */
package com.baidu.fortunecat.baseui

//旋转窗口
private val defaultCircleColor = "#ffffff"

private val defaultCircleVisible = false

private val defaultLineColor = "#ff0000"
