/*
 * Live creation response; both string fields may stay null.
 */
package com.baidu.fortunecat.bean

class LiveCreateResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var liveShareUrl: String? = null
        var zcmExtra: String? = null
    }
}
