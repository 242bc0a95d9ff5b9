/*
 * Requests storage-optimization proportion data for an app id and hands it to a caller. fetchData
 * sends subapp_type to the proportion URL. Parsing runs in onParseResponseInBackground through
 * parseProportionData. onNetResponse then delivers only successful, non-null results, so failures
 * never reach the callback.
 */
package com.baidu.searchbox.live.storage.opt.model

import com.baidu.live.net.LiveNetCallback
import com.baidu.searchbox.live.data.discOptProportionUrl
import com.baidu.searchbox.live.yy.impl.yynet.fetchData
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.storage.opt.data.StorageOptProportionData

class StorageOptRepository {

    fun fetchProportion(appId: String, callback: OnDataLoaded<StorageOptProportionData>) {
        val data: Map<String, String> = mapOf("subapp_type" to appId)

        fetchData(
            discOptProportionUrl,
            data,
            object : LiveNetCallback<StorageOptProportionData>() {
                override fun onNetResponse(res: NetResponse?, resData: StorageOptProportionData?) {
                    if (res?.isSuccessful == true) {
                        if (resData != null) {
                            callback.onDataLoaded(resData)
                        }
                    }
                }

                override fun onParseResponseInBackground(res: NetResponse?): StorageOptProportionData? {
                    return res?.let {
                        if (res.isSuccessful) {
                            // A null decoded body is parsed as an empty string, so a successful
                            // response always yields a data object.
                            parseProportionData(res.decodedResponseStr ?: "")
                        } else {
                            null
                        }
                    }
                }

            },
            17,
            0,
            true
        )
    }

    /**
     * Always returns a new object; how empty or bad input is handled is left to
     * StorageOptProportionData.parse.
     */
    fun parseProportionData(responseString: String): StorageOptProportionData {
        return StorageOptProportionData().apply {
            parse(responseString)
        }
    }
}
