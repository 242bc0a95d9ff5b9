/*
 * Holds the parsed charge_enable value, 0 unless a response sets it.
 */
package com.baidu.live.tbeanmedia.data

class FirstChargePermissionResult {

    var chargeEnable: Int? = 0

}
