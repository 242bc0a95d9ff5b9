package com.baidu.fortunecat.ui.goods.detail

import com.baidu.fortunecat.core.base.ErrorInfo

/**
 * Posted sticky when the goods detail request fails.
 */
class RequestFailEvent(var errInfo: ErrorInfo?)
