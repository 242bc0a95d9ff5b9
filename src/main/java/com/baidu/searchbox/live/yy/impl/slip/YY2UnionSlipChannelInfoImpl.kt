/*
 * Fetches the room slide list for a session from a fixed endpoint and hands the raw response text
 * to the caller's callback.
 */
package com.baidu.searchbox.live.yy.impl.slip

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.yy.mobile.internal.yy2union.YY2UnionSlipChannelInfo

private const val BD_SLIP_URL = "https://tiebac.baidu.com/bdlive/yy/room/slidelist?"

class YY2UnionSlipChannelInfoImpl : YY2UnionSlipChannelInfo {
    override fun unionSlipChannelInfo(session: String, callback: (String?) -> Unit) {
        // The session is the only query parameter sent.
        val param = mapOf(
              "session" to session
        )
        fetchData(
            BD_SLIP_URL,
            param,
            object : LiveNetCallback<String?>() {
                override fun onNetResponse(res: NetResponse?, resData: String?) {
                    // A null resData reaches the callback as an empty string, so the callback is
                    // never given null from here.
                    callback(resData.orEmpty())
                }

                // Returns the decoded response body, or null when there is no response.
                override fun onParseResponseInBackground(res: NetResponse?): String? {
                    return res?.decodedResponseStr
                }
            }
        )
    }
}
