package com.baidu.fortunecat.ui.live.widget.business

private const val LIVE_REQUEST_CODE_FOR_CATES = 1096
/**
 * A long-pressed item grows by 10%, to 110% of its size.
 */
private const val LONG_PRESS_SCALE_VALUE = 1.1f
