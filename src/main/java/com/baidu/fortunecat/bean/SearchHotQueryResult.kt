/*
 * Hot search response wrapping a single nullable query string.
 */
package com.baidu.fortunecat.bean

class SearchHotQueryResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var query: String? = null
    }
}
