/*
 * Through BaseParams.toMap, sends roomId and compilationNid, plus tpl, ext_req and any extras.
 */
package com.baidu.searchbox.live.data

data class CollectionMixParams(val roomId: String, val compilationNid: String) : BaseParams()
