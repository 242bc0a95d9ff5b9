/*
 * Requests live-room goods data over the network and hands each outcome to the caller as a Result.
 * Each fetch method builds a map of string parameters and passes it to fetchData with an anonymous
 * LiveNetCallback. That callback's onParseResponseInBackground turns the response body into a
 * value, and its onNetResponse wraps that value in Result.Success or Result.Error for the caller's
 * OnDataLoaded. The shared isRequestIng flag is set before a request and cleared in the background
 * parse step. Both goods-list fetches build their GoodsListModel through parseData.
 */
package com.baidu.searchbox.live.goods.model

import android.text.TextUtils
import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.askExplainUrl
import com.baidu.searchbox.live.data.couponOrGoodsJumpSchemeUrl
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.getErrorFromJson
import com.baidu.searchbox.live.data.goodsListUrl
import com.baidu.searchbox.live.data.goodsPopUrl
import com.baidu.searchbox.live.goods.data.GoodsListModel
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.interfaces.net.NetResponse
import org.json.JSONObject

class LiveGoodsRepository {

    /**
     * Busy flag shared by the fetch methods: set to true when a request is sent and set back to
     * false as soon as its background parse starts, whether or not the response succeeded. Three
     * methods return early while it is true; fetchGoodsListInfo sets it without checking, and
     * fetchHistoryGoodsMsg never reads or writes it.
     */
    var isRequestIng = false

    /**
     * Sets the busy flag without checking it, so this request is always sent, even while another
     * one is pending. request_time is in whole seconds: 12345678 ms becomes "12345".
     */
    fun fetchGoodsListInfo(roomId: String, ext: String, tag:String, goodsId:String, callback: OnDataLoaded<Result<GoodsListModel>>) {
        isRequestIng = true
        val requestParams = mapOf<String, String>(
            "room_id" to roomId,
            "room_type" to "0",
            "goods_tag" to tag,
            "view_status" to "0",
            "goods_id" to goodsId,
            "ext" to ext,
            "request_time" to (System.currentTimeMillis() / 1000).toString()
        )
        fetchData(goodsListUrl, requestParams, object : LiveNetCallback<GoodsListModel>() {
            override fun onParseResponseInBackground(res: NetResponse?): GoodsListModel? {
                // The flag is cleared before the success check, so a failed response also reopens
                // the gate for the next request.
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    // A null body is passed on as "", so parseData always receives a non-null
                    // string; a failed response returns null, which onNetResponse reports as an
                    // Error.
                    return parseData(res.decodedResponseStr ?: "")
                }
                return null
            }

            override fun onNetResponse(res: NetResponse?, data: GoodsListModel?) {
                if (res != null && res.isSuccessful && data != null) {
                    callback.onDataLoaded(Result.Success(data))
                } else {
                    // The message carries the response code, or the text "null" when there is no
                    // response at all.
                    callback.onDataLoaded(Result.Error(Exception("fetchGoodsListInfo Invalid, code =${res?.responseCode}")))
                }
            }
        }, 17, 108, true)
    }

    /**
     * While another request is pending, this method returns at once and the callback is never
     * invoked. Unlike fetchGoodsListInfo, it sends is_horizontal=1 and no goods_tag or goods_id.
     */
    fun fetchGoodsIntroduceSectionListInfo(roomId: String?, ext: String, callback: OnDataLoaded<Result<GoodsListModel>>) {
        if(isRequestIng) return
        isRequestIng = true
        val requestParams = mapOf<String, String>(
            "room_id" to if(roomId.isNullOrEmpty()) "" else roomId!! ,
            "room_type" to "0",
            "ext" to ext,
            "is_horizontal" to "1",
            "request_time" to (System.currentTimeMillis() / 1000).toString()
        )
        fetchData(goodsListUrl, requestParams, object : LiveNetCallback<GoodsListModel>() {
            override fun onParseResponseInBackground(res: NetResponse?): GoodsListModel? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    return parseData(res.decodedResponseStr ?: "")
                }
                return null
            }

            override fun onNetResponse(res: NetResponse?, data: GoodsListModel?) {
                if (res != null && res.isSuccessful && data != null) {
                    callback.onDataLoaded(Result.Success(data))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetchGoodsListInfo Invalid, code =${res?.responseCode}")))
                }
            }
        }, 17, 108, true)
    }

    /**
     * Reports the server's errno as the result; the callback is skipped entirely if the busy flag
     * is set.
     */
    fun fetchAskExplainGoods(roomId: String, gid: String, callback: OnDataLoaded<Result<Int>>) {
        if(isRequestIng) return
        isRequestIng = true
        val requestParams = mapOf<String, String>(
            "room_id" to roomId,
            "gid" to gid,
            "request_time" to (System.currentTimeMillis() / 1000).toString()
        )
        fetchData(askExplainUrl, requestParams, object : LiveNetCallback<Int>() {
            override fun onParseResponseInBackground(res: NetResponse?): Int? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    // 解析返回数据
                    val json = JSONObject(res.decodedResponseStr)
                    // optInt yields 0 when errno is absent, so a body without that field counts as
                    // success.
                    val errno = json.optInt("errno")

                    return errno
                }
                return null
            }

            override fun onNetResponse(res: NetResponse?, data: Int?) {
                if (res != null && res.isSuccessful && data != null) {
                    // Only errno 0 is a Success. For example, errno 5 becomes an Error with the
                    // text "code =5".
                    if(data == 0) {
                        callback.onDataLoaded(Result.Success(data))
                    }else{
                        callback.onDataLoaded(Result.Error(Exception("fetchAskExplainGoods Invalid, code =${data}")))
                    }

                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetchAskExplainGoods Invalid, code =${res?.responseCode}")))
                }
            }
        }, 17, 142, true)
    }

    /**
     * @desc 获取直接购买跳转的链接url
     */
    fun fetchGoodGoBuyScheme(roomId: String?, gid: String?, goodId:String?, callback: OnDataLoaded<Result<String>>){
        // If any argument is null, the method returns without touching the busy flag and without
        // calling back.
        if(roomId == null || gid == null || goodId == null) return
        if(isRequestIng) return
        isRequestIng = true
        val requestParams = mapOf<String, String>(
            "room_id" to roomId,
            "gid" to gid,
            "type" to "3",
            "goods_id" to goodId
        )
        fetchData(couponOrGoodsJumpSchemeUrl, requestParams, object : LiveNetCallback<String>() {
            override fun onParseResponseInBackground(res: NetResponse?): String? {
                isRequestIng = false
                if (res != null && res.isSuccessful) {
                    val json = JSONObject(res.decodedResponseStr)
                    val data = json.optJSONObject("data")
                    // optString gives "" when slink is missing; a missing data object gives null
                    // instead. Both cases end as an Error in onNetResponse.
                    return  data?.optString("slink")
                }
                return null
            }

            override fun onNetResponse(res: NetResponse?, data: String?) {
                if (res != null && res.isSuccessful && data != null) {
                    // An empty slink reaches this branch and is reported as an Error that carries
                    // the empty string.
                    if(TextUtils.isEmpty(data)){
                        callback.onDataLoaded(Result.Error(Exception("fetchGoodGoBuyScheme Invalid, code =${data}")))
                    }else{
                        callback.onDataLoaded(Result.Success(data))
                    }
                } else {
                    callback.onDataLoaded(Result.Error(Exception("fetchGoodGoBuyScheme Invalid, code =${res?.responseCode}")))
                }
            }
        }, 17, 152, true)
    }

    /**
     * This method does not check or set the busy flag, so it can run alongside any other request.
     */
    fun fetchHistoryGoodsMsg(roomId: String, ext: String,  callback: OnDataLoaded<Result<LiveGoodsPopModel>>){
        val requestParams = mapOf<String, String>(
            "room_id" to roomId,
            "room_type" to "0",
            "ext" to ext
        )
        fetchData(goodsPopUrl, requestParams, object : LiveNetCallback<LiveGoodsPopModel>() {
            override fun onParseResponseInBackground(res: NetResponse?): LiveGoodsPopModel? {
                if (res != null && res.isSuccessful) {
                    val decodedResponseStr = res.decodedResponseStr
                    val errorInfo = getErrorFromJson(decodedResponseStr)
                    // A body with no readable error info or with a non-zero errno yields null,
                    // which onNetResponse turns into an Error.
                    if (errorInfo == null || errorInfo.errno != 0) {
                        // 检查 errorInfo 是否存在以及 errno 是否为 0
                        return null
                    }
                    // The body is parsed a second time here to pull out data; a missing data
                    // object gives null rather than a model.
                    val dataObj = JSONObject(decodedResponseStr).optJSONObject("data") // 安全地提取 data 字段
                  return  dataObj?.let {
                        LiveGoodsPopModel.parseToModel(it) // 安全地调用 parseToModel 方法
                  }
                }
                return null
            }

            override fun onNetResponse(res: NetResponse?, data: LiveGoodsPopModel?) {
               if(res != null && res.isSuccessful && data != null){
                   callback.onDataLoaded(Result.Success(data))
               }else{
                   callback.onDataLoaded(Result.Error(Exception("fetchHistoryGoodsMsg Invalid, code = ${res?.responseCode}")))
               }
            }

        }, 17, 109, true)
    }

    /**
     * Used by both goods-list fetches. A new LiveShoppingParser is created on every call, so no
     * parser state carries over between responses.
     */
    fun parseData(responseString: String) : GoodsListModel {
        val liveGoodsListModel = GoodsListModel()
        val shoppingParser = LiveShoppingParser()
        liveGoodsListModel.shoppingItemList = shoppingParser.parseJson(responseString)
        // These fields are copied only after parseJson has run, so the model takes whatever values
        // that call left on the parser.
        liveGoodsListModel.total = shoppingParser.total
        liveGoodsListModel.index = shoppingParser.lastIndex
        liveGoodsListModel.preDownloadSwanScheme = shoppingParser.preDownloadSwanScheme
        liveGoodsListModel.orderCenterScheme = shoppingParser.orderCenterScheme
        return liveGoodsListModel
    }

}
