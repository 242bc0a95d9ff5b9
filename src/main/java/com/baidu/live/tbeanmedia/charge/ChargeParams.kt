/*
 * Request parameters for charge queries; the room id may be null.
 */
package com.baidu.live.tbeanmedia.charge

import com.baidu.searchbox.live.data.BaseParams

sealed class ChargeParams : BaseParams() {
    data class QueryFirstChargePermissionParams(val room_id: String?): BaseParams()

}
