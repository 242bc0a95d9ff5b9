/*
 * Holds the first and second category ids and a validity flag, which SearchInitActivity passes as
 * a Serializable extra; clone delegates to the base class.
 */
package com.baidu.fortunecat.ui.search

import com.baidu.fortunecat.model.FcObjectEntity

/**
 * @Title: SearchCategoryParam
 * @Package com.baidu.fortunecat.ui.search
 */
class SearchCategoryParam : FcObjectEntity() {
    var firstCateId: Long? = 0
    var secondCateId: Long? = 0
    var isParamValid: Boolean = false
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
