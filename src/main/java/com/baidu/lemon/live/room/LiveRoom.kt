/*
 * Declares what a live room offers callers: sending plain text, extension, goods, WeChat and share
 * messages, and looking up a user by pass id asynchronously, with the result or an error code
 * delivered through callbacks.
 */
package com.baidu.lemon.live.room

import com.baidu.lemon.live.model.LivePersonUserEntity
import org.json.JSONException
import org.json.JSONObject

interface LiveRoom {

    fun sendMessage(text: String)

    fun sendExtMessage(contentType: String, ext: JSONObject?)

    @Throws(JSONException::class)
    fun sendBuyGoodsMessage(goodsId: String, title: String, icon: String)

    fun sendWechatMessage()

    fun sendShareMessage()

    fun reqUserInfo(userPassId: Long,
                    successCallback: (user: LivePersonUserEntity?) -> Unit,
                    failedCallback: (errorType: Int, errorMsg: String?) -> Unit)

}
