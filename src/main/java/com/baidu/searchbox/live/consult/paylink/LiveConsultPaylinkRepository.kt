/*
 * Sends three consult requests (loading comment tags, posting a paid question and submitting a
 * rating comment) through fetchData. Each one turns the raw response into a bean in a background
 * parse step, then reports Result.Success or Result.Error to the caller's OnDataLoaded. All three
 * share the isRequestIng flag. A call made while it is set returns at once without touching its
 * callback. The flag is cleared at the start of each background parse, before any JSON is read.
 */
package com.baidu.searchbox.live.consult.paylink

import android.text.TextUtils

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.consult.paylink.data.LiveConsultCommentResponseBean
import com.baidu.searchbox.live.consult.paylink.data.LiveConsultCommentTagsBean
import com.baidu.searchbox.live.consult.paylink.data.LiveConsultParams
import com.baidu.searchbox.live.data.consultCommentTagsUrl
import com.baidu.searchbox.live.data.fetchData
import com.baidu.searchbox.live.data.questioning
import com.baidu.searchbox.live.data.sumbitConsultComment
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.interfaces.net.NetResponse

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class LiveConsultPaylinkRepository {

    /**
     * One busy flag shared by all three requests. It is volatile because it is set on the calling
     * thread and cleared inside onParseResponseInBackground.
     */
    @Volatile
    var isRequestIng = false

    /**
     * 请求Aps数据，获取评论标签数据
     */
    fun fetchConslultTags(callback: OnDataLoaded<Result<LiveConsultCommentTagsBean>>) {
        // Returns without ever calling back if any request of this repository is still in flight.
        if (isRequestIng) return
        isRequestIng = true

        // The tag request sends no extra parameters.
        val commonParams: MutableMap<String, Any> = HashMap()

        fetchData(
            consultCommentTagsUrl,
            commonParams,
            object : LiveNetCallback<LiveConsultCommentTagsBean>() {
                override fun onNetResponse(
                    res: NetResponse?,
                    resData: LiveConsultCommentTagsBean?
                ) {
                    // Reports an error when the HTTP call failed or parsing gave null; the code
                    // prints as null when res itself is null.
                    if (res?.isSuccessful != true || resData == null) {
                        callback.onDataLoaded(Result.Error(Exception("fetchConslultTags Invalid, code =" + res?.responseCode)))
                    } else {
                        callback.onDataLoaded(Result.Success(resData))
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): LiveConsultCommentTagsBean? {
                    // The flag is cleared before any parsing, so a parse that throws still lets
                    // later requests through.
                    isRequestIng = false
                    if (res == null || !res.isSuccessful) {
                        return null
                    }
                    val jsonObject = JSONObject(res.decodedResponseStr)
                    val errno = jsonObject.optInt("errno")
                    val errmsg = jsonObject.optString("errmsg")
                    // Unlike the opt calls above, getJSONObject throws JSONException when data or
                    // list is missing.
                    val dataObj = jsonObject.getJSONObject("data")
                    val listObj = dataObj.getJSONObject("list")
                    val dataBean = LiveConsultCommentTagsBean.DataBean()
                    // Reads star levels "1" to "5" as keys of list. For example, list
                    // {"1":[{"tag_id":"a","name":"x"}]} gives star "1" one StarBean and stars "2"
                    // to "5" empty lists.
                    for (i in 1..5) {
                        val arrayArr = listObj.optJSONArray(i.toString())
                        val infos = ArrayList<LiveConsultCommentTagsBean.DataBean.StarBean>()
                        // A missing key makes arrayArr null, so the range is 0..-1 and the loop is
                        // skipped. Each element must be a JSON object, or the cast throws.
                        for (i in 0..((arrayArr?.length() ?: 0) - 1)) {
                            val josn = arrayArr[i] as JSONObject
                            val starBean = LiveConsultCommentTagsBean.DataBean.StarBean()
                            starBean.tagId = josn.optString("tag_id")
                            starBean.name = josn.optString("name")
                            infos.add(starBean)
                        }
                        dataBean.setStarByIndex(infos, i.toString())
                    }
                    val bean = LiveConsultCommentTagsBean()
                    bean.errmsg = errmsg
                    bean.errno = errno
                    bean.list = LiveConsultCommentTagsBean.ListBean()
                    bean.list?.data = dataBean
                    // gift_id is read from data, not from list.
                    bean.giftId = dataObj.optString("gift_id")
                    return bean
                }
            }
        )
    }

    /**
     * 请求aps数据
     * 提交直播问题
     */
    fun questioningWord(
        params: LiveConsultParams.QuestioningWordParams,
        coupon_id: String?,
        callback: OnDataLoaded<Result<QidData>>
    ) {
        if (isRequestIng) return
        isRequestIng = true
        val commonParams = HashMap<String, Any>()
        commonParams["room_id"] = params.roomId // 房间号
        commonParams["content"] = params.content  // 问题描述
        commonParams["ask_source"] = params.askSource // 提问入口
        commonParams["type"] = params.type // 提问类型
        commonParams["pay_model"] = params.pay_model // 付费模式
        commonParams["pay_money"] = params.pay_money // 问题价格
        commonParams["anonymity"] = params.anonymity // 是否匿名
        // coupon_id is sent only when it is non-null and non-empty, so the !! below cannot fail.
        if (!TextUtils.isEmpty(coupon_id)) {
            commonParams["coupon_id"] = coupon_id!! // 优惠券ID
        }
        fetchData(questioning, commonParams, object : LiveNetCallback<QidData>() {
            override fun onNetResponse(res: NetResponse?, resData: QidData?) {
                // Any parsed QidData counts as success even when errno is non-zero, so the caller
                // must check QidData.errno; qid is null in that case.
                if (resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else if (res?.isSuccessful == false) {
                    callback.onDataLoaded(Result.Error(Exception("questioningWord Invalid, code = " + res.responseCode)))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("questioningWord Invalid, net code = " + res?.netErrorCode)))
                }
            }

            override fun onParseResponseInBackground(res: NetResponse?): QidData? {
                isRequestIng = false
                if (res == null || !res.isSuccessful) {
                    return null
                }
                val `object` = JSONObject(res.decodedResponseStr)
                val errorCode = `object`.optInt("errno")
                // Copies the body's errno into the response so onNetResponse can report it when no
                // result comes back.
                res.netErrorCode = errorCode
                var dataObject: JSONObject? = null
                if (errorCode == 0) {
                    // With errno 0 a data object is required; without one this throws instead of
                    // returning a result.
                    dataObject = `object`.optJSONObject("data") ?: throw NullPointerException()
                }
                return QidData(dataObject?.optString("qid"), errorCode)
            }
        }, 17, 116, true)
    }

    /**
     * qid is null whenever errno is non-zero; errno is the code from the response body.
     */
    data class QidData(val qid: String?, val errno: Int)

    /**
     * 问题提问成功后,提交回答评价
     */
    fun submitConsultComment(params: LiveConsultParams.FetchConsultCommentParams, callback: OnDataLoaded<Result<LiveConsultCommentResponseBean>>) {
        if (isRequestIng) return
        isRequestIng = true
        /**
         * orderType and star are converted to strings; the other values are sent as given.
         */
        val paramsMap = mapOf("roomId" to params.roomId, "toUid" to params.toUid, "fromUid" to params.fromUid, "orderId" to params.orderId, "orderType" to params.orderType.toString(), "star" to params.star.toString(), "tag" to params.tag)
        fetchData(sumbitConsultComment(), paramsMap, object : LiveNetCallback<LiveConsultCommentResponseBean>() {
            override fun onNetResponse(res: NetResponse?, resData: LiveConsultCommentResponseBean?) {
                // parseData never returns null, so any successful HTTP response is reported as
                // Success, even with a non-zero errno or an unreadable body.
                if (resData != null) {
                    callback.onDataLoaded(Result.Success(resData))
                } else if (res?.isSuccessful == false) {
                    callback.onDataLoaded(Result.Error(Exception("submitConsultComment Invalid, code = " + res.responseCode)))
                } else {
                    callback.onDataLoaded(Result.Error(Exception("submitConsultComment Invalid, " + "net code = " + res?.netErrorCode)))
                }
            }

            override fun onParseResponseInBackground(res: NetResponse?): LiveConsultCommentResponseBean? {
                isRequestIng = false
                if (res == null || !res.isSuccessful) {
                    return null
                }
                return parseData(decodedResponseStr = res.decodedResponseStr)
            }

        }, 17, 146, true)
    }

    /**
     * 解析数据
     */
    private fun parseData(decodedResponseStr: String): LiveConsultCommentResponseBean {
        // Always returns a bean. On malformed JSON the exception is printed and the bean keeps its
        // default fields.
        val data = LiveConsultCommentResponseBean()
        try {
            val obj = JSONObject(decodedResponseStr)
            val errno = obj.optInt("errno")
            val errmsg = obj.optString("errmsg")
            val logid = obj.optString("logid")

            data.errno = errno
            data.errmsg = errmsg
            data.logid = logid
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }
}
