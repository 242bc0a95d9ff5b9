/*
 * Carries the interval value that RefreshFcFragment passes to refreshRequest.
 */
package com.baidu.fortunecat.ui

/**
 * refreshType 为 0 或 1800_000 时即认为可全量刷新
 */
data class RefreshType(val refreshType: Int) {
  /**
   * False only for other values, such as 120_000.
   */
  fun isInitOrAllRefresh(): Boolean {
    return refreshType == INIT_REFRESH || refreshType == ALL_REFRESH_TIME_INTERVAL
  }
}
