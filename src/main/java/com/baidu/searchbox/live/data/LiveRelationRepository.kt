/*
 * Sends a follow or unfollow request and reports whether the server accepted it. The request's
 * isFollow picks the endpoint, and its toMap() is the body. The background parse reduces the
 * answer to its errno.
 */
package com.baidu.searchbox.live.data

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import org.json.JSONObject

/**
 * Follows or unfollows through the follow endpoints; errno 0 is success.
 */
class LiveRelationRepository : LiveRelationApi {

    override fun updateFollowState(request: FollowParams, callback: OnDataLoaded<Result<Boolean>>) {
        val url = if (request.isFollow) getFollowUrl() else getUnFollowUrl()
        fetchData(url, request.toMap(), object : LiveNetCallback<Int?>() {
            override fun onParseResponseInBackground(res: NetResponse?): Int? {
                if (res?.isSuccessful == true) {
                    // A missing errno reads as -1, so only an explicit errno of 0 gives Success.
                    // An HTTP failure gives null, which is also reported as an error.
                    return JSONObject(res.decodedResponseStr).optInt("errno", -1)
                }
                return null
            }

            override fun onNetResponse(res: NetResponse?, data: Int?) {
                if (data == 0) {
                    callback.onDataLoaded(Result.Success(true))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("follow failed, errno = $data, code = ${res?.responseCode}")))
                }
            }
        })
    }
}
