/*
 * Parameter holder bundling a room id, cast id, message bean and integer operation on BaseParams.
 */
package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

data class StickMessageParams
constructor(val roomId: String, val castId : Long, val messageBean : LiveMessageBean, val operation : Int) :
        BaseParams(){

}
