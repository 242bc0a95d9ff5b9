package com.baidu.fortunecat.utils.extensions

/**
 * description: Anko异常
 */
open class AnkoException(message: String = "") : RuntimeException(message)

/** Getter of a write-only property: reading it is an error. */
fun noGetter(): Nothing = throw AnkoException("Property does not have a getter")
