/*
 * Holds the errno and errmsg of a price-increase reply, which parseToModel fills from JSON.
 */
package com.baidu.searchbox.live.auction.model

import org.json.JSONObject

/**
 * 秒杀拍卖加价数据接口返回model
 */

class LiveAuctionIncreaseModel {
    var errno = -1

    var errmsg: String = ""


    companion object {
        fun parseToModel(dataJson: JSONObject?): LiveAuctionIncreaseModel {
            val liveAuctionIncreaseModel = LiveAuctionIncreaseModel()
            dataJson?.let {
                // If the JSON is present but has no errno key, optInt gives 0, so -1 remains only
                // when the input is null.
                liveAuctionIncreaseModel.errno = it.optInt("errno")
                liveAuctionIncreaseModel.errmsg = it.optString("errmsg")
            }
            return liveAuctionIncreaseModel
        }
    }
}
