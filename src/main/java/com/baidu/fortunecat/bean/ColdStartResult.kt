/*
 * Cold start reply whose Data holds one nullable jump scheme.
 */
package com.baidu.fortunecat.bean

class ColdStartResult : BaseBean() {
    var data = Data()

    class Data {
        /**
         * 冷启动跳转地址
         */
        var liveScheme: String? = null
    }
}
