/*
 * Closed set of Snap stages; Success defaults its type to -1.
 */
package com.baidu.searchbox.live.frame

sealed class Snap {
    object Preview : Snap()
    object Loading : Snap()
    data class Success(val type: Int = -1) : Snap()
    object Fail : Snap()
}
