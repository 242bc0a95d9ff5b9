/*
 * Base for the model classes. Both constructors are empty, isValid accepts everything by default,
 * and clone exposes Object.clone publicly, giving a shallow copy.
 */
package com.baidu.fortunecat.model

import com.google.gson.JsonObject

import java.io.Serializable

/**
 * 数据模型的基类
 */
open class FcObjectEntity : Serializable, Cloneable {
    constructor() {

    }

    constructor(data: JsonObject) {

    }

    /**
     * Subclasses override this to reject entries whose type they cannot show.
     */
    open fun isValid(): Boolean {
        return true
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
