package com.baidu.fortunecat.utils.extensions

/**
 * description: Anko异常
 */
open class AnkoException(message: String = "") : RuntimeException(message)
