/*
 * Holds a purchase response; toModel reads only the JSON "url" field, and errno and errmsg keep
 * their defaults.
 */
package com.baidu.searchbox.live.coupon.data

import org.json.JSONObject

class LiveBuyModel{
    companion object{
        fun toModel(dataObj: JSONObject?):LiveBuyModel{
            return LiveBuyModel().apply {
                if(dataObj!=null){
                    url = dataObj.optString("url")
                }
            }
        }
    }
    var url:String = ""
    var errno:Int? = 0
    var errmsg:String = ""
}
