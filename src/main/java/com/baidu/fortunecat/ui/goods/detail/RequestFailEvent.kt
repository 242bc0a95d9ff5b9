package com.baidu.fortunecat.ui.goods.detail

import com.baidu.fortunecat.core.base.ErrorInfo

/**
 * Posted sticky when the goods detail request fails. Carries skuId so subscribers can match the
 * failure to their request.
 */
class RequestFailEvent(var skuId: String, var errInfo: ErrorInfo?)
