/*
 * Closed set of response states, from loading or failure to a LiveBean payload, kept under the
 * "response" key.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.data.pojo.LiveBean

sealed class Response : State {
    object Loading : Response()
    object Error : Response()
    object ServerFull : Response()
    data class Data(val data: LiveBean) : Response()

    companion object {
        const val KEY = "response"
    }
}
