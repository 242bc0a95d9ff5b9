/*
 * Image upload response whose data carries one nullable URL string.
 */
package com.baidu.fortunecat.bean

class UploadImgResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var url: String? = null
    }
}
