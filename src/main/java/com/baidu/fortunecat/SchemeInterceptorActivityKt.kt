@file:JvmName("SchemeInterceptorActivityKt")

package com.baidu.fortunecat

const val EXT = "ext"
const val ID = "id"
const val TYPE = "type"
const val VERSION = "version"
const val SCHEME_PARAM_PREFIX = "zcmapp_"
/**
 * This is the SCHEME_FROM extra value that marks links started inside the app.
 */
const val FROM_APP = "APP"
const val SCHEME_FROM = "scheme_from"
const val TYPE_MESSAGE = 5
const val MAIN = 0
