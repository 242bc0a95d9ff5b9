/*
 * Request parameters for the two recommend-more fetches; both extend BaseParams directly, and
 * their room ids may be null.
 */
package com.baidu.searchbox.live.frame.recommendmore

import com.baidu.searchbox.live.data.BaseParams

sealed class LiveRecommendMoreParams : BaseParams() {

    data class FetchRecommendMoreListInfo(val roomid:String?, val pageSession:String?, val ext:String,
                                          val source: String) : BaseParams()

    data class FetchRecommendFollowRoomInfo(val roomId: String?) : BaseParams()

}
