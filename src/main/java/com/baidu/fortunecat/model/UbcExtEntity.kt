/*
 * Holds mutable extra fields; page and pn default to empty strings.
 */
package com.baidu.fortunecat.model

class UbcExtEntity : FcObjectEntity() {

    var cateTab: Long? = null

    var page: String? = ""

    var index: Int? = 0

    var pn: String? = ""
}
