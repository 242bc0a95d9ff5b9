/*
 * Holds a nullable articleId string inside a Data object that starts non-null.
 */
package com.baidu.fortunecat.bean

class CreateArticleResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var articleId: String? = null
    }
}
